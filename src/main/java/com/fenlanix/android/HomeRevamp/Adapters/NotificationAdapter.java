/*
 * Shows a list of notifications in a RecyclerView: each row shows an image, title, message and
 * time taken from a NotificationTable entry. Row images are loaded through the shared Picasso
 * instance, with a placeholder when the URL is empty. Tapping a row's shadow container goes
 * through AppUtils.animatePress and then hands that row's entry to the NotificationClicked
 * callback. loadImage is a separate helper that downloads a bitmap with OkHttp on an RxJava IO
 * thread and sets it on the main thread.
 */
package com.fenlanix.android.HomeRevamp.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.fenlanix.android.R;
import com.fenlanix.android.HomeRevamp.Model.NotificationTable;
import com.fenlanix.android.components.TVRobotoMediam;
import com.fenlanix.android.components.TVRobotoRegular;
import com.fenlanix.android.shadow.ShadowView;

import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.squareup.picasso.Picasso;
import unnamed.AppUtils;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import androidx.core.content.ContextCompat;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Kept by reference and may be null; getItemCount then reports zero, so no row is bound.
     */
    private final List<NotificationTable> notificationList;
    private final NotificationClicked listiner;
    private final Picasso imageLoader;

        /**
         * Receives the NotificationTable of the tapped row, reached through the press animation in
         * onBindViewHolder.
         */
        public interface NotificationClicked {
        void notificationItemClicked(NotificationTable notification);
    }



    public NotificationAdapter(Context context, List<NotificationTable> data,
                               NotificationClicked listener){
        notificationList = data;
        listiner = listener;
        // Picasso.get() returns the shared singleton, so every row's load goes through one cache
        // and dispatcher.
        imageLoader = Picasso.get();
    }

    @Override
    public int getItemCount() {
        if(notificationList != null){
            return notificationList.size();
        }
        return 0;
    }

    /**
     * The request and decode run on Schedulers.io(), and the result is posted to the main thread
     * before it touches the view. A failed request or a stream BitmapFactory cannot decode falls
     * back to the loading placeholder instead of leaving the old image.
     */
    public void loadImage(final ImageView imageView, String url) {

        Observable.just(url).map(new Function<String, Bitmap>() {
            @Override
            public Bitmap apply(String s) throws Exception {
                Request request = new Request.Builder().url(s).build();
                Bitmap bitmap;
                // Try-with-resources closes the response, and with it the body stream, once
                // decoding finishes or throws.
                try (Response response = FirebasePerfOkHttpClient.execute(new OkHttpClient().newCall(request))) {
                    bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Bitmap val) {
                if(imageView != null) {
                    if (val != null) {
                        imageView.setImageBitmap(val);
                    } else {
                        // decodeStream returns null for data it cannot read as an image, so this
                        // branch shows the placeholder.
                        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.placeholder_offer_loading));
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                if(imageView != null) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.placeholder_offer_loading));
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // A null or empty imageURL, for example "", takes the else branch: loading a null path
        // makes Picasso show only the placeholder. That also clears any image left on a recycled
        // holder.
        if(!TextUtils.isEmpty(notificationList.get(position).imageURL))
            imageLoader.load(notificationList.get(position).imageURL).placeholder(R.drawable.placeholder_offer_loading).into(holder.notificationImage);
        else
            imageLoader.load((String) null).placeholder(R.drawable.placeholder_offer_loading).into(holder.notificationImage);
        holder.title.setText(notificationList.get(position).title);
        holder.subtitle.setText(notificationList.get(position).message);
        holder.time.setText(notificationList.get(position).dateTime);
        // The click passes the view and an inner callback to AppUtils.animatePress. The list
        // lookup with the bound position happens inside that inner callback, not at bind time.
        holder.notificationShadow.setOnClickListener(v -> AppUtils.animatePress(v,v1-> listiner.notificationItemClicked(notificationList.get(position)))
        );

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    /**
     * Looks up the row's child views once per inflated layout so rebinding does not repeat
     * findViewById.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {
        public ImageView notificationImage;
        public TVRobotoMediam title;
        public TVRobotoRegular subtitle;
        public TVRobotoRegular time;
        public ShadowView notificationShadow;


        public NotificationViewHolder(View itemView) {
            super(itemView);
            notificationImage = itemView.findViewById(R.id.ivNotification);
            title = itemView.findViewById(R.id.tvNotificationTitle);
            subtitle = itemView.findViewById(R.id.tvSubTitle);
            time = itemView.findViewById(R.id.tvTime);
            notificationShadow = itemView.findViewById(R.id.svNotificationItem);

        }
    }
}
