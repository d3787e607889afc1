/*
 * Runs the app's start once under Robolectric and prints what happens instead of asserting it. The
 * intent the launcher activity starts is reused to build the settings activity. Then a
 * WallpaperHost that is the set wallpaper is shown, touched down and up at one point, and hidden.
 */
package com.sollatec.mountain3dlwp;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the phone. Taps the launcher icon, then sets dchameleon as the live
 * wallpaper, shows it, touches it once and hides it; the log shows what reached the scene.
 * Run alone: mvn -q test -Dtest=StartOnPhone
 */
@RunWith(RobolectricTestRunner.class)
public class StartOnPhone {
	@Test
	public void start() throws Exception {
		// Sends every Log line to standard output, including the UnityPlayer lines, which is how
		// this run reports what reached the scene.
		ShadowLog.stream = System.out;
		WallpaperAppIcon icon = Robolectric.buildActivity(WallpaperAppIcon.class).setup().get();
		Intent opened = shadowOf(icon).getNextStartedActivity();
		System.out.println("Launcher icon opened " + opened.getComponent().getShortClassName()
				+ "; icon finished: " + icon.isFinishing());
		dchameleonSettings settings = Robolectric.buildActivity(dchameleonSettings.class, opened).setup().get();
		System.out.println("Settings screen shows " + settings.getPreferenceScreen().getPreferenceCount() + " entries");

		WallpaperHost wallpaper = new WallpaperHost(false);
		wallpaper.show(true);
		wallpaper.touch(MotionEvent.ACTION_DOWN, 120f, 340.5f);
		wallpaper.touch(MotionEvent.ACTION_UP, 120f, 340.5f);
		wallpaper.show(false);
	}
}
