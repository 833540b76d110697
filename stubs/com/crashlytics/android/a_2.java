// Stand-in for the Crashlytics crash-report SDK (com.crashlytics.android.a_2): keeps the user id,
// keys, log lines and reported throwables, writing each to android.util.Log (tag "Crashlytics");
// s().q() crashes the app with a RuntimeException.
package com.crashlytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    private static final String TAG = "Crashlytics";
    private static final a_2 inst = new a_2();

    private static String userId = null;
    private static final Map<String, Object> keys = new HashMap<>();
    private static final List<String> logs = new ArrayList<>();
    private static final List<Throwable> reported = new ArrayList<>();

    public static a_2 s() {
        return inst;
    }

    /** Crashes the app. */
    public void q() {
        throw new RuntimeException("This is a crash");
    }

    /** Sets the user id. */
    public static void b(String id) {
        userId = id;
        Log.i(TAG, "user id: " + id);
    }

    public static void a(String key, boolean value) {
        setKey(key, value);
    }

    public static void a(String key, float value) {
        setKey(key, value);
    }

    public static void a(String key, int value) {
        setKey(key, value);
    }

    public static void a(String key, String value) {
        setKey(key, value);
    }

    private static void setKey(String key, Object value) {
        keys.put(key, value);
        Log.i(TAG, "key: " + key + " = " + value);
    }

    /** Logs a message. */
    public static void a(String message) {
        logs.add(message);
        Log.i(TAG, "log: " + message);
    }

    /** Reports a non-fatal throwable. */
    public static void a(Throwable throwable) {
        reported.add(throwable);
        Log.e(TAG, "non-fatal: " + throwable, throwable);
    }
}
