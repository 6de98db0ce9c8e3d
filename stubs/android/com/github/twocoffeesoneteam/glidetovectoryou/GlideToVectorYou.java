// Stand-in for GlideToVectorYou (SVG loading on top of Glide), which the registries here do not
// serve. Written from the calls the app makes; only those members. Images load through Glide.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class GlideToVectorYou {
    private Context context;

    private GlideToVectorYou() {
    }

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Context context) {
        this.context = context;
        return this;
    }

    public void load(Uri uri, ImageView imageView) {
        Context target = context != null ? context : imageView.getContext();
        Glide.with(target).load(uri).into(imageView);
    }
}
