/*
 * Turns horizontal scrolls into a camera offset for the Unity scene while enabled. While disabled,
 * it leaves the scroll unconsumed and sends nothing.
 */
package com.sollatec.mountain3dlwp;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Swipe emulation: while enabled, the camera follows the user's horizontal swipes instead of the
 * launcher's paging offsets.
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener {

	private boolean enabled = false;
	// Kept between 0 and 1, like the launcher's xOffset; starts in the middle.
	private float offset = 0.5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!enabled)
			return false;
		float width = Resources.getSystem().getDisplayMetrics().widthPixels;
		// A leftward drag has a positive distanceX and raises the offset. On a 320-px display, a
		// 100-px move gives 0.5 + 0.3125 = 0.8125, and another gives 1.125, which is clamped to
		// 1.0.
		offset = Math.max(0f, Math.min(1f, offset + distanceX / width));
		UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(offset));
		return true;
	}
}
