/*
 * Coordinates two child requests as one request, under a lock object shared with the caller. begin
 * starts the secondary and then the primary, and the primary's status alone drives isRunning,
 * isCleared and isComplete. Permission checks combine the parent coordinator's answer with which
 * child is asking, and results from the primary are passed up to the parent. setRequests must be
 * called before begin, pause, clear or isAnyResourceSet, which use both children.
 */
package unnamed;

/**
 * A request coordinator for a primary and a secondary request; the secondary one is started first.
 */
public class PairRequestCoordinator implements LoadCoordinator, LoadRequest {

    /**
     * Volatile because setRequests writes these fields and isEquivalentTo reads them without the
     * lock.
     */
    public volatile LoadRequest primaryRequest;
    public volatile LoadRequest secondaryRequest;
    public final LoadCoordinator parentCoordinator;
    public RequestState primaryStatus = RequestState.CLEARED;
    public RequestState secondaryStatus = RequestState.CLEARED;
    /**
     * True only while begin runs; clear resets it, so if a child calls clear during
     * secondaryRequest.begin on the same thread (the lock is reentrant), the primary is not
     * started.
     */
    public boolean isBeginning;
    public final Object lock;

    public PairRequestCoordinator(Object lock, LoadCoordinator requestCoordinator) {
        this.lock = lock;
        this.parentCoordinator = requestCoordinator;
    }

    public void setRequests(LoadRequest first, LoadRequest second) {
        this.primaryRequest = first;
        this.secondaryRequest = second;
    }

    @Override
    public boolean canSetRequest(LoadRequest request) {
        synchronized (lock) {
            // Only the primary may set its result, and not while paused.
            return parentCanSetRequest() && request.equals(primaryRequest) && primaryStatus != RequestState.PAUSED;
        }
    }

    @Override
    public boolean canNotifyFailure(LoadRequest request) {
        synchronized (lock) {
            // Failure is reported only for the primary and only while neither child has set a
            // resource.
            return parentCanNotifyFailure() && request.equals(primaryRequest) && !isAnyResourceSet();
        }
    }

    @Override
    public boolean canNotifySuccess(LoadRequest request) {
        synchronized (lock) {
            // The primary may always report success if the parent allows; the secondary may only
            // until the primary has succeeded.
            return parentCanNotifySuccess() && (request.equals(primaryRequest)
                    || primaryStatus != RequestState.SUCCESS);
        }
    }

    @Override
    public void onRequestSuccess(LoadRequest request) {
        synchronized (lock) {
            // Any request other than the secondary is treated as the primary here.
            if (!request.equals(secondaryRequest)) {
                primaryStatus = RequestState.SUCCESS;
                if (parentCoordinator != null) {
                    parentCoordinator.onRequestSuccess(this);
                }
                if (!secondaryStatus.isComplete()) {
                    // Once the primary succeeds, a secondary that has not completed is cleared.
                    secondaryRequest.clear();
                }
                return;
            }
            secondaryStatus = RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isRunning() {
        synchronized (lock) {
            return primaryStatus == RequestState.RUNNING;
        }
    }

    @Override
    public void begin() {
        synchronized (lock) {
            isBeginning = true;
            try {
                // The secondary is not restarted once the primary has succeeded or while it is
                // still running.
                if (primaryStatus != RequestState.SUCCESS
                        && secondaryStatus != RequestState.RUNNING) {
                    secondaryStatus = RequestState.RUNNING;
                    secondaryRequest.begin();
                }
                if (isBeginning && primaryStatus != RequestState.RUNNING) {
                    primaryStatus = RequestState.RUNNING;
                    primaryRequest.begin();
                }
            } finally {
                isBeginning = false;
            }
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            // Completed children are left alone; the secondary is paused before the primary.
            if (!secondaryStatus.isComplete()) {
                secondaryStatus = RequestState.PAUSED;
                secondaryRequest.pause();
            }
            if (!primaryStatus.isComplete()) {
                primaryStatus = RequestState.PAUSED;
                primaryRequest.pause();
            }
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            isBeginning = false;
            primaryStatus = RequestState.CLEARED;
            secondaryStatus = RequestState.CLEARED;
            // Statuses are reset before the children are cleared, secondary first.
            secondaryRequest.clear();
            primaryRequest.clear();
        }
    }

    @Override
    public void onRequestFailed(LoadRequest request) {
        synchronized (lock) {
            if (request.equals(primaryRequest)) {
                primaryStatus = RequestState.FAILED;
                if (parentCoordinator != null) {
                    parentCoordinator.onRequestFailed(this);
                }
                return;
            }

            // A secondary failure is only recorded and not passed to the parent.
            secondaryStatus = RequestState.FAILED;
        }
    }


    @Override
    public boolean isAnyResourceSet() {
        synchronized (lock) {
            return secondaryRequest.isAnyResourceSet() || primaryRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean isEquivalentTo(LoadRequest request) {
        if (!(request instanceof PairRequestCoordinator)) {
            return false;
        }
        PairRequestCoordinator that = (PairRequestCoordinator) request;
        // Compares the children pairwise without the lock; a null child matches only a null child.
        return (primaryRequest == null ? that.primaryRequest == null
                : primaryRequest.isEquivalentTo(that.primaryRequest))
                && (secondaryRequest == null ? that.secondaryRequest == null
                : secondaryRequest.isEquivalentTo(that.secondaryRequest));
    }

    @Override
    public boolean isCleared() {
        synchronized (lock) {
            return primaryStatus == RequestState.CLEARED;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return primaryStatus == RequestState.SUCCESS;
        }
    }

    @Override
    public LoadCoordinator getRoot() {
        synchronized (lock) {
            // Walks up the parent chain; without a parent this coordinator is the root.
            return parentCoordinator != null ? parentCoordinator.getRoot() : this;
        }
    }

    /**
     * With no parent, each of these three checks allows the action.
     */
    private boolean parentCanSetRequest() {
        return parentCoordinator == null || parentCoordinator.canSetRequest(this);
    }

    private boolean parentCanNotifySuccess() {
        return parentCoordinator == null || parentCoordinator.canNotifySuccess(this);
    }

    private boolean parentCanNotifyFailure() {
        return parentCoordinator == null || parentCoordinator.canNotifyFailure(this);
    }

}
