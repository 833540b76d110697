/*
 * Hosts the Unity player as the app's only screen, lays a full-size RelativeLayout over it for
 * native views such as ad banners, and covers both with a splash image until hideSplash fades it
 * out. Lifecycle, configuration, intent, permission and activity-result callbacks are forwarded to
 * the Unity player and to the SdkWrapper and Advert singletons. Raw input goes to Unity through
 * injectEvent. onCreate fixes the start-up order that the other modules depend on.
 */
package game.puzzlestar.popstar;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.e;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends e {
	protected UnityPlayer mUnityPlayer;

	/**
	 * Overlay above the Unity view; Utils hands it out so other modules can add views such as the
	 * banner.
	 */
	private RelativeLayout rootLayout = null;
	private ImageView splashView = null;

	/**
	 * Added with addContentView after the Unity view and rootLayout, so it stacks on top of both;
	 * FIT_XY stretches the image to the screen whatever its aspect ratio.
	 */
	private void showSplash() {
		splashView = new ImageView(this);
		splashView.setImageResource(R.drawable.splash_screen);
		splashView.setScaleType(ImageView.ScaleType.FIT_XY);
		ViewGroup.LayoutParams lp = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addContentView(splashView, lp);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events, which carry repeated keys or a character string, go straight to
		// Unity; other actions take the normal dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Fades to transparent over 150 ms, then sets the view GONE; a null splash means there is
	 * nothing to hide. View animations must start on the UI thread, so callers on other threads
	 * need to post through Utils.runOnUiThread.
	 */
	public void hideSplash() {
		if (splashView != null) {
			splashView.animate().alpha(0.0f).setDuration(150).setListener(new Animator.AnimatorListener(){
				@Override
				public void onAnimationCancel(Animator a) {
				}

				@Override
				public void onAnimationEnd(Animator a) {
					splashView.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animator a){
				}

				@Override
				public void onAnimationStart(Animator a){
				}
			});
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkWrapper.instance().onActivityResult(requestCode, resultCode, data);
	}

	@Override public void onBackPressed() {
		// super is not called, so the default finish on back never runs; SdkWrapper alone decides
		// what back does.
		SdkWrapper.instance().onBackPressed();
	}

	// 配置改变
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
		SdkWrapper.instance().onConfigurationChanged(newConfig);
	}

	// 创建Activity
	@Override protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// 命令行参数
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		// Unity
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		// 根视图
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(lp);
		addContentView(rootLayout, lp);

		// 初始化模块
		Utils.instance().setup(this, rootLayout);
		Storage.instance().setup();
		SdkWrapper.instance().setup();
		Advert.instance().setup();
		SdkWrapper.instance().onCreate();

		// 加载启动UI
		showSplash();
	}

	// 摧毁Activity
	@Override protected void onDestroy() {
		mUnityPlayer.destroy();
		super.onDestroy();
		SdkWrapper.instance().onDestroy();
	}

	// 处理普遍动作
	@Override public boolean onGenericMotionEvent(MotionEvent event) {
		// Input not consumed by views is handed to Unity, whose return value tells Android whether
		// the event was used.
		return mUnityPlayer.injectEvent(event);
	}

	// 处理按键按下
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// 处理按键弹起
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// 低内存
	@Override public void onLowMemory() {
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}

	// 新的Intent
	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that
		// started the activity.
		setIntent(intent);
		mUnityPlayer.newIntent(intent);
		SdkWrapper.instance().onNewIntent(intent);
	}

	// 切入后台
	@Override protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
		SdkWrapper.instance().onPause();
	}

	// 权限请求结果
	@Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SdkWrapper.instance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// 重新打开
	@Override protected void onRestart() {
		super.onRestart();
		SdkWrapper.instance().onRestart();
		Advert.instance().appBackForeground();
	}

	// 恢复实例状态
	@Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SdkWrapper.instance().onRestoreInstanceState(savedInstanceState);
	}

	// 切入前台
	@Override protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		SdkWrapper.instance().onResume();
		Advert.instance().activityResume();
	}

	// 保存实例状态
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SdkWrapper.instance().onSaveInstanceState(outState);
	}

	// 启动
	@Override protected void onStart() {
		super.onStart();
		mUnityPlayer.start();
		SdkWrapper.instance().onStart();
	}

	// 停止
	@Override protected void onStop() {
		super.onStop();
		mUnityPlayer.stop();
		SdkWrapper.instance().onStop();
		Advert.instance().appEnterBackground();
	}

	// 触摸事件
	@Override public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	// 低内存
	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Only the critical running level counts as low memory for Unity; other levels just reach
		// super.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
			mUnityPlayer.lowMemory();
		}
	}

	// 窗口焦点改变
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// 命令行参数
	protected String updateUnityCommandLineArguments(String cmdLine) {
		// Returns its argument unchanged, which is null when the intent has no "unity" extra.
		return cmdLine;
	}
}
