/*
 * Keeps small settings in a private SharedPreferences file named after the app's package, reached
 * through a lazily created singleton. setup must run after Utils has its activity and before any
 * getter or setter, because every accessor uses the preferences field directly and throws
 * NullPointerException while it is null.
 */
package game.puzzlestar.popstar;

import android.content.Context;
import android.content.SharedPreferences;

// 存储
public class Storage {
	private static Storage inst = null;

	private SharedPreferences preferences = null;

	public static Storage instance() {
		if (inst == null) {
			inst = new Storage();
		}
		return inst;
	}

	/**
	 * Each getter returns defVal when the key is missing; a key saved under another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	public boolean getBoolean(String key, boolean defVal) {
		return preferences.getBoolean(key, defVal);
	}

	public float getFloat(String key, float defVal) {
		return preferences.getFloat(key, defVal);
	}

	public int getInt(String key, int defVal) {
		return preferences.getInt(key, defVal);
	}

	public String getString(String key, String defVal) {
		return preferences.getString(key, defVal);
	}

	public void setBoolean(String key, boolean v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, v);
		// apply updates the in-memory map at once and writes to disk in the background, so a read
		// straight after sees the new value.
		editor.apply();
	}

	public void setFloat(String key, float v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putFloat(key, v);
		editor.apply();
	}

	public void setInt(String key, int v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, v);
		editor.apply();
	}

	public void setString(String key, String v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, v);
		editor.apply();
	}

	public void setup() {
		if (preferences == null) {
			preferences = Utils.instance().getActivity().getSharedPreferences(Utils.instance().getPackageName(), Context.MODE_PRIVATE);
		}
	}
}
