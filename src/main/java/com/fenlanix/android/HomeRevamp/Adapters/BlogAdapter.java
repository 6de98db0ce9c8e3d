/*
 * Binds BlogData rows to cards that show a title, a description, an age text and a thumbnail, and
 * reports taps back through BlobItemCallback. A tap on the card of a non-null row records the blog
 * id to ErrorReporter and Analytics when the id is non-empty, then passes the item to
 * blobSelected. A tap on the row's view outside any handler calls viewAllSelected. The Picasso
 * instance is taken once from the application in the constructor and reused for every bind.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fenlanix.android.R;
import com.fenlanix.android.application.ZSBaseApplication;
import com.fenlanix.android.components.TVInterMedium;
import com.fenlanix.android.components.TVInterRegular;
import com.fenlanix.android.model.blogs.BlogData;
import com.fenlanix.android.shadow.ShadowView;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.ErrorReporter;
import com.squareup.picasso.Picasso;
import unnamed.Logger3;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.ViewHolder> {
    private final ArrayList<BlogData> mData;
    private final BlobItemCallback blobItemCallback;
    private final Picasso mImageLoader;
    private String origin;

    public BlogAdapter(ArrayList<BlogData> mData, Context mContext, BlobItemCallback blobItemCallback) {
        this.mData = mData;
        this.blobItemCallback = blobItemCallback;
        mImageLoader = ZSBaseApplication.getInstance().getSessionManager();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BlogData blogData = mData.get(position);
        if (blogData != null) {
            viewHolder.tvBlobTitle.setText(blogData.title);
            viewHolder.tvbLogSubtitle.setText(blogData.desc);
            viewHolder.blogDate.setText(blogData.timeOld);
            try {
                // An empty thumbnail skips the load and shows the placeholder instead.
                if (!TextUtils.isEmpty(blogData.thumbImg)) {
                    mImageLoader.load(blogData.thumbImg).placeholder(R.drawable.ic_weter_mark_fenlanix_logo).into(viewHolder.blogLogo);
                } else {
                    // Cancelling first stops an earlier load for this recycled view from landing
                    // on top of the placeholder.
                    mImageLoader.cancelRequest(viewHolder.blogLogo);
                    viewHolder.blogLogo.setImageResource(R.drawable.ic_weter_mark_fenlanix_logo);
                }

            } catch (Exception e) {
                Logger3.logException(e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // The listener captures this row's BlogData, so a click sends the item that was bound
            // rather than whatever sits at that position later.
            viewHolder.cardBlogItem.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(blogData.blog_id)) {
                    ErrorReporter.record("BLOG_CLICK", "Blogs", blogData.blog_id);
                    Analytics.trackEvent("BLOG_CLICK_" + blogData.blog_id);
                }
                blobItemCallback.blobSelected(blogData);
            });
        } else {
            // A null row clears the card listener, so a recycled holder does not keep the previous
            // item's click.
            viewHolder.cardBlogItem.setOnClickListener(null);
        }

        // Set on every bind regardless of the row's data. Tapping any part of the row view that
        // does not handle its own click calls viewAllSelected.
        viewHolder.itemView.setOnClickListener(view -> blobItemCallback.viewAllSelected());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blog_item, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Implemented by the host to receive either a chosen blog item or a request for the full list.
     */
    public interface BlobItemCallback {
        void blobSelected(BlogData itemData);

        void viewAllSelected();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ShadowView slBlob;
        ImageView blogLogo;
        TVInterMedium tvBlobTitle;
        TVInterRegular tvbLogSubtitle;
        TVInterRegular blogDate;
        RelativeLayout cardBlogItem;

        public ViewHolder(View v) {
            super(v);
            slBlob = v.findViewById(R.id.slBlob);
            blogLogo = v.findViewById(R.id.blogLogo);
            tvBlobTitle = v.findViewById(R.id.tvBlobTitle);
            tvbLogSubtitle = v.findViewById(R.id.tvbLogSubtitle);
            blogDate = v.findViewById(R.id.blogDate);
            cardBlogItem = v.findViewById(R.id.card_blog_item);
        }
    }
}
