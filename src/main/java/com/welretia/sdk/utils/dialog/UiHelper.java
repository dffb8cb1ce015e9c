/*
 * Reads an asset file whole in 1 KB chunks, decodes it as UTF-8 and trims whitespace at both ends.
 * Any open or read failure yields null, while an empty file yields an empty string.
 */
package com.welretia.sdk.utils.dialog;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class UiHelper {

    /**
     * The text of an asset file, trimmed; null when the file can't be read.
     */
    public static String getString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Decoding only after all the bytes are gathered keeps a multi-byte character intact
            // when it is split across two chunks.
            return new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            return null;
        }
    }
}
