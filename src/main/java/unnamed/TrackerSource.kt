package unnamed

/**
 * Which screen asks for the in-app review; ReviewPrompter applies a different rule to each.
 */
enum class TrackerSource(val value: String) {
    MTUZO("mtuzo"),
    DG("dg"),
    APPLICATION_TRACKER("application_tracker")
}
