/*
 * Stand-in for the maker's HTTP library (com.bytedance.sdk.adnet.game): the builder of a file download (a GET request);
 * the params go into the query. download(file, callback) saves the body into the file as it comes, telling the progress.
 */
package com.bytedance.sdk.adnet.game.http.req;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkDownloadBuilder extends NetBuilder {
    /** How a file download goes, told on the main thread. */
    public interface FileCallback {
        /** Bytes saved so far, and the total (-1 while the server does not tell it). */
        void onProgress(long current, long total);

        void onSuccess(File file);

        void onFailure(Throwable error);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    public OkDownloadBuilder() {
        super("GET");
    }

    /**
     * Downloads into the file (a part file first, renamed once complete). Progress is told at each
     * new percent, or at each chunk when the size is unknown.
     */
    public void download(final File file, final FileCallback callback) {
        try {
            NetClient.getInstance().newCall(request()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful() || body == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        save(body, file, callback);
                    } catch (IOException e) {
                        fail(callback, e);
                    }
                }
            });
        } catch (RuntimeException e) {
            fail(callback, e);
        }
    }

    private void save(ResponseBody body, final File file, final FileCallback callback) throws IOException {
        final long total = body.contentLength();
        File part = new File(file.getPath() + ".part");
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't create " + dir);
        }
        long current = 0;
        long told = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[16 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                current += n;
                long step = total > 0 ? current * 100 / total : current;
                if (step != told) {
                    told = step;
                    final long now = current;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(now, total);
                        }
                    });
                }
            }
        }
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new IOException("can't write " + file);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(file);
            }
        });
    }

    private void fail(final FileCallback callback, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
