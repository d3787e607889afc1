// Stand-in for the GL wallpaper library's EGL config chooser: it keeps the sizes it is given.
package com.mirage.livewallpaper.glLibrary;

public class ConfigChooser {
	private final String sizes;

	public ConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
		sizes = red + "," + green + "," + blue + "," + alpha + "," + depth + "," + stencil;
	}

	@Override
	public String toString() {
		return "ConfigChooser(" + sizes + ")";
	}
}
