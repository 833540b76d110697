/*
 * Holds the activity, overlay view group and package name shared by the other modules, set by
 * setup from the activity's onCreate, and adds helpers for resources, tolerant JSON reads,
 * formatted logs and toasts, delayed tasks and UI-thread posting. Before setup, accessors that use
 * the activity throw NullPointerException and getPackageName returns an empty string.
 */
package game.puzzlestar.popstar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.e;

import java.util.Formatter;

import org.json.JSONObject;

// 工具
public class Utils {
	private static Utils inst = null;

	private e appActivity = null;
	private ViewGroup appViewGroup = null;
	private String appPackageName = "";

	public static Utils instance() {
		if (inst == null) {
			inst = new Utils();
		}
		return inst;
	}

	// 获取Activity
	public e getActivity() {
		return appActivity;
	}

	// 获取上下文
	public Context getContext() {
		return appActivity;
	}

	// 获取包管理器
	public PackageManager getPackageManager() {
		return appActivity.getPackageManager();
	}

	// 获取包名
	public String getPackageName() {
		return appPackageName;
	}

	// 获取字符串资源
	public String getResString(int resid) {
		return appActivity.getResources().getString(resid);
	}

	// 获取ViewGroup
	public ViewGroup getViewGroup() {
		return appViewGroup;
	}

	// 从JSON读取Bool
	public boolean jsonReadBool(JSONObject j, String key, boolean defVal) {
		boolean r = defVal;
		if (j.has(key)) {
			try {
				r = j.getBoolean(key);
			} catch (Exception e) {
			}
		}
		return r;
	}

	// 从JSON读取Int
	public int jsonReadInt(JSONObject j, String key, int defVal) {
		int r = defVal;
		if (j.has(key)) {
			try {
				r = j.getInt(key);
			} catch (Exception e) {
			}
		}
		return r;
	}

	// 打印信息
	public void log(String format, Object ...args) {
		String msg = new Formatter().format(format, args).toString();
		Log.i(appPackageName, msg);
	}

	// 运行延后任务
	public void runDelayedTask(Runnable r, float delay) {
		// delay is in seconds, so 1.5f waits 1500 ms. The Handler binds to the calling thread's
		// Looper, so the caller needs one; if posting fails the task runs at once.
		if (!new Handler().postDelayed(r, (long)(delay * 1000.0f))) {
			r.run();
		}
	}

	// 在UI线程上运行
	public void runOnUiThread(Runnable r) {
		appActivity.runOnUiThread(r);
	}

	// 初始化参数
	public void setup(e activity, ViewGroup viewGroup) {
		appActivity = activity;
		appViewGroup = viewGroup;
		appPackageName = activity.getPackageName();
	}

	// 显示提示
	public void toast(String format, Object ...args) {
		String msg = new Formatter().format(format, args).toString();
		Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
	}
}
