package unnamed

/**
 * An amount in text with digit grouping (AppUtils.formatIntString), e.g. "150000" gives "150,000".
 */
fun String.formatIntString(): String = AppUtils.formatIntString(this)
