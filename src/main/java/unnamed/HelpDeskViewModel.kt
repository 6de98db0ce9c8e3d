/*
 * Exposes help desk data from HelpDeskRepository to the UI as read-only LiveData and runs the
 * repository's insert and delete work in viewModelScope. Each load method launches a coroutine
 * that asks the repository for a LiveData and forwards every emission into a private
 * MutableLiveData. The UI observes the matching public property. Deletes return their Job, and
 * insertHelpDeskData waits for every coroutine already running in the scope before it writes, so
 * calling the deletes first and then the insert leaves the tables filled.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class HelpDeskViewModel(private val repository: HelpDeskRepository) : ViewModel() {

    /**
     * Each private mutable holder is written only inside this class, and its public twin is the
     * same object typed as LiveData, so observers can read but not set it.
     */
    private val _helpDeskRepo = MutableLiveData<List<HelpDeskTable>>()
    val helpDeskRepo: LiveData<List<HelpDeskTable>> = _helpDeskRepo

    private val _helpDeskDetail = MutableLiveData<List<HelpDeskTable>>()
    val helpDeskDetail: LiveData<List<HelpDeskTable>> = _helpDeskDetail

    private val _subDetails = MutableLiveData<List<HelpDeskTable>>()
    val subDetails: LiveData<List<HelpDeskTable>> = _subDetails

    private val _parentIds = MutableLiveData<List<Int>>()
    val parentIds: LiveData<List<Int>> = _parentIds

    private val _titles = MutableLiveData<List<String>>()
    val titles: LiveData<List<String>> = _titles

    private val _levelTypes = MutableLiveData<List<String>>()
    val levelTypes: LiveData<List<String>> = _levelTypes

    private val _categoryTypes = MutableLiveData<List<String>>()
    val categoryTypes: LiveData<List<String>> = _categoryTypes

    private val _categories = MutableLiveData<List<HelpDeskCategory>>()
    val categories: LiveData<List<HelpDeskCategory>> = _categories

    fun loadHelpDeskRepo(
        levelCategory: Int,
        primaryId: Int,
    ) {
        // viewModelScope runs on the main dispatcher, so setting value directly in the observer
        // below runs on the thread LiveData requires.
        viewModelScope.launch {
            val helpDeskTable = repository.getHelpDeskRepoData(levelCategory, primaryId)
            // The observer stays attached to the repository's LiveData, so later database changes
            // keep reaching _helpDeskRepo after this coroutine ends.
            helpDeskTable.observeForever { _helpDeskRepo.value = it }
        }
    }

    fun loadHelpDeskDetail(levelCategory: Int, levelType: Int) {
        viewModelScope.launch {
            val helpDeskTable = repository.getDetail(levelCategory, levelType)
            helpDeskTable.observeForever { _helpDeskDetail.value = it }
        }
    }

    fun loadSubDetails(
        levelCategory: Int,
        levelId: Int
    ) {
        viewModelScope.launch {
            val helpDeskTable = repository.getSubDetail(levelCategory, levelId)
            helpDeskTable.observeForever { _subDetails.value = it }
        }
    }

    fun loadParentIds(
        levelCategory: Int,
        levelId: Int
    ) {
        viewModelScope.launch {
            val helpDeskTable = repository.getParentId(levelCategory, levelId)
            helpDeskTable.observeForever { _parentIds.value = it }
        }
    }

    fun loadTitles(levelCategory: Int, parentId: Int) {
        viewModelScope.launch {
            val titles = repository.getTitle(levelCategory, parentId)
            titles.observeForever { _titles.value = it }
        }
    }

    fun loadLevelTypes(levelCategory: Int) {
        viewModelScope.launch {
            val helpDeskTable = repository.getLevelType(levelCategory)
            helpDeskTable.observeForever { _levelTypes.value = it }
        }
    }

    fun loadCategoryTypes(levelCategory: Int) {
        viewModelScope.launch {
            val helpDeskCategory = repository.getCategoryType(levelCategory)
            helpDeskCategory.observeForever { _categoryTypes.value = it }
        }
    }

    fun insertHelpDeskData(
        helpDeskData: List<HelpDeskTable>,
        helpDeskType: List<HelpDeskType>,
        helpDeskCategory: List<HelpDeskCategory>,
        prefsUtil: PrefsUtil,
    ) : Job {
        // The deletes launched before this call end first: a delete that ran after the insert would empty a filled table.
        val earlier = viewModelScope.coroutineContext.job.children.toList()
        return viewModelScope.launch {
            earlier.joinAll()
            repository.insertHelpDeskData(helpDeskData, helpDeskType, helpDeskCategory, prefsUtil)
        }
    }

    fun loadCategories() {
        viewModelScope.launch {
            val helpDeskCategory = repository.getCategory()
            // postValue is used here instead of value; when several values are posted before the
            // main thread applies them, observers receive only the latest.
            helpDeskCategory.observeForever { _categories.postValue(it) }
        }
    }

    /**
     * Each call returns a new LiveData that stays empty until the repository first emits a count,
     * so callers must observe the returned object rather than expect a value right away.
     */
    fun getDetailCount(levelCategory: Int, levelType: Int): LiveData<Int> {
        val count = MutableLiveData<Int>()
        viewModelScope.launch {
            repository.getDetailCount(levelCategory, levelType).observeForever { count.value = it }
        }
        return count
    }

    fun getCategoryCount(): LiveData<Int> {
        val count = MutableLiveData<Int>()
        viewModelScope.launch {
            repository.getCategoryCount().observeForever { count.value = it }
        }
        return count
    }

    /**
     * The returned Job lets a caller join the delete; an insertHelpDeskData call made after this
     * one also waits for it.
     */
    fun deleteHelpDeskRepoData() : Job {
        return viewModelScope.launch {
            repository.deleteHelpDeskRepoData()
        }
    }

    fun deleteHelpDeskTypeData() : Job{
        return viewModelScope.launch {
            repository.deleteHelpDeskTypeData()
        }
    }

    fun deleteHelpDeskCategoryData() : Job{
        return viewModelScope.launch {
            repository.deleteHelpDeskCategoryData()
        }
    }
}
