/*
 * Shows the wallpaper's preference screen over the same preference file that the wallpaper service
 * reads, so each edit reaches the service's listener. It keeps "swipeEmul" and "autoSwipe" from
 * both being usable at once, rechecking once at start and on every change. A share entry sends a
 * fixed text through the system chooser.
 */
package com.sollatec.mountain3dlwp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

@SuppressWarnings("deprecation")
public class dchameleonSettings extends PreferenceActivity implements
	SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Entry with key "share", bound in onCreate to the share click handler.
     */
    Preference sharePreference;

    
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
	    String key) {
	updateLinkedPreferences(sharedPreferences);
    }

    /**
     * While swipeEmul is checked, autoSwipe and autoPanSpeed are disabled; unchecked, they are
     * enabled again. The second block only acts once autoSwipe is enabled.
     */
    private void updateLinkedPreferences(SharedPreferences sharedPreferences) {

	// Example: with swipeEmul and autoSwipe both stored true and both entries enabled, the first
	// block disables autoSwipe and autoPanSpeed, so the second block is skipped and swipeEmul
	// stays usable.
	if (getPreferenceScreen().findPreference("swipeEmul").isEnabled()) {
	    if (sharedPreferences.getBoolean("swipeEmul", true)) {
		getPreferenceScreen().findPreference("autoSwipe").setEnabled(false);
		getPreferenceScreen().findPreference("autoPanSpeed").setEnabled(false);
	    } else {
		getPreferenceScreen().findPreference("autoSwipe").setEnabled(true);
		getPreferenceScreen().findPreference("autoPanSpeed").setEnabled(true);
	    }
	}
	if (getPreferenceScreen().findPreference("autoSwipe").isEnabled()) {
		if (sharedPreferences.getBoolean("autoSwipe", true)) {
			getPreferenceScreen().findPreference("swipeEmul").setEnabled(
				false);
		
		} else
			getPreferenceScreen().findPreference("swipeEmul").setEnabled(true);
	}
		
	

    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	    
		// The file name must be set before the XML is inflated, so the entries read and write that
		// file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(dchameleon.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.wallpaper_settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		
		sharePreference = findPreference("share");
		sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "Text to share.");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share to..."));

				return true;			
				
				
			}
		});
	
		// Applies the linking once at start, since the listener only fires on later changes.
		updateLinkedPreferences(getPreferenceManager()
				.getSharedPreferences());
    }

	@Override
    protected void onDestroy() {
	
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
    }

	
    
}
