package com.quatetra.module_base.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading through Glide.
 */
public class GlideLoadUtils {
    private static final GlideLoadUtils instance = new GlideLoadUtils();

    public static GlideLoadUtils getInstance() {
        return instance;
    }

    /** Loads an app image resource. */
    public void glideLoadImg(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /** Loads an image from its address. */
    public void glideLoadAll(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
