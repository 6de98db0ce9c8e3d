package unnamed

/** Pixels for a dp value at the system display density. */
fun dpToPxFromSystem(dp: Int): Int = AppUtils.dpToPxSystem(dp)
