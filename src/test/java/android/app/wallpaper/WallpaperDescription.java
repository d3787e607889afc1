package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric's wallpaper shadow names this SDK 36 class, which SDK 35
 * lacks; this empty class lets WallpaperManager load.
 */
public final class WallpaperDescription {
}
