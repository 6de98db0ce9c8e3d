/*
 * Base for form widgets, sharing font helpers, delayed scroll helpers and analytics tracking.
 * parseWidgetTags fills the category, subcategory and order fields from a view's tag, and
 * trackWidgetEvent later sends those fields with timing data as an ETWidget event. onEventTracked
 * and getScreenId are empty defaults that subclasses can override.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class WidgetTrackingBase {
    public ViewGroup container;
    /**
     * These stay empty strings until parseWidgetTags finds a valid tag, so events logged before
     * that carry blank categories.
     */
    public String subcategory = "";
    public String category = "";
    public String subcategoryOrder = "";
    public long startTime;

    public WidgetTrackingBase() {
    }

    /**
     * The typeface is loaded from assets again on every call; a null view is skipped.
     */
    public void applyMediumFont(Context context, TextInputEditText editText, TextInputLayout textInputLayout) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Medium.ttf");
        if (editText != null) {
            editText.setTypeface(type);
        }
        if (textInputLayout != null) {
            textInputLayout.setTypeface(type);
        }
    }

    public void applyRegularFont(Context context, TextInputEditText editText, TextInputLayout textInputLayout) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        if (editText != null) {
            editText.setTypeface(type);
        }
        if (textInputLayout != null) {
            textInputLayout.setTypeface(type);
        }
    }

    public void applyRegularFontToLayout(Context context, TextInputLayout textInputLayout) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Inter-Regular.ttf");
        if (textInputLayout != null) {
            textInputLayout.setTypeface(type);
        }
    }

    /**
     * Compares by reference, not equals, and only checks direct children; it returns -1 for a null
     * container or a child that is not found.
     */
    public int indexOfChild(ViewGroup container, View child) {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i) == child) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The scroll runs 300 ms later, and nothing is posted if scrollView is null.
     */
    public void scrollToView(ScrollView scrollView, View view) {
        if (scrollView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.scrollToChild(scrollView, view);
                }
            }, 300);
        }
    }

    public void scrollToNestedView(NestedScrollView scrollView, View view) {
        if (scrollView != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtils.scrollToNestedChild(scrollView, view);
                }
            }, 300);
        }
    }

    /**
     * timeSpend is logged as given and is not computed from timeStart and timeEnd.
     */
    public void trackWidgetEvent(String widgetName, long timeStart, long timeEnd, long timeSpend, String widgetOrder) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("subcategory", subcategory);
        bundle.putString("widgetName", widgetName);
        bundle.putLong("timeSpend", timeSpend);
        bundle.putLong("timeStart", timeStart);
        bundle.putLong("timeEnd", timeEnd);
        bundle.putString("subcategory_order", subcategoryOrder);
        bundle.putString("widget_order", widgetOrder);
        Analytics.logEvent("ETWidget", bundle);
    }

    // The tag holds "category,subcategory,subcategoryOrder".
    public void parseWidgetTags(ViewGroup v) {
        if (v.getTag() != null && v.getTag() instanceof String) {
            String[] arr = ((String) v.getTag()).split(",");
            // Exactly three parts are needed: "home,loan,2" sets category home, subcategory loan
            // and order 2. "home,loan", or "home,loan," (split drops the trailing empty part),
            // leaves all three fields unchanged.
            if (arr != null && arr.length == 3) {
                this.subcategory = arr[1];
                this.category = arr[0];
                this.subcategoryOrder = arr[2];
            }
        }
    }

    public void onEventTracked(String eventName){

    }

    public String getScreenId(){
        return null;
    }
}
