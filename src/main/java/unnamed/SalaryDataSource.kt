/*
 * Declares a salary data source that fetches one record by id.
 */
package unnamed

interface SalaryDataSource: WidgetCallback {
   fun getDataById(id: Long): SalaryRecord
}
