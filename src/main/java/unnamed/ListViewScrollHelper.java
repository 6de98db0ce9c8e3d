package unnamed;

import android.widget.ListView;

/**
 * Auto-scroll helper for a {@link ListView}.
 */
public class ListViewScrollHelper extends AutoScrollSupport {
    
    public final ListView listView;
    
    /**
     * Constructs an instance of {@link ListViewScrollHelper} for target {@link ListView}.
     *
     * @param view    ListView
     */
    public ListViewScrollHelper(ListView view) {
        super(view);
        listView = view;
    }
    
    /**
     * Horizontal scrolling is not supported.
     */
    @Override
    public boolean canTargetScrollHorizontally(int i) {
        return false;
    }
    
    @Override
    public boolean canTargetScrollVertically(int direction) {
        // An empty list can't scroll either way. Returning here also avoids calling getChildAt
        // when there are no children.
        final ListView list = listView;
        final int itemCount = list.getCount();
        if (itemCount == 0) {
            return false;
        }
        
        final int childCount = list.getChildCount();
        final int firstPosition = list.getFirstVisiblePosition();
        // This is one past the last visible position. For example, first position 10 with 5
        // children gives 15, so items remain below when itemCount exceeds 15.
        final int lastPosition = firstPosition + childCount;
        if (direction > 0) {
            // Can scroll down unless the last item is visible and its bottom fits in the view.
            if (lastPosition < itemCount || (list.getChildAt(childCount - 1).getBottom() > list.getHeight())) {
                return true;
            }
        } else if (direction < 0) {
            // Can scroll up unless the first item is visible and not scrolled off the top.
            if (firstPosition > 0 || (list.getChildAt(0).getTop() < 0)) {
                return true;
            }
        }
        // Also reached when direction is 0.
        return false;
    }
    
    @Override
    public void scrollTargetBy(int direction, int amount) {
        // direction is ignored here. The sign of amount, in pixels, decides which way the list
        // moves.
        listView.scrollListBy(amount);
    }
}
