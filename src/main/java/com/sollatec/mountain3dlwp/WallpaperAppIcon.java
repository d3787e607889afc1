/*
 * Opens the settings screen on launch and finishes at once, so this activity never stays on screen
 * itself.
 */
package com.sollatec.mountain3dlwp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WallpaperAppIcon extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, dchameleonSettings.class);
		startActivity(intent);
		finish();
	}
	

}
