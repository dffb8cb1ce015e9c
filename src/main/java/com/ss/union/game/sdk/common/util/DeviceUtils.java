/*
 * Collects device, app and system facts: time zone, telephony codes, locale, package info, build
 * fields, user agent, screen size class, CPU and memory figures. Most methods that need a Context
 * take it from GlobalApplicationUtils and return "", -1 or false when none is set or a lookup
 * fails. IMEI, IMSI and Android ID are kept in static fields and reused only once a non-empty
 * value has been read. CPU and memory figures come from system services where available, with
 * fallbacks that parse files under /sys and /proc.
 */
package com.ss.union.game.sdk.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {
  private static String androidId;
  private static String imei;
  private static String imsi;

  private DeviceUtils() {}

  public static int getTimeZoneOffset() {
    TimeZone tz = TimeZone.getDefault();
    // Uses whole hours of the raw offset, ignoring daylight saving, truncated toward zero and
    // clamped to -12..12. For UTC+5:30, 19800000 ms becomes 5.
    int offset = tz.getRawOffset() / 1000 / 3600;
    return offset < -12 ? -12 : (offset > 12 ? 12 : offset);
  }

  public static String getMCC() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }
    String mcc = "";
    try {
      TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      String networkOperator = manager.getNetworkOperator();
      if (!TextUtils.isEmpty(networkOperator)) {
        // Takes the first three characters of the network operator code. A shorter value throws
        // inside the try, and the method returns "".
        mcc = networkOperator.substring(0, 3);
      }
    } catch (Throwable e) {
    }
    return mcc;
  }

  public static String getLanguage() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }
    return context.getResources().getConfiguration().locale.getLanguage();
  }

  public static String getImei() {
    if (!TextUtils.isEmpty(imei)) {
      return imei;
    }
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      imei = tm != null && tm.getDeviceId() != null ? tm.getDeviceId() : "";
      // An empty, "unknown" or all-zero value becomes "". An empty value is not reused, so the
      // next call asks again.
      if (isInvalidImei(imei)) {
        imei = "";
      }
    } catch (Exception e) {
      // A failure, such as a missing permission, returns "" without updating the cache.
      return "";
    }
    return imei;
  }

  /**
   * True for an empty string, for "unknown" in any letter case, or for a string of only '0'
   * characters. The loop stops at the first non-zero character with false, so "000" is invalid and
   * "0001" is valid.
   */
  private static boolean isInvalidImei(String imei) {
    boolean result = false;
    if (StringUtils.isEmpty(imei)) {
      result = true;
    } else if (imei.equalsIgnoreCase("unknown")) {
      result = true;
    } else {
      for (int i = 0; i < imei.length(); i++) {
        char currChar = imei.charAt(i);
        if (currChar != '0') {
          result = false;
          break;
        }
        result = true;
      }
    }
    return result;
  }

  public static String getImsi() {
    if (!TextUtils.isEmpty(imsi)) {
      return imsi;
    }
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // Exceptions are swallowed, leaving imsi at its earlier empty value, which is null or "".
      imsi = tm != null && tm.getSubscriberId() != null ? tm.getSubscriberId() : "";
    } catch (Exception e) {
    }
    return imsi;
  }

  public static synchronized String getAppName() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }

    String appName = "";
    try {
      PackageManager packageManager = context.getPackageManager();
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      // A labelRes of 0, which is the case when the label is given as plain text, makes getString
      // throw. The exception is caught and the method returns "".
      int labelRes = packageInfo.applicationInfo.labelRes;
      appName = context.getResources().getString(labelRes);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return appName;
  }

  public static String getVersionName() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }

    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      return info.versionName;
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  public static int getVersionCode() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return -1;
    }

    try {
      PackageManager manager = context.getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      return info.versionCode;
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  public static String getAppPackageName() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }

    try {
      return context.getPackageName();
    } catch (Throwable t) {
    }
    return "";
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getBrand() {
    // Locale.ROOT keeps the lowercasing independent of the device language, for example of Turkish
    // rules for 'I'.
    return Build.BRAND.toLowerCase(Locale.ROOT);
  }

  public static int getOsApi() {
    return Build.VERSION.SDK_INT;
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  public static String getDefaultUserAgent() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return "";
    }

    String ua = "";
    try {
      ua = WebSettings.getDefaultUserAgent(context);
    } catch (Exception e) {
      try {
        // Fallback when WebSettings throws. The system property may be unset, so the result can be
        // null.
        ua = System.getProperty("http.agent");
      } catch (Exception e1) {
      }
    }
    return ua;
  }

  public static String getAndroidId() {
    // A null or empty cached id triggers a new read. If that read throws, the method returns
    // whatever was cached, which can be null.
    if (TextUtils.isEmpty(androidId)) {
      Context context = GlobalApplicationUtils.getContext();
      if (context == null) {
        return "";
      }
      try {
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      } catch (Throwable t) {
      }
    }

    return androidId;
  }

  public static boolean isPad() {
    Context context = GlobalApplicationUtils.getContext();
    if (context == null) {
      return false;
    }
    // The size values are ordered small, normal, large, xlarge, so both large and xlarge screens
    // count as a pad.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
        >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  /**
   * Returns the highest cpuinfo_max_freq over all cores, in kHz. If no core file yields a number,
   * it falls back to "cpu MHz" from /proc/cpuinfo times 1000, and returns -1 if both fail.
   */
  public static int getCPUMaxFreqKHz() {
    int maxFreq = -1;
    try {
      for (int i = 0; i < getNumberOfCPUCores(); i++) {
        String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
        File cpuInfoMaxFreqFile = new File(filename);
        if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
          byte[] buffer = new byte[128];
          FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
          try {
            stream.read(buffer);
            int endIndex = 0;
            // Keeps only the leading digits so the trailing newline does not break parseInt;
            // "1804000\n" parses to 1804000.
            while (endIndex < buffer.length && Character.isDigit(buffer[endIndex])) {
              endIndex++;
            }
            String str = new String(buffer, 0, endIndex);
            Integer freqBound = Integer.parseInt(str);
            if (freqBound > maxFreq) {
              maxFreq = freqBound;
            }
          } catch (NumberFormatException e) {
          } finally {
            stream.close();
          }
        }
      }

      if (maxFreq == -1) {
        FileInputStream stream = new FileInputStream("/proc/cpuinfo");
        try {
          // A line "cpu MHz : 1804.000" gives 1804, because parsing stops at the dot, which
          // becomes 1804000 kHz. A missing key gives -1000, which the check below ignores.
          int freqBound = findIntValueInStream("cpu MHz", stream) * 1000;
          if (freqBound > maxFreq) {
            maxFreq = freqBound;
          }
        } finally {
          stream.close();
        }
      }
    } catch (IOException e) {
    }
    return maxFreq;
  }

  public static int getNumberOfCPUCores() {
    int cores;

    // Returns 1 on API level 10 and below.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      return 1;
    }
    try {
      // Tries the possible range first, then the present range, then counts the cpuN directories.
      cores = readCpuIndexFile("/sys/devices/system/cpu/possible");
      if (cores == -1) {
        cores = readCpuIndexFile("/sys/devices/system/cpu/present");
      }
      if (cores == -1) {
        cores = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
      }
    } catch (Throwable th) {
      cores = -1;
    }
    return cores;
  }

  private static final FileFilter cpuDirFilter = new FileFilter() {
    @Override
    public boolean accept(File f) {
      // Accepts "cpu" followed only by digits, so cpu0 passes while cpufreq and cpuidle fail. A
      // bare "cpu" also passes, because the loop has no characters to check.
      String fileName = f.getName();

      if (fileName.startsWith("cpu")) {
        for (int i = 3; i < fileName.length(); i++) {
          if (!Character.isDigit(fileName.charAt(i))) {
            return false;
          }
        }
        return true;
      }
      return false;
    }
  };

  public static long getTotalMemory() {
    Context context = GlobalApplicationUtils.getContext();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
      manager.getMemoryInfo(info);
      return info.totalMem;
    } else {
      long total = -1;
      try {
        FileInputStream stream = new FileInputStream("/proc/meminfo");
        try {
          // MemTotal is reported in kB, so it is multiplied into bytes. The long literal keeps the
          // product from overflowing an int.
          total = findIntValueInStream("MemTotal", stream) * 1024L;
        } finally {
          stream.close();
        }
      } catch (Throwable e) {
      }
      return total;
    }
  }

  /**
   * Reads a single chunk of at most 1024 bytes and looks for a line that starts with name. On a
   * match it returns the first integer after name on that line, otherwise -1, so keys beyond the
   * first chunk are never found.
   */
  private static int findIntValueInStream(String name, FileInputStream stream) {
    byte[] buffer = new byte[1024];
    try {
      int bytesRead = stream.read(buffer);
      for (int i = 0; i < bytesRead; i++) {
        if (buffer[i] == '\n' || i == 0) {
          // Steps past the newline so the comparison starts at the line's first character.
          if (buffer[i] == '\n') i++;
          for (int j = i; j < bytesRead; j++) {
            int k = j - i;
            if (buffer[j] != name.charAt(k)) {
              break;
            }
            if (k == name.length() - 1) {
              return parseFirstIntAt(buffer, j);
            }
          }
        }
      }
    } catch (IOException | NumberFormatException e) {
    }
    return -1;
  }

  /**
   * Scans from pos to the end of the line for the first run of digits and parses only that run.
   * For example, "MemTotal:  3891200 kB" gives 3891200; a line with no digit gives -1.
   */
  private static int parseFirstIntAt(byte[] buffer, int pos) {
    int i = pos;
    while (i < buffer.length && buffer[i] != '\n') {
      if (Character.isDigit(buffer[i])) {
        int start = i;
        i++;
        while (i < buffer.length && Character.isDigit(buffer[i])) {
          i++;
        }
        return Integer.parseInt(new String(buffer, 0, start, i - start));
      }
      i++;
    }
    return -1;
  }

  /**
   * Returns -1 when the file cannot be read or its first line is not a plain 0-N range.
   */
  private static int readCpuIndexFile(String path) {
    InputStream stream = null;
    int result = -1;
    try {
      stream = new FileInputStream(path);
      BufferedReader bReader = new BufferedReader(new InputStreamReader(stream));
      String line = bReader.readLine();
      bReader.close();
      result = parseCpuRange(line);
    } catch (IOException e) {
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
        }
      }
    }
    return result;
  }

  /**
   * Convert index range to number of cores. e.g. 0-3 returned as 4.
   */
  private static int parseCpuRange(String indexRange) {
    // String.matches needs the whole string to fit the pattern, so "0-7" gives 8 while "0",
    // "0-3,5" or "1-3" give -1.
    if (indexRange == null || !indexRange.matches("0-[\\d]+$")) {
      return -1;
    }
    return Integer.valueOf(indexRange.substring(2)) + 1;
  }
}
