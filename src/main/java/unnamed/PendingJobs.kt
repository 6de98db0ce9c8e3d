package unnamed

/**
 * Holder of the jackpot dashboard's background work; the dashboard creates it and calls none of
 * its members.
 */
class PendingJobs
