/*
 * Shows an indeterminate ProgressBar centred over the Unity activity. Add and Remove calls are
 * reference-counted, so nested pairs share one spinner. Both methods post their work to the
 * activity's UI thread, and the static counter and views are touched only inside those posted
 * runnables. The overlay is torn down when the count returns to zero.
 */
package com.zenrelia;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

//Overlays a generic android spinner over the activity.
public class SpinnerOverlayer 
{
	private static View spinnerView = null;
	private static LinearLayout spinnerLayout = null;
	/**
	 * Number of AddSpinner calls not yet balanced by RemoveSpinner.
	 */
	private static int spinnerCounter = 0;
	
	//Adds the spinner.
	public static void AddSpinner() {
		final Activity playerActivity = UnityPlayer.currentActivity;
		if (null != playerActivity) {
			playerActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					++spinnerCounter;
					// Only the change from 0 to 1 builds the overlay. For example, Add, Add,
					// Remove leaves the count at 1 and the spinner visible.
					if (spinnerCounter == 1) {
						spinnerLayout = new LinearLayout(playerActivity);
						spinnerLayout.setGravity(Gravity.CENTER);
						playerActivity.addContentView(spinnerLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

						spinnerView = new ProgressBar(playerActivity);
						spinnerLayout.addView(spinnerView);
					}
				}
			});
		}
	}

	//Removes the spinner.
	public static void RemoveSpinner() {
		final Activity playerActivity = UnityPlayer.currentActivity;
		if (null != playerActivity) {
			playerActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// An extra RemoveSpinner leaves the counter at zero.
					spinnerCounter = Math.max(0, spinnerCounter - 1);
					if (spinnerCounter == 0 && spinnerView != null) {
						
						spinnerView.setVisibility(View.GONE);
						spinnerLayout.removeView(spinnerView);
						spinnerView = null;
						
						// addContentView places the layout under the android.R.id.content view, so
						// its children are scanned to find and remove it.
						ViewGroup content = playerActivity.findViewById(android.R.id.content);
						int idx = 0;
						while(idx < content.getChildCount())
						{
							if(content.getChildAt(idx) == spinnerLayout)
							{
								content.removeViewAt(idx);
								spinnerLayout = null;
								break;
							}
							++idx;
						}
						
						// A layout still set here was not found among the content children. It is
						// cleared anyway so the next AddSpinner starts fresh.
						if(spinnerLayout != null)
						{
							Log.w("SpinnerOverlayer", "Did not find spinnerLayout in ViewGroup");
							spinnerLayout = null;
						}
					}
				}
			});
		}
	}
}
