/*
 * Runs the wallpaper as a Unity scene drawn through a GL engine. The service creates one
 * UnityPlayer and one renderer in onCreate, and every engine it hands out shares them. Engine
 * callbacks pause and resume the player as visibility changes, and forward touches and home-screen
 * offsets to the scene's "Main Camera" object as string messages. getInitPref reads the settings
 * from a private preference file and pushes them to the same object, both when an engine is built
 * and whenever a preference changes. A double tap can open the settings screen.
 */
package com.sollatec.mountain3dlwp;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

public class dchameleon extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{

	private UnityPlayer player;
	private GLES20Unity renderer;
	/**
	 * Read from the player's "gles_mode" setting in onCreate, falling back to 2; the same value is
	 * given to both the renderer and the EGL context factory.
	 */
	private int glesVersion = 2;
	private GestureLstr simulateSwipe;
	private GestureDetector gd;
	private boolean enableDoubleTap = true;
	/**
	 * Starts false, but getInitPref overwrites it with the stored "swipeEmul" value, which
	 * defaults to true; while it is true, home-screen offsets are not sent to the scene.
	 */
	private boolean swipeEmul = false;
	private String bgImage;
	private String chameleonColor;
	private String cloudColor;
	private String moonColor;
	private boolean lightRays;
	private boolean sunFlare;
	private boolean lightning;
	private boolean stars;
	private boolean msnow;
	private boolean airballoon;
	private boolean vignette;
	private boolean ladyBugs;
	private boolean chameleon;
	/**
	 * Preference file name shared with the settings activity, which writes the values this service
	 * listens to.
	 */
	public final static String SHARED_PREFS_NAME="DLWUnityLWSettings";
	private SharedPreferences pPrefs;
	
	@Override
	public void onCreate() {
		super.onCreate();
		player = new UnityPlayer(this);
		// The player must exist before its settings can be read and before the renderer that wraps
		// it is built.
		glesVersion = player.getSettings().getInt("gles_mode", 2);
		renderer = new GLES20Unity(player, glesVersion);
		
		simulateSwipe = new GestureLstr();
		
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE); 
		// Registered here so edits made in the settings screen reach getInitPref; onDestroy
		// removes it first.
		pPrefs.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onDestroy() {
		pPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
		// quit runs after the listener is removed, so no later preference change calls getInitPref
		// once the player has quit.
		if (player != null)
			player.quit();
	}

	@Override
	public Engine onCreateEngine() {
		
		WallpaperEngine myEngine = new WallpaperEngine(this);
		// Without this flag the engine's onTouchEvent receives no events, so neither touch
		// forwarding nor double tap would work.
		myEngine.setTouchEventsEnabled(true);
		
		return myEngine;
	}

	class WallpaperEngine extends GLEngine {
		public WallpaperEngine(GLWallpaperService service) {
			super(service);
			setEGLContextFactory(new ContextFactory(glesVersion));
			setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
			setRenderer(renderer);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			
			// The detector is fed from onTouchEvent; GestureLstr gets its ordinary gesture
			// callbacks, while the listener below acts only on double taps.
			gd = new GestureDetector(service,simulateSwipe);
			gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
				
				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}
				
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					
					// The flag is read at tap time, so a preference change takes effect without
					// rebuilding the engine.
					if(dchameleon.this.enableDoubleTap)
						startSettingsActivity();
					return false;
				}
				
				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return false;
				}
			});
			// Every engine built, such as a preview engine and a home-screen engine, triggers a
			// full resend of all stored settings.
			getInitPref();
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			/* A "visible" report is ignored while the engine is not yet visible */

			if (isVisible() || !visible) {
				super.onVisibilityChanged(visible);
				if (player != null) {
					if (visible) {
						player.resume();
						// Called on every switch to visible, right after the player resumes.
						renderer.PauseMediaVolume("401");
					}

					else
						player.pause();
				}
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			// Matches the player to the current visibility before the base class sets up the
			// surface.
			if (player != null) {
				if (isVisible()) {
					player.resume();
				}
				else
					player.pause();
			}

			super.onSurfaceCreated(holder);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			
			// Offsets drive the camera only outside preview and only while swipe emulation is off;
			// for example, an xOffset of 0.5 is sent as "0.5".
			if (player != null && !isPreview() && !swipeEmul) {
				UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(xOffset));
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			
			if(player != null){
				// Each touch goes as one "x,y" string of float text, such as "120.0,340.5", and is
				// sent before the gesture detector sees the event.
				UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY", event.getX() + "," + event.getY());
			}
			gd.onTouchEvent(event);
		}
		

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any key change rereads every setting and resends all of them, not only the one that
		// changed.
		getInitPref();
	}
	
	/**
	 * Reads each setting with its default, stores it in a field and sends it to the scene at once;
	 * strings default to "0" and booleans to true, and booleans travel as "true" or "false". It
	 * needs pPrefs and simulateSwipe, both created in onCreate.
	 */
	private void getInitPref(){
		this.enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
		this.swipeEmul = pPrefs.getBoolean("swipeEmul", true);
		
		// Keeps the gesture listener in step with the swipe emulation flag.
		this.simulateSwipe.setEnabled(this.swipeEmul);

		
		this.bgImage = pPrefs.getString("bgImage","0");
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeBgImage", bgImage);
		
		this.chameleonColor=pPrefs.getString("chameleonColor","0");
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeChameleonColor", chameleonColor);

		this.moonColor=pPrefs.getString("moonColor","0");
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeMoonColor", moonColor);

		this.cloudColor=pPrefs.getString("cloudColor","0");
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeCloudColor", cloudColor);

		this.lightRays = pPrefs.getBoolean("lightRays", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeLightRays", Boolean.toString(lightRays));
		
		this.sunFlare = pPrefs.getBoolean("sunFlare", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeSunFlare", Boolean.toString(sunFlare));

		this.lightning = pPrefs.getBoolean("lightning", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changelightning", Boolean.toString(lightning));

		this.stars = pPrefs.getBoolean("stars", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changestars", Boolean.toString(stars));
		
		this.msnow = pPrefs.getBoolean("msnow", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changemsnow", Boolean.toString(msnow));

		this.airballoon = pPrefs.getBoolean("airballoon", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeairballoon", Boolean.toString(airballoon));

		this.vignette = pPrefs.getBoolean("vignette", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changevignette", Boolean.toString(vignette));

		this.ladyBugs = pPrefs.getBoolean("ladyBugs", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeLadyBugs", Boolean.toString(ladyBugs));

		this.chameleon = pPrefs.getBoolean("chameleon", true);
		
		UnityPlayer.UnitySendMessage("Main Camera", "changeChameleon", Boolean.toString(chameleon));


	}

	public void startSettingsActivity() {
	    // Opens the settings activity declared by the current wallpaper; does nothing when no live
	    // wallpaper is set or when it declares no settings activity.
	    WallpaperManager wp = (WallpaperManager) getSystemService(WALLPAPER_SERVICE);
	    WallpaperInfo info = wp.getWallpaperInfo();
	    if (info != null) {
	        String settingsActivity = info.getSettingsActivity();
	        if (settingsActivity != null) {
	            Intent intent = new Intent();
	            intent.setComponent(new ComponentName(info.getPackageName(), settingsActivity));
	            // A service has no task of its own, so starting an activity from it needs
	            // FLAG_ACTIVITY_NEW_TASK.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            startActivity(intent);
	        }
	    }
	}


}
