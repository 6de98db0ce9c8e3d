package unnamed

/**
 * Open so other holders can extend it; adds no members.
 */
open class BaseHolder : u57()
