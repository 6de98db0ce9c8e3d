package unnamed

import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType

/**
 * Element types are nullable throughout, so callers must handle null entries in every list passed
 * in or returned.
 */
interface HelpDeskRepository2 {

    fun insertCategory(helpDeskCategory: List<HelpDeskCategory?>) : List<Long>
    fun getCategoryIds(modifiedAt : Int, order : Int) : List<Int>
    fun getNames(categoryId : Int) : List<String?>
    fun getNamesByCategory(categoryId : Int) : List<String?>

    fun getAllCategories() : List<HelpDeskCategory?>

    fun insertType(helpDeskType: List<HelpDeskType?>) : List<Long>
    fun countTables(modifiedAt : Int, order : Int) : Int
    fun getCount() : Int
    fun getTables(modifiedAt : Int, order : Int) : List<HelpDeskTable?>

    fun getActiveTables(modifiedAt : Int, order : Int) : List<HelpDeskTable?>

    fun getNamesOfTables(modifiedAt : Int, order : Int) : List<String?>
    fun getTablesOfType(modifiedAt : Int, order : Int) : List<HelpDeskTable?>
    fun getIdsOfTables(helpDeskTable : List<HelpDeskTable?>) : List<Long?>
    fun clearAll()
    fun deleteAll()
    fun clearTables()
}
