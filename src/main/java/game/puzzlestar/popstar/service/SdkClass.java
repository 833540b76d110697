package game.puzzlestar.popstar.service;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Base of every service named in project.json. SdkWrapper forwards each activity callback to
 * every service; a service overrides only the ones it needs, the rest do nothing.
 */
public class SdkClass {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
