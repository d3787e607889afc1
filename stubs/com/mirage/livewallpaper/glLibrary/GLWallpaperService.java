// Stand-in for the GL wallpaper library's service, which can't be had here (no GL under the host):
// its engine keeps what it is handed and logs it under the tag "GLWallpaper"; nothing is rendered.
package com.mirage.livewallpaper.glLibrary;

import android.service.wallpaper.WallpaperService;
import android.util.Log;

public abstract class GLWallpaperService extends WallpaperService {
	static final String TAG = "GLWallpaper";

	public static class GLEngine extends WallpaperService.Engine {
		private ContextFactory contextFactory;
		private ConfigChooser configChooser;
		private GLES20Unity renderer;

		public GLEngine(GLWallpaperService service) {
			service.super();
		}

		public void setEGLContextFactory(ContextFactory factory) {
			contextFactory = factory;
		}

		public void setEGLConfigChooser(ConfigChooser chooser) {
			configChooser = chooser;
		}

		public void setRenderer(GLES20Unity renderer) {
			this.renderer = renderer;
		}

		public void setRenderMode(int renderMode) {
			Log.i(TAG, "setRenderMode(" + renderMode + ") with " + contextFactory + ", " + configChooser + ", " + renderer);
		}
	}
}
