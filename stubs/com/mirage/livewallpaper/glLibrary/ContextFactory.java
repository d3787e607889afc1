// Stand-in for the GL wallpaper library's EGL context factory: it keeps the GLES version it is given.
package com.mirage.livewallpaper.glLibrary;

public class ContextFactory {
	private final int glesVersion;

	public ContextFactory(int glesVersion) {
		this.glesVersion = glesVersion;
	}

	@Override
	public String toString() {
		return "ContextFactory(" + glesVersion + ")";
	}
}
