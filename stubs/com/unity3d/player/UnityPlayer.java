// Stand-in for the Unity engine's player, which can't be had here: no scene runs. Each call that
// reaches it is written to the log under the tag "Unity", so a run or a test sees what the engine got.
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	private final Context context;

	public UnityPlayer(Context context) {
		this.context = context;
	}

	/** The player's own settings. */
	public SharedPreferences getSettings() {
		return context.getSharedPreferences("UnityPlayer", Context.MODE_PRIVATE);
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	/**
	 * Only logs object.method(message); Unity's UnitySendMessage calls that method on the named
	 * scene object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
