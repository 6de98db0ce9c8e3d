/*
 * Builds a GenerationalKey by copying id and generation from the given GenerationalId and adding
 * index.
 */
package unnamed

fun createKey(generationalId: GenerationalId, index: Int): GenerationalKey {
    return GenerationalKey(
        id = generationalId.id,
        generation = generationalId.generation,
        index = index,
    )
}
