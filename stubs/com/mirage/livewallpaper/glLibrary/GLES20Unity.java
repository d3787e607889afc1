// Stand-in for the GL wallpaper library's Unity renderer: nothing is drawn; its calls are logged
// like the Unity player's.
package com.mirage.livewallpaper.glLibrary;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class GLES20Unity {
	private final int glesVersion;

	public GLES20Unity(UnityPlayer player, int glesVersion) {
		this.glesVersion = glesVersion;
	}

	public void PauseMediaVolume(String volume) {
		Log.i(UnityPlayer.TAG, "PauseMediaVolume(" + volume + ")");
	}

	@Override
	public String toString() {
		return "GLES20Unity(" + glesVersion + ")";
	}
}
