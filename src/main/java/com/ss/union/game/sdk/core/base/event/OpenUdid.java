/*
 * Supplies two device identifiers for event reporting, each cached in private SharedPreferences
 * and mirrored in a file on external storage. getOpenUdid prefers the system ANDROID_ID. When that
 * is unusable, it falls back to a stored value, and failing that to a random 64-bit hex string
 * padded to at least 13 characters. getClientUdid does the same with a random UUID.
 * loadOrSaveUdidFile holds an exclusive file lock and keeps any valid value already in the file in
 * place of the new one. Both public methods are synchronized on the class.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.security.SecureRandom;
import java.util.UUID;

class OpenUdid {
    /**
     * 用于存储OpenUDID的SharedPreferences文件的名称
     */
    private static final String PREFS_NAME = "game_snssdk_openudid";
    /**
     * 用于存储实际OpenUDID的SharedPreferences键的名称
     */
    private static final String OPENUDID_KEY = "openudid";

    /**
     *  用于存储生成的一个随机UUID（通用唯一识别码）的SharedPreferences键的名称
     */
    private static final String CLIENTUDID_KEY = "clientudid";

    /**
     * 有效OpenUDID的最小长度，生成的随机ID不足时在左侧补齐
     */
    private static final int OPENUDID_LENGTH = 13;

    /**
     * 有效OpenUDID的最大长度
     */
    private static final int MAX_UDID_LENGTH = 128;

    /**
     * 用来存放OpenUDID的文件名称，该文件存储在外部存储上
     */
    private static final String OPENUDID_FILE = "game_openudid.dat";

    /**
     * 用来存储clientUDID的文件名称，该文件存储在外部存储上
     */
    private static final String CLIENTUDID_FILE = "game_clientudid.dat";

    public static synchronized String getOpenUdid(final Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            EventLogger.logError("exception when getting ANDROID_ID: ", e);
        }

        try {
            // A usable ANDROID_ID is returned as it is, with no hex check, and is never written to
            // preferences or to the file.
            if (isInvalidAndroidId(androidId)) {
                final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                androidId = settings.getString(OPENUDID_KEY, null);
                if (!isValidUdid(androidId)) {
                    final SecureRandom random = new SecureRandom();
                    // The BigInteger is built from 64 random bits, so its hex form has at most 16
                    // characters; a leading zero digit only makes it shorter.
                    androidId = new BigInteger(64, random).toString(16);

                    //左侧补 'F'，直到达到规定的长度
                    if (androidId.charAt(0) == '-') {
                        androidId = androidId.substring(1);
                    }
                    // For example, the value "3a5f" is 4 characters long, so 9 'F' characters are
                    // prepended, giving "FFFFFFFFF3a5f" with 13 characters.
                    int missingLength = OPENUDID_LENGTH - androidId.length();
                    if (missingLength > 0) {
                        final StringBuilder sb = new StringBuilder();

                        while (missingLength > 0) {
                            sb.append('F');
                            --missingLength;
                        }
                        sb.append(androidId);
                        androidId = sb.toString();
                    }

                    //存入文件
                    {
                        // If the file already holds a valid id, that id replaces the one just
                        // generated, so separate installs sharing the file converge on one value.
                        String newAndroidId = loadOrSaveUdidFile(OPENUDID_FILE, androidId);
                        if (isValidUdid(newAndroidId)) {
                            androidId = newAndroidId;
                        }
                    }

                    //將androidId存入sharedPreference
                    {
                        final SharedPreferences.Editor editor = settings.edit();
                        editor.putString(OPENUDID_KEY, androidId);
                        editor.apply();
                    }

                }
            }
        } catch (Exception e) {
            EventLogger.logError("exception when making openudid:  ", e);
        }
        // If an exception occurs part way through, the value held at that point is returned, which
        // may be null or the invalid ANDROID_ID.
        return androidId;
    }

    /**
     * This rejects a null value, one specific fixed value, and any value shorter than 13
     * characters.
     */
    private static boolean isInvalidAndroidId(String androidId) {
        return androidId == null
                || androidId.equals("9774d56d682e549c")
                || androidId.length() < OPENUDID_LENGTH;
    }

    /**
     * 读取或生成clientudid：先读sharedPreference，无效时生成随机UUID，与外部存储文件同步后再存入sharedPreference。
     */
    public static synchronized String getClientUdid(final Context context) {
        String clientUdid = "";
        try {
            final SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            clientUdid = settings.getString(CLIENTUDID_KEY, null);

            if (!isValidUdid(clientUdid)) {

                // A random UUID has 36 characters of hex digits and hyphens, so it passes
                // isValidUdid.
                clientUdid = UUID.randomUUID().toString();

                String cache = loadOrSaveUdidFile(CLIENTUDID_FILE, clientUdid);
                if (isValidUdid(cache)) {
                    clientUdid = cache;
                }

                //將UDID存入sharedPreference
                {
                    final SharedPreferences.Editor editor = settings.edit();
                    editor.putString(CLIENTUDID_KEY, clientUdid);
                    editor.apply();
                }
            }

        } catch (Exception e) {
            EventLogger.logError("exception when making client_udid: ", e);
            // Any exception returns the empty string rather than a partly built value.
            return "";
        }

        return clientUdid;
    }

    private static boolean isValidUdid(final String udid) {
        if (udid == null) {
            return false;
        }
        final int udidLength = udid.length();

        // A valid UDID has 13 to 128 characters, each a hex digit or '-'
        if ((udidLength >= OPENUDID_LENGTH)
                && (udidLength <= MAX_UDID_LENGTH)) {
            for (int i = 0; i < udidLength; ++i) {
                final char c = udid.charAt(i);
                if (!(((c >= '0') && (c <= '9')) || ((c >= 'a') && (c <= 'f')) || ((c >= 'A') && (c <= 'F'))||(c=='-'))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    // 返回外部存储文件中已有的有效UDID；没有时把给定的udid写入文件并返回它
    private static String loadOrSaveUdidFile(String udidFileName, String udid) {

        // Without mounted external storage, the given id is returned unchanged and the caller
        // keeps its freshly generated value.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return udid;
        }

        // The directory is fixed and not tied to this app's package, so the file can be shared
        // with other apps using the same path.
        final String filePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/"+"com.snssdk.api"+"/cache";
        final String filename = filePath + "/" + udidFileName;
        FileLock fl = null;
        RandomAccessFile fOut = null;
        try {
            final File distDir = new File(filePath);
            if (!(distDir.exists() || distDir.mkdirs())) {
                return udid;
            }
            final File file = new File(filename);
            // Mode "rwd" creates the file if it is missing and writes content through to storage
            // on each write.
            fOut = new RandomAccessFile(file, "rwd");
            final FileChannel channel = fOut.getChannel();
            // lock() blocks until this process holds an exclusive lock, so concurrent readers and
            // writers of the file are serialized.
            fl = channel.lock();
            if (file.isFile()) {
                // The buffer is one byte larger than the longest valid id, so a read that fills
                // all 129 bytes marks the content as too long.
                final byte[] buffer = new byte[MAX_UDID_LENGTH + 1];
                final int readLen = fOut.read(buffer, 0, buffer.length);
                // A new empty file reads -1 and content of 129 or more bytes fills the buffer; in
                // both cases the given id is written instead.
                if (readLen > 0 && readLen < buffer.length) {
                    final String readUdid = new String(buffer, 0, readLen, "UTF-8");
                    if (isValidUdid(readUdid)) {
                        // the file exists, is valid, and contains a valid UDID, just return it.
                        return readUdid;
                    }
                }
            }

            final byte[] data = udid.getBytes("UTF-8");
            // The file is truncated first so that a shorter id does not leave trailing bytes from
            // an older, longer value.
            fOut.setLength(0);
            fOut.write(data);


        } catch (Exception e) {
            EventLogger.logError("load openudid exception ", e);
        } finally {
            try {
                if (fl != null) {
                    fl.release();
                }
            } catch (Exception ignored) {
            }

            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception ignored) {
            }
        }

        // This point is also reached after a write error, so the caller gets back its own id even
        // when nothing was saved.
        return udid;
    }
}
