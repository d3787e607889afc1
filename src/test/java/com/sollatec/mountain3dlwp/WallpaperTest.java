/*
 * Checks the app end to end under Robolectric: the launcher icon, the settings screen and its
 * share entry, and, through WallpaperHost, how stored settings, visibility, paging, touches,
 * swipes and double taps reach UnityPlayer, read back from the log. prefs is the store the
 * wallpaper reads, so commits made mid-test reach an engine that is already running.
 */
package com.sollatec.mountain3dlwp;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.sollatec.mountain3dlwp.WallpaperHost.unity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * UnitySendMessage logs object + "." + method, so this prefix plus a method name matches the
	 * calls to one camera method.
	 */
	static final String CAMERA = "Main Camera.";
	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences(dchameleon.SHARED_PREFS_NAME, 0);

	List<String> sent(String method) {
		return unity().stream().filter(call -> call.startsWith(CAMERA + method)).collect(Collectors.toList());
	}

	/**
	 * Sends one down, a move for each further x, then an up at the last x, all at y 500; a single
	 * x makes a plain tap.
	 */
	void taps(WallpaperHost host, int... xs) throws Exception {
		host.touch(ACTION_DOWN, xs[0], 500);
		for (int i = 1; i < xs.length; i++)
			host.touch(ACTION_MOVE, xs[i], 500);
		host.touch(ACTION_UP, xs[xs.length - 1], 500);
	}

	@Test
	public void launcherIconOpensSettingsAndFinishes() {
		WallpaperAppIcon icon = Robolectric.buildActivity(WallpaperAppIcon.class).setup().get();
		assertEquals(dchameleonSettings.class.getName(), shadowOf(icon).getNextStartedActivity().getComponent().getClassName());
		assertTrue(icon.isFinishing());
	}

	@Test
	public void settingsScreenStoresEveryOptionAndSwipeEmulationDisablesAutoPan() {
		PreferenceScreen screen = Robolectric.buildActivity(dchameleonSettings.class).setup().get().getPreferenceScreen();
		// Every listed key must exist on the screen; a missing one fails with its key as the
		// message.
		for (String key : "doubleTap swipeEmul bgImage chameleonColor moonColor cloudColor lightRays sunFlare lightning stars msnow airballoon vignette ladyBugs chameleon".split(" "))
			assertNotNull(key, screen.findPreference(key));
		// Swipe emulation is on by default, so both auto-pan entries start disabled. After one is
		// re-enabled by hand, any stored change is expected to disable it again.
		assertFalse(screen.findPreference("autoSwipe").isEnabled());
		assertFalse(screen.findPreference("autoPanSpeed").isEnabled());
		screen.findPreference("autoSwipe").setEnabled(true);
		((CheckBoxPreference) screen.findPreference("stars")).setChecked(false);
		assertFalse(prefs.getBoolean("stars", true));
		assertFalse(screen.findPreference("autoSwipe").isEnabled());
	}

	@Test
	public void shareOffersAChooser() {
		dchameleonSettings settings = Robolectric.buildActivity(dchameleonSettings.class).setup().get();
		settings.sharePreference.performClick(settings.getPreferenceScreen());
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Share to...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Text to share.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void storedSettingsReachTheSceneAndEachChangeSendsThemAll() throws Exception {
		// Committed before the host is built, so these are the values read when the engine starts.
		prefs.edit().putString("bgImage", "1").putBoolean("stars", false).commit();
		new WallpaperHost(false);
		assertTrue(unity().containsAll(List.of(CAMERA + "changeBgImage(1)", CAMERA + "changestars(false)", CAMERA + "changeChameleon(true)")));
		ShadowLog.clear();
		prefs.edit().putString("moonColor", "1").commit();
		// One changed key still sends every setting: 13 messages, with the moon color among them.
		assertEquals(13, unity().size());
		assertTrue(unity().contains(CAMERA + "changeMoonColor(1)"));
	}

	@Test
	public void shownResumesHiddenPausesDestroyedQuits() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		ShadowLog.clear();
		host.show(true);
		host.show(false);
		host.service.destroy();
		// Hiding sends PauseMediaVolume before pausing, and destroying the service quits the
		// player.
		assertEquals(List.of("resume", "PauseMediaVolume(401)", "pause", "quit"), unity());
	}

	@Test
	public void pagingMovesTheCameraOutsidePreviewWhileSwipeEmulationIsOff() throws Exception {
		prefs.edit().putBoolean("swipeEmul", false).commit();
		WallpaperHost preview = new WallpaperHost(true), home = new WallpaperHost(false);
		preview.show(true);
		preview.page(0.25f);
		home.show(true);
		home.page(0.75f);
		prefs.edit().putBoolean("swipeEmul", true).commit();
		home.page(0.5f);
		// With swipeEmul off, the preview's 0.25 is ignored and home's 0.75 is sent; once
		// swipeEmul is back on, home's 0.5 is not sent.
		assertEquals(List.of(CAMERA + "SetCamOffset(0.75)"), sent("SetCamOffset"));
	}

	@Test
	public void touchIsSentAsXY() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show(true);
		host.touch(ACTION_DOWN, 120f, 340.5f);
		assertEquals(List.of(CAMERA + "SendTouchXY(120.0,340.5)"), sent("SendTouchXY"));
	}

	@Test
	public void swipePansTheCameraOnlyWhileSwipeEmulationIsOn() throws Exception {
		WallpaperHost host = new WallpaperHost(false);
		host.show(true);
		taps(host, 500, 400, 300);
		// Points 500, 400, 300 give two scrolls of 100 px each. With the 320-px system display
		// width, 0.5 + 100/320 = 0.8125, then 1.125 is clamped to 1.0.
		assertEquals(List.of(CAMERA + "SetCamOffset(0.8125)", CAMERA + "SetCamOffset(1.0)"), sent("SetCamOffset"));
		prefs.edit().putBoolean("swipeEmul", false).commit();
		taps(host, 300, 400, 500);
		// With swipe emulation off, the reverse swipe adds no offset message.
		assertEquals(2, sent("SetCamOffset").size());
	}

	@Test
	public void doubleTapOpensTheCurrentWallpapersSettingsUnlessOffOrNoneIsSet() throws Exception {
		WallpaperHost preview = new WallpaperHost(true);
		preview.show(true);
		taps(preview, 500);
		taps(preview, 500);
		// A double tap in a preview starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		WallpaperHost home = new WallpaperHost(false);
		home.show(true);
		taps(home, 500);
		taps(home, 500);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(dchameleonSettings.class.getName(), started.getComponent().getClassName());
		// The activity is started from outside an activity, so Android requires a new task.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		prefs.edit().putBoolean("doubleTap", false).commit();
		taps(home, 500);
		taps(home, 500);
		// With doubleTap off, the same two taps start nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void engineUsesThePlayersGlesVersion() throws Exception {
		// gles_mode in the player's own settings picks the GLES version given to both the context
		// factory and the renderer, as the first GLWallpaper log line shows.
		new UnityPlayer(app).getSettings().edit().putInt("gles_mode", 3).commit();
		new WallpaperHost(false);
		assertEquals("setRenderMode(1) with ContextFactory(3), ConfigChooser(5,6,5,0,16,0), GLES20Unity(3)",
				ShadowLog.getLogsForTag("GLWallpaper").get(0).msg);
	}
}
