/*
 * Acts as the system for tests. The constructor can make dchameleon the current wallpaper, then
 * binds its service and attaches an engine through a proxy connection, keeping the engine it is
 * handed. show, touch and page then drive that engine or its window, each idling the main looper
 * so posted work runs before they return. unity() reads back what UnityPlayer logged.
 */
package com.sollatec.mountain3dlwp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.android.internal.view.BaseIWindow;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The phone's part, shared by StartOnPhone and the tests: sets dchameleon as the live wallpaper (or
 * only previews it), binds it and attaches an engine the way the system does, then shows, touches,
 * pages and hides it through what the system holds.
 */
final class WallpaperHost {
	final ServiceController<dchameleon> service = Robolectric.buildService(dchameleon.class).create();
	IWallpaperEngine engine;

	WallpaperHost(boolean preview) throws Exception {
		dchameleon wallpaper = service.get();
		if (!preview) {
			// setWallpaperComponent needs this permission. A preview skips both steps, so it never
			// becomes the current wallpaper.
			shadowOf(wallpaper.getApplication()).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
			WallpaperManager.getInstance(wallpaper).setWallpaperComponent(new ComponentName(wallpaper, dchameleon.class));
		}
		// Robolectric's display starts in an unknown state, in which no engine becomes visible.
		Map<Integer, DisplayInfo> displays = ReflectionHelpers.getField(
				ReflectionHelpers.getField(Shadow.extract(DisplayManagerGlobal.getInstance()), "mDm"), "displayInfos");
		displays.get(Display.DEFAULT_DISPLAY).committedState = Display.STATE_ON;
		// Every connection call returns null; the only one acted on is attachEngine, whose engine
		// is recorded.
		IWallpaperConnection connection = (IWallpaperConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IWallpaperConnection.class}, (proxy, method, args) -> {
					if (method.getName().equals("attachEngine"))
						engine = (IWallpaperEngine) args[0];
					return null;
				});
		// Attaches the way the system would: with the preview flag, a 1080 by 1920 size, an empty
		// padding rect and the default display.
		IWallpaperService.Stub.asInterface(wallpaper.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
				.attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 1080, 1920,
						new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
		// Runs whatever attach left queued on the main looper before the constructor returns.
		idleFor(0);
	}

	void show(boolean visible) throws Exception {
		engine.setVisibility(visible);
		idleFor(0);
	}

	/** One touch event now, then 50 ms pass. */
	void touch(int action, float x, float y) throws Exception {
		long now = SystemClock.uptimeMillis();
		engine.dispatchPointer(MotionEvent.obtain(now, now, action, x, y, 0));
		// Each event advances the clock by 50 ms, so a down and an up make a 50 ms tap.
		idleFor(50);
	}

	/** The launcher's paging, as the window manager hands it to the wallpaper's window. */
	void page(float xOffset) {
		// The engine handed over wraps the real Engine in mEngine, and that Engine's mWindow is
		// what receives offsets from the window manager.
		BaseIWindow window = ReflectionHelpers.getField(ReflectionHelpers.getField(engine, "mEngine"), "mWindow");
		window.dispatchWallpaperOffsets(xOffset, 0.5f, 0.25f, 0f, 0f, false);
		idleFor(0);
	}

	static void idleFor(long millis) {
		// Advances the paused main looper's clock and runs what falls due; 0 runs only what is
		// already due.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** What reached the Unity player, in order. */
	static List<String> unity() {
		// Messages come back in logged order and include everything since the last
		// ShadowLog.clear().
		return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
	}
}
