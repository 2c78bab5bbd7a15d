/*
 * Hides the system bars of the current Unity activity. On KitKat and later it sets
 * immersive-sticky visibility flags on the content view. Older versions get a fullscreen window
 * flag, which hides only the status bar. Both paths run on the UI thread, and a missing activity
 * just logs a warning.
 */
package com.zenrelia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class SystemUiVisibilityHelper {
	/**
	 * Static-only helper, never instantiated.
	 */
	private SystemUiVisibilityHelper() {
	}
	
	/**
	 * Lint is suppressed because the immersive flags need KitKat, which the SDK check below
	 * guards.
	 */
	@SuppressLint("NewApi")
	public static void hideSystemUi() {
		final Activity activity = UnityPlayer.currentActivity;
		if (null != activity) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// The content view is looked up on the calling thread and captured by the
				// runnable.
				final View contentView = activity.findViewById(android.R.id.content);
				
				activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    	// This replaces all earlier visibility flags at once. With sticky
                    	// immersive mode, a swipe shows the bars temporarily and they hide again
                    	// on their own.
                    	contentView.setSystemUiVisibility(
			    			View.SYSTEM_UI_FLAG_LOW_PROFILE // dim remaining system bars
			    			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
			    			| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
			    			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE // keep layout insets stable
			    			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // fullscreen interaction
			    			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN // continue to draw
			    			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // continue to draw
                    	);
                    	Log.i("SystemUiVisibilityHelper", "contentView.setSystemUiVisibility called.");
                    }
				});
			} else {
				activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
						// Passing the same value as flag and mask turns fullscreen on without
						// changing other window flags.
						activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
						Log.i("SystemUiVisibilityHelper", "getWindow().setFlags called.");
                    }
				});
			}
		} else {
			Log.w("SystemUiVisibilityHelper", "activity == null");
		}
	}
}
