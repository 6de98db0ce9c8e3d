/*
 * Wraps a help-desk DAO so callers can store tables, types and categories, then read or clear
 * them. Every read suspends while its query runs on the IO dispatcher, posts the result into a new
 * MutableLiveData and returns that LiveData. Observers therefore get one value per call, delivered
 * later on the main thread. The insert method runs three DAO calls at once and only logs their
 * result sizes. The DAO is the only state the class holds.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class HelpDeskRepository(private val helpDeskDao: HelpDeskDao) {


    suspend fun insertHelpDeskData(
        tableList: List<HelpDeskTable>,
        desks: List<HelpDeskType>,
        data: List<HelpDeskCategory>,
        prefs: PrefsUtil
    ) {
        // The surrounding context is Main, so the log call runs on the main thread, while each
        // async block moves its own DAO call to IO.
        withContext(Dispatchers.Main)
        {
            // Inserts run in parallel on IO; the counts are logged only if every insert returned ids
            listOf(
                async(Dispatchers.IO) { helpDeskDao.getIdsOfTables(tableList) },
                async(Dispatchers.IO) { helpDeskDao.getIdsOfTypes(desks) },
                async(Dispatchers.IO) { helpDeskDao.getIdsOfCategories(data) }
            ).awaitAll().let { list ->
                if (list[0].isEmpty())
                    // Result indices follow the order of the async list: 0 is tables, 1 is types,
                    // 2 is categories. For sizes 3, 5 and 0 nothing is logged, while 3, 5 and 2
                    // logs "3, 5, 2". If any DAO call throws, awaitAll fails, the other calls are
                    // cancelled and the exception leaves this method.
                    return@withContext
                if (list[1].isEmpty())
                    return@withContext
                if (list[2].isEmpty())
                    return@withContext
                else
                    ErrorLogger2.log(
                        "HELPDESKCOUNT",
                        "${list[0].size}, ${list[1].size}, ${list[2].size}"
                    )
            }
        }

    }

    /**
     * Every getter from here on uses this shape. The async is awaited right away, so it runs one
     * query, not parallel work. postValue is used because the code is on an IO thread, and the
     * function does not return until the query has finished.
     */
    suspend fun getParentId(categoryId: Int, typeId: Int): LiveData<List<Int>> {
        return MutableLiveData<List<Int>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getCategoryIds(categoryId, typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    suspend fun getHelpDeskRepoData(categoryId: Int, typeId: Int): LiveData<List<HelpDeskTable>> {
        return MutableLiveData<List<HelpDeskTable>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getTables(categoryId, typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    /**
     * Same pattern with a single Int from the DAO count query instead of a list.
     */
    suspend fun getDetailCount(categoryId: Int, typeId: Int): LiveData<Int> {
        return MutableLiveData<Int>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.countTables(categoryId, typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    suspend fun getDetail(categoryId: Int, typeId: Int): LiveData<List<HelpDeskTable>> {
        return MutableLiveData<List<HelpDeskTable>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getActiveTables(categoryId, typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    suspend fun getTitle(categoryId: Int, typeId: Int): LiveData<List<String>> {
        return MutableLiveData<List<String>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getNamesOfTables(categoryId, typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    suspend fun getSubDetail(categoryId: Int, typeId: Int): LiveData<List<HelpDeskTable>> {
        return MutableLiveData<List<HelpDeskTable>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getTablesOfType(categoryId, typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    /**
     * Takes no filter and posts every category the DAO returns.
     */
    suspend fun getCategory(): LiveData<List<HelpDeskCategory>> {
        return MutableLiveData<List<HelpDeskCategory>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getAllCategories() }.let {
                    postValue(it.await())
                }
            }
        }
    }

    suspend fun getCategoryType(categoryId: Int): LiveData<List<String>> {
        return MutableLiveData<List<String>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getNames(categoryId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    suspend fun getLevelType(typeId: Int): LiveData<List<String>> {
        return MutableLiveData<List<String>>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getNamesByCategory(typeId) }.let {
                    postValue(it.await())
                }
            }
        }
    }

    /**
     * Posts the DAO's overall count, with no category or type filter.
     */
    suspend fun getCategoryCount(): LiveData<Int> {
        return MutableLiveData<Int>().apply {
            withContext(Dispatchers.IO) {
                async { helpDeskDao.getCount() }.let {
                    postValue(it.await())
                }
            }
        }
    }

    /**
     * Each delete method runs exactly one DAO call on IO and suspends until it has finished.
     */
    suspend fun deleteHelpDeskRepoData() {
        withContext(Dispatchers.IO) {
            helpDeskDao.clearAll()
        }
    }

    /**
     * Runs the DAO's clearTables call.
     */
    suspend fun deleteHelpDeskTypeData() {
        withContext(Dispatchers.IO) {
            helpDeskDao.clearTables()
        }
    }

    /**
     * Runs the DAO's deleteAll call.
     */
    suspend fun deleteHelpDeskCategoryData() {
        withContext(Dispatchers.IO) {
            helpDeskDao.deleteAll()
        }
    }

}
