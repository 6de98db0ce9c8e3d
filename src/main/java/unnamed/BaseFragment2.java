package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the widgets that make up the home and offer screens. A widget inflates its own layout
 * into the parent it is given, binds its views, and names its type and the screen it reports
 * analytics for.
 */
public abstract class BaseFragment2 {

    public abstract View getView(ViewGroup parent);

    public abstract void addCustomView(ViewGroup parent);

    public abstract void initialization(View view);

    public abstract int getWidgetType();

    public abstract String getScreenName();
}
