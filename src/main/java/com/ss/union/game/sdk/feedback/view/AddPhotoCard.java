/*
 * Keeps up to three picked picture URIs in the shared PictureSelectCache list and turns each
 * change into a background compression run whose JPEG files are handed to listeners. pick() adds a
 * headless PickerFragment that launches the system chooser and feeds the chosen URIs to
 * addPictures. Every change goes through changed(), which rebuilds the thumbnails and calls
 * compress(). compress() copies the list, bumps generation and runs on a single-thread executor;
 * its result is posted back to the main thread and applied by finish() only if no newer run has
 * started. Callers get results on every run through addCompressListener, or once through
 * asyncWaitCompressResult.
 */
package com.ss.union.game.sdk.feedback.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.view.CardView;
import com.ss.union.game.sdk.core.glide.Glide;
import com.ss.union.game.sdk.feedback.picture.select.PictureSelectCache;
import com.ss.union.game.sdk.feedback.picture.wall.PictureWallFragment;
import com.ss.union.game.sdk.feedback.picture.wall.ResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The form's pictures: picked with the system picker (up to MAX_PICTURES), shown as thumbnails
 * that open the picture wall, and compressed in the background after every change.
 */
public class AddPhotoCard extends CardView {
    private static final int MAX_PICTURES = 3;
    /**
     * Longest side the decoded bitmap may keep; compress doubles the sample size until the picture
     * fits.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * One thread for all cards, so runs execute one after another in submission order.
     */
    private static final ExecutorService COMPRESSOR = Executors.newSingleThreadExecutor();

    public interface CompressListener {
        void onCompressSuccess(List<File> files);

        void onCompressFailure(List<Throwable> errors);
    }

    /**
     * The static list from PictureSelectCache, so pictures survive into a new card until that
     * cache is cleared; reset clears the cache through this same reference.
     */
    private final List<String> pictures = PictureSelectCache.pictures();
    private final List<CompressListener> listeners = new ArrayList<>();
    /**
     * Listeners from asyncWaitCompressResult that arrived during a run; finish empties it after
     * one delivery each.
     */
    private final List<CompressListener> waiting = new ArrayList<>();
    private LinearLayout photoList;
    private View addView;
    /**
     * Incremented by each compress() call; a finished run whose number no longer matches is
     * discarded.
     */
    private int generation;
    private boolean compressing;
    /**
     * Result of the last applied run, read by deliver; replaced, not merged, on each finish.
     */
    private List<File> compressed = new ArrayList<>();
    private List<Throwable> errors = new ArrayList<>();

    public AddPhotoCard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public String getLayoutName() {
        return "lg_feedback_card_add_photo";
    }

