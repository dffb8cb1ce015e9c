/*
 * Image loading goes through a call chain. with() starts a Request bound to the application
 * context, load and listener set its fields, and into() hands decoding to one shared background
 * thread. The image is read twice, first for its bounds and then scaled down. The result is posted
 * to the main thread, where the listener may take it or it is set on the view. A failure of any
 * kind reaches the listener as a GlideException and leaves the view unchanged.
 */
package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.glide.load.DataSource;
import com.ss.union.game.sdk.core.glide.load.engine.GlideException;
import com.ss.union.game.sdk.core.glide.request.RequestListener;
import com.ss.union.game.sdk.core.glide.request.target.Target;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's small image loader: decodes a local file path or a content/file URI off the main
 * thread, scaled down to the screen, and sets it on an ImageView, telling the listener.
 */
public class Glide {
    /**
     * A single thread, so images decode one at a time in the order into() was called.
     */
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    public static Request with(View view) {
        return new Request(view.getContext().getApplicationContext());
    }

    /** One load: what to load, the listener, and the view it goes into. */
    public static class Request {
        private final Context context;
        private String model;
        private RequestListener<Drawable> listener;

        Request(Context context) {
            this.context = context;
        }

        public Request load(String model) {
            this.model = model;
            return this;
        }

        /** Images are set at once; there is no fade to turn off. */
        public Request dontAnimate() {
            return this;
        }

        public Request listener(RequestListener<Drawable> listener) {
            this.listener = listener;
            return this;
        }

        public void into(final ImageView view) {
            // An empty target, created only because the listener's methods take one.
            final Target<Drawable> target = new Target<Drawable>() {
            };
            // Read on the calling thread; the longer screen side caps the longer side of the
            // decoded image.
            final int maxSide = Math.max(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
            DECODER.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = null;
                    Throwable error = null;
                    try {
                        bitmap = decode(maxSide);
                    } catch (Throwable e) {
                        error = e;
                    }
                    final Bitmap result = bitmap;
                    final Throwable cause = error;
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result == null) {
                                if (listener != null) {
                                    listener.onLoadFailed(new GlideException("cannot load " + model, cause), model, target, true);
                                }
                                return;
                            }
                            Drawable drawable = new BitmapDrawable(view.getResources(), result);
                            // A listener that returns true keeps the image off the view; with no
                            // listener the image is always set.
                            if (listener == null || !listener.onResourceReady(drawable, model, target, DataSource.LOCAL, true)) {
                                view.setImageDrawable(drawable);
                            }
                        }
                    });
                }
            });
        }

        private Bitmap decode(int maxSide) throws IOException {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample until the longer side fits. For a 4000-pixel side and a maxSide
            // of 1080, the side goes 4000, 2000, 1000, so the sample is 4.
            while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
                sample *= 2;
            }
            // A fresh Options, so inJustDecodeBounds is off and the pixels are really decoded.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = open()) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }

        private InputStream open() throws IOException {
            if (model == null) {
                throw new IOException("nothing to load");
            }
            Uri uri = Uri.parse(model);
            // A string with no scheme is read as a file path; content and file URIs go through the
            // ContentResolver.
            return uri.getScheme() == null ? new FileInputStream(model) : context.getContentResolver().openInputStream(uri);
        }
    }
}
