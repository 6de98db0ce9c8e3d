package unnamed

import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType

/**
 * Room DAO of the help desk database (implemented by HelpDeskDaoImpl). The getIdsOf* calls insert
 * the rows and return their row ids.
 */
interface HelpDeskDao {

    fun getIdsOfCategories(Category: List<HelpDeskCategory>) : List<Long>
    fun getCategoryIds(category_id : Int, isA : Int) : List<Int>
    fun getNames(id : Int) : List<String>
    fun getNamesByCategory(id : Int) : List<String>

    fun getAllCategories() : List<HelpDeskCategory>

    fun getIdsOfTypes(Types: List<HelpDeskType>) : List<Long>
    fun countTables(category_id : Int, level_parent_id : Int) : Int
    fun getCount() : Int
    fun getTables(category_id : Int, content_level : Int) : List<HelpDeskTable>

    fun getActiveTables(category_id : Int, content_level : Int) : List<HelpDeskTable>

    fun getNamesOfTables(category_id : Int, level_parent_id : Int) : List<String>
    fun getTablesOfType(category_id : Int, level_parent_id : Int) : List<HelpDeskTable>
    fun getIdsOfTables(Tables : List<HelpDeskTable>) : List<Long>
    fun clearAll()
    fun deleteAll()
    fun clearTables()
}
