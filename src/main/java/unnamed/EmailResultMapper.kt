/*
 * Declares a single mapping from a SourceResult to a MappedResult.
 */
package unnamed

interface EmailResultMapper {

    fun map(result: SourceResult): MappedResult
}
