/*
 * Inflates a title and subtitle layout, adds it to the given parent and fills both texts. The
 * constructor runs attachTo, bindViews and setTexts in that order because each step needs the view
 * the step before it creates.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.R;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;

public class TitleSubtitleWidget extends WidgetTrackingBase {

    public final Context context;
    public View rootView;
    public TVRobotoMediam titleView;
    public TVRobotoRegular subtitleView;


    public TitleSubtitleWidget(ViewGroup parent,String title,String subTitle) {

        context = parent.getContext();

        attachTo(parent);
        bindViews(parent);
        setTexts(title,subTitle);
    }

    public void attachTo(ViewGroup parent) {

        // Inflated without a root, so the XML root's layout params are dropped and addView gives
        // it the parent's defaults.
        rootView = View.inflate(context, R.layout.title_subtitle_widget, null);
        parent.addView(rootView);
    }

    public void bindViews(ViewGroup parent) {
        titleView = (TVRobotoMediam) rootView.findViewById(R.id.tvTitle);
        subtitleView = rootView.findViewById(R.id.tvSubTitle);
    }

    public void setTitleColor(int color){
        titleView.setTextColor(color);
    }

    public void setTexts(String title,String subTitle) {
        titleView.setText(title);
        // A null or empty subtitle is hidden with GONE, so it takes no space and its old text
        // stays set.
        if(!TextUtils.isEmpty(subTitle)){
            subtitleView.setText(subTitle);
            subtitleView.setVisibility(View.VISIBLE);
        }else{
            subtitleView.setVisibility(View.GONE);
        }

    }


}
