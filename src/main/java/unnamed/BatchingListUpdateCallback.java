package unnamed;

import android.annotation.SuppressLint;

/**
 * A ListUpdateCallback implementation that can batch notify callback events.
 * <p>
 * Consecutive inserts, removals or changes on adjoining ranges are merged into
 * a single event before being passed on to the wrapped callback.
 */
public class BatchingListUpdateCallback implements ListUpdateCallback {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_REMOVE = 2;
    private static final int TYPE_CHANGE = 3;

    public final ListUpdateCallback callback;

    public int tlype = TYPE_NONE;
    public int rangeStart = -1;
    public int rangeCount = -1;
    public Object payload = null;

    public BatchingListUpdateCallback(ListUpdateCallback callback) {
        this.callback = callback;
    }

    /**
     * BatchingListUpdateCallback holds onto the last event to see if it can be merged with the
     * next one. When dispatch is called, it dispatches the last event.
     * <p>
     * Calling it when no event is pending is always safe.
     */
    public void dispatchLastEvent() {
        if (tlype == TYPE_NONE) {
            return;
        }
        switch (tlype) {
            case TYPE_ADD:
                callback.onInserted(rangeStart, rangeCount);
                break;
            case TYPE_REMOVE:
                callback.onRemoved(rangeStart, rangeCount);
                break;
            case TYPE_CHANGE:
                callback.onChanged(rangeStart, rangeCount, payload);
                break;
        }
        payload = null;
        tlype = TYPE_NONE;
    }

    @Override
    public void onInserted(int position, int count) {
        if (tlype == TYPE_ADD && position >= rangeStart
                && position <= rangeStart + rangeCount) {
            rangeCount += count;
            rangeStart = Math.min(position, rangeStart);
            return;
        }
        dispatchLastEvent();
        rangeStart = position;
        rangeCount = count;
        tlype = TYPE_ADD;
    }

    @Override
    public void onRemoved(int position, int count) {
        if (tlype == TYPE_REMOVE && rangeStart >= position
                && rangeStart <= position + count) {
            rangeCount += count;
            rangeStart = position;
            return;
        }
        dispatchLastEvent();
        rangeStart = position;
        rangeCount = count;
        tlype = TYPE_REMOVE;
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        dispatchLastEvent();
        callback.onMoved(fromPosition, toPosition);
    }

    @Override
    @SuppressLint("UnknownNullness")
    public void onChanged(int position, int count, Object payload) {
        if (tlype == TYPE_CHANGE &&
                !(position > rangeStart + rangeCount
                        || position + count < rangeStart
                        || this.payload != payload)) {
            // take potential overlap into account
            int previousEnd = rangeStart + rangeCount;
            rangeStart = Math.min(position, rangeStart);
            rangeCount = Math.max(previousEnd, position + count) - rangeStart;
            return;
        }
        dispatchLastEvent();
        rangeStart = position;
        rangeCount = count;
        this.payload = payload;
        tlype = TYPE_CHANGE;
    }
}
