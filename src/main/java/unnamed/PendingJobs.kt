package unnamed

import kotlinx.coroutines.Job

/**
 * Background jobs a screen started and cancels when its view goes away.
 */
class PendingJobs {

    private val jobs = ArrayList<Job>()

    fun add(job: Job) {
        jobs.removeAll { it.isCompleted }
        jobs.add(job)
    }

    fun cancelAll() {
        jobs.forEach { it.cancel() }
        jobs.clear()
    }
}
