/*
 * Pairs possibly null migrated data with a success flag; failure keeps the data.
 */
package unnamed

internal data class MigrationResult(
    val data: String?,
    val migrationSuccessful: Boolean
) {
    companion object {
        fun failure(data: String?) = MigrationResult(data, false)
    }
}