    @Override
    public void initView() {
        photoList = findViewById(ResourceUtils.getIdByName("lg_feedback_photo_list"));
        addView = findViewById(ResourceUtils.getIdByName("lg_feedback_photo_add"));
        addView.setOnClickListener(antiShake(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        }));
        // Draws thumbnails for pictures already in the shared cache and starts their compression.
        changed();
    }

    public boolean containsPicture() {
        return !pictures.isEmpty();
    }

    public void addCompressListener(CompressListener listener) {
        listeners.add(listener);
    }

    /** Calls the listener once, when the pictures as they are now are compressed. */
    public void asyncWaitCompressResult(CompressListener listener) {
        // While a run is pending the listener waits for it; otherwise it gets the last result at
        // once, which for no pictures is onCompressSuccess with an empty list.
        if (compressing) {
            waiting.add(listener);
        } else {
            deliver(listener);
        }
    }

    /** Drops every picture. */
    public void reset() {
        pictures.clear();
        changed();
    }

    private void pick() {
        Activity activity = ActivityUtils.unwrap(getContext());
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        if (activity != null) {
            PickerFragment picker = new PickerFragment();
            picker.card = this;
            activity.getFragmentManager().beginTransaction().add(picker, PickerFragment.TAG).commitAllowingStateLoss();
        }
    }

    /**
     * Adds in order until three are held and drops the rest; example: with two held and three
     * picked, only the first picked is added. The same URI can be added twice.
     */
    void addPictures(List<String> uris) {
        for (String uri : uris) {
            if (pictures.size() < MAX_PICTURES) {
                pictures.add(uri);
            }
        }
        changed();
    }

    /** Redraws the thumbnails and compresses the pictures as they are now. */
    private void changed() {
        // Removes every child except the last, which stays as the tail; thumbnails are then
        // inserted in front of it at index i.
        while (photoList.getChildCount() > 1) {
            photoList.removeViewAt(0);
        }
        int size = UIUtils.dip2Px(64);
        for (int i = 0; i < pictures.size(); i++) {
            // Captured so the picture wall opens on the tapped thumbnail.
            final int index = i;
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_bg_feedback_type_normal"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = UIUtils.dip2Px(8);
            photoList.addView(thumbnail, i, params);
            thumbnail.setOnClickListener(antiShake(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The wall gets a copy, so its edits reach pictures only through this
                    // listener.
                    PictureWallFragment.show(true, index, new ArrayList<>(pictures), new ResultListener() {
                        @Override
                        public void onResult(List<String> remainingPaths, List<String> deletedPaths) {
                            // Redraws and recompresses only when something was removed; removeAll
                            // drops every equal entry, so a duplicated URI disappears entirely.
                            if (!deletedPaths.isEmpty() && pictures.removeAll(deletedPaths)) {
                                changed();
                            }
                        }
                    });
                }
            }));
            Glide.with(thumbnail).load(pictures.get(i)).into(thumbnail);
        }
        // The add button hides once three pictures are held.
        addView.setVisibility(pictures.size() < MAX_PICTURES ? VISIBLE : GONE);
        compress();
    }

    private void compress() {
        // Captured before going off-thread; the posted callback compares it with generation to
        // drop results from superseded runs.
        final int current = ++generation;
        final List<String> sources = new ArrayList<>(pictures);
        final File dir = new File(getContext().getCacheDir(), "lg_feedback");
        // With no pictures the run finishes synchronously with empty results, so compressing is
        // never left true without a run.
        compressing = !sources.isEmpty();
        if (!compressing) {
            finish(new ArrayList<File>(), new ArrayList<Throwable>());
            return;
        }
        // The background job holds the application context rather than the view's.
        final Context context = getContext().getApplicationContext();
        COMPRESSOR.execute(new Runnable() {
            @Override
            public void run() {
                final List<File> files = new ArrayList<>();
                final List<Throwable> failures = new ArrayList<>();
                dir.mkdirs();
                for (int i = 0; i < sources.size(); i++) {
                    try {
                        // Each picture is tried on its own: a failure is collected and the rest
                        // still compress, so files can be shorter than sources. The generation in
                        // the name keeps a newer run from writing over an older run's files.
                        files.add(compress(context, sources.get(i), new File(dir, "picture_" + current + "_" + i + ".jpg")));
                    } catch (Throwable e) {
                        failures.add(e);
                    }
                }
                // Results are applied on the main thread, where the card's fields are otherwise
                // read and written.
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current == generation) {
                            finish(files, failures);
                        }
                    }
                });
            }
        });
    }

    private void finish(List<File> files, List<Throwable> failures) {
        compressing = false;
        compressed = files;
        errors = failures;
        // Registered listeners hear only runs with some outcome: after the last picture is removed
        // they get no call, while waiting ones still receive the empty success.
        if (!files.isEmpty() || !failures.isEmpty()) {
            for (CompressListener listener : listeners) {
                deliver(listener);
            }
        }
        // Copied and cleared first, so a listener that registers again during delivery does not
        // change the list being iterated.
        List<CompressListener> waited = new ArrayList<>(waiting);
        waiting.clear();
        for (CompressListener listener : waited) {
            deliver(listener);
        }
    }

    private void deliver(CompressListener listener) {
        // Any single error makes the whole result a failure, even when other pictures compressed;
        // each listener gets its own copy of the list.
        if (errors.isEmpty()) {
            listener.onCompressSuccess(new ArrayList<>(compressed));
        } else {
            listener.onCompressFailure(new ArrayList<>(errors));
        }
    }

    /** Decodes the picture at most MAX_SIDE pixels on its longer side and writes it as a JPEG. */
    private static File compress(Context context, String uri, File out) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            // First pass reads only the size, without allocating pixels.
            BitmapFactory.decodeStream(in, null, options);
        }
        int sample = 1;
        // Powers of two until the longer side fits: a 4000 x 3000 picture gives 4000, 2000, then
        // 1000, so sample is 4 and the bitmap is about 1000 x 750. If the size could not be read
        // the sides are -1 and sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // decodeStream returns null for data it cannot decode, which becomes this picture's
        // failure in the run.
        if (bitmap == null) {
            throw new IOException("not a picture: " + uri);
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 80; the bitmap is recycled only after the file is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        }
        bitmap.recycle();
        return out;
    }

    /** Opens the system picker for images and hands the picked ones to the card. */
    public static class PickerFragment extends Fragment {
        static final String TAG = "lg_feedback_picture_picker";
        private static final int REQUEST_PICK = 0x1f;
        AddPhotoCard card;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // card is set only by pick(); a fragment recreated without it removes itself without
            // opening the chooser.
            if (card == null) {
                done();
                return;
            }
            // EXTRA_ALLOW_MULTIPLE lets the chooser return several images in ClipData.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && card != null) {
                List<String> uris = new ArrayList<>();
                // Multiple selections arrive in ClipData; a single one may come only through
                // getData, which is used when the clip gave nothing.
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri().toString());
                }
                if (uris.isEmpty() && data.getData() != null) {
                    uris.add(data.getData().toString());
                }
                card.addPictures(uris);
            }
            // Removes the fragment whatever the result, including a cancel or another request
            // code.
            done();
        }

        private void done() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
