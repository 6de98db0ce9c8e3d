/*
 * Shows a list of offer Table rows as banner images in a RecyclerView and opens an offer's click
 * URL when its banner is tapped. Each bind loads the row's offer_image with a card placeholder,
 * using the Picasso instance from the application. Each bind also attaches a click listener that
 * logs an analytics event and then fires an ACTION_VIEW intent. A null row gets no image load, and
 * its listener returns right after logging the event.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.model.offers.dbs.Table;

import java.util.ArrayList;

import unnamed.Analytics;
import com.squareup.picasso.Picasso;
import unnamed.Logger3;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

    /**
     * Held by reference rather than copied, so changes the caller makes to this list show up on
     * the next bind. Its size sets the item count.
     */
    private final ArrayList<Table> offerList;
    private Picasso mImageLoader;
    Context mContext;

    int widgetPosition;


    public BannerAdapter(Activity c, int widgetPosition, ArrayList<Table> offerList) {
        this.widgetPosition = widgetPosition;
        // Store the context
        mContext = c;
        DisplayMetrics metrics = new DisplayMetrics();
        c.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.offerList = offerList;

    }

    @Override
    public BannerViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Inflate layout

        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);

        // Return the view holder
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder
                                         bannerViewHolder, int position) {


        // Fetched again from the application singleton on every bind rather than once in the
        // constructor.
        mImageLoader = ZSBaseApplication.getInstance().getSessionManager();

        if (offerList.get(position) != null) {
            // Any exception thrown while building or starting the image load is recorded to
            // Crashlytics, so one bad row does not crash the list.
            try {

                mImageLoader.load(offerList.get(position).offer_image).placeholder(R.drawable.ic_credit_card_placeholder).into(bannerViewHolder.bannerImage);

            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
        }


        bannerViewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("DBS_Body_ApplyNow");
                // Only ActivityNotFoundException is caught, which is thrown when no installed app
                // can handle the parsed URI. The row is re-read at click time using the position
                // captured when the row was bound.
                try {
                    Table offer = offerList.get(position);
                    if (offer == null) {
                        return;
                    }
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.offer_click_url));
                    mContext.startActivity(browserIntent);

                } catch (ActivityNotFoundException e) {
                    Logger3.logException(e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return offerList.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    public class BannerViewHolder extends RecyclerView.ViewHolder {

        public ImageView bannerImage;
        public RelativeLayout topLayout;

        public BannerViewHolder(View v) {
            super(v);

            bannerImage = (ImageView) v.findViewById(R.id.img_banner);
            topLayout = (RelativeLayout) v.findViewById(R.id.rlTopLayout);
        }
    }
}
