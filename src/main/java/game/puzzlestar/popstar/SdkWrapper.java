/*
 * Creates the SDK service objects named in the asset project.json and keeps them in list order.
 * Callers fetch a service by exact class, and each activity lifecycle and result callback is
 * fanned out to every service in that order. setup must run before any other method, because every
 * loop walks the list it creates. If a service throws from a forwarded callback, the services
 * after it are not called.
 */
package game.puzzlestar.popstar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import game.puzzlestar.popstar.service.SdkClass;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkWrapper {

    private static SdkWrapper inst = null;

    private List<SdkClass> sdkClasses = null;

    public static SdkWrapper instance() {
        if (inst == null) {
            inst = new SdkWrapper();
        }
        return inst;
    }

    /**
     * Returns the first service whose class equals type exactly, so a subclass does not match a
     * request for its parent. Returns null when there is no match.
     */
    public SdkClass getService(Class<? extends SdkClass> type) {
        for (SdkClass sdk : sdkClasses) {
            if (sdk.getClass().equals(type)) {
                return sdk;
            }
        }
        return null;
    }

    /**
     * Every service receives every result, including ones it did not request, so services rely on
     * request codes such as those in AppCode.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SdkClass sdk : sdkClasses) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SdkClass sdk : sdkClasses) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    public void onCreate() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onCreate();
        }
    }

    public void onDestroy() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SdkClass sdk : sdkClasses) {
            sdk.onNewIntent(intent);
        }
    }

    public void onPause() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onPause();
        }
    }

    /**
     * Like activity results, permission results go to all services, whatever requested them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SdkClass sdk : sdkClasses) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onRestart() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onRestart();
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        for (SdkClass sdk : sdkClasses) {
            sdk.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onResume() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SdkClass sdk : sdkClasses) {
            sdk.onSaveInstanceState(outState);
        }
    }

    public void onStart() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onStart();
        }
    }

    public void onStop() {
        for (SdkClass sdk : sdkClasses) {
            sdk.onStop();
        }
    }

    /**
     * The list is created first, so a missing file or key leaves it empty and the forwarded
     * callbacks do nothing. Each name under "serviceClassPathAndroid" is loaded by reflection and
     * built with its no-argument constructor. A bad name or a failed constructor stops the loop
     * but keeps the services already added.
     */
    public void setup() {
        try {
            sdkClasses = new ArrayList<>();
            JSONObject json = FileUtils.instance().readJsonFile("project.json");
            if (json == null) {
                return;
            }
            if (!json.has("serviceClassPathAndroid")) {
                return;
            }
            JSONArray classNames = json.getJSONArray("serviceClassPathAndroid");
            if (classNames == null) {
                return;
            }
            for (int i = 0; i < classNames.length(); i++) {
                String className = classNames.getString(i);
                Class<?> sdkClass = Class.forName(className);
                SdkClass sdk = (SdkClass) sdkClass.newInstance();
                sdkClasses.add(sdk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
