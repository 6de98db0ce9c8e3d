/*
 * One top-level keyEventMapper, built once by KeyEventMapperFactory.create() when this file's
 * properties are first initialised.
 */
package unnamed

val keyEventMapper = KeyEventMapperFactory.create()
