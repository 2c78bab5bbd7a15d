// Stand-in for Unity's player, the host that loads this plug-in: only the field the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** The game's activity; Unity's player sets it. */
	public static Activity currentActivity;
}
