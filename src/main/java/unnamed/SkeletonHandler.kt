package unnamed

/**
 * Terminal handler: [start] does nothing, [handle] forwards the target to [next] when one is set.
 */
class SkeletonHandler(
    private val skeleton: Skeleton,
    private val next: SkeletonNext?,
) : SkeletonBase(null) {
    /**
     * With a null next, the target is dropped.
     */
    override fun handle(skeleton: SkeletonTarget) {
        next?.onNext(skeleton)
    }

    override fun start() {
    }


}
