/*
 * Wraps the private "Conf" SharedPreferences file with typed getters and setters, and exposes a
 * process-wide instance through getMe(). The first instance constructed becomes the shared one and
 * later constructions do not replace it, so a constructor call must come before any getMe().
 * Getters return false, -1 or null when a key is absent. Each setter writes one key and commits
 * synchronously.
 */
package com.evverex.she.kde5AnalogClockPlasmoid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class ConfigurationPreferences implements Serializable {


	private static final long serialVersionUID = 1L;
	private static ConfigurationPreferences configuration;

	
	SharedPreferences  preferences;
	/**
	 * Later instances still open their own handle to the same file but are reachable only through
	 * the caller's reference.
	 */
	public ConfigurationPreferences( Context ctx) {
		if (configuration == null) {
			configuration = this;
		}

		preferences = ctx.getSharedPreferences("Conf", Context.MODE_PRIVATE);
	}

	public static ConfigurationPreferences getMe() {
		return configuration;
	}
	
	
	public boolean getGenericBooleanPreferences(String preferenceKey) {
		return preferences.getBoolean(preferenceKey, false);
	}

	public void setGenericBooleanPreferences(String preferenceKey, boolean  value) {
		SharedPreferences.Editor preferences_editor = preferences.edit();
		preferences_editor.putBoolean(preferenceKey, value );
		preferences_editor.commit();
	}
	
	public int getGenericIntPreferences(String preferenceKey) {
		// A stored -1 cannot be told apart from a missing key.
		return preferences.getInt(preferenceKey, -1);
	}

	public void setGenericIntPreferences(String preferenceKey, int  value) {
		SharedPreferences.Editor preferences_editor = preferences.edit();
		preferences_editor.putInt(preferenceKey, value );
				preferences_editor.commit();
	}

	public String getUniqueIdentifier() {
		return preferences.getString("UniqueIdentifier", null);
	}

	public void setUniqueIdentifier(String UniqueIdentifier) {
		SharedPreferences.Editor preferences_editor = preferences.edit();
		preferences_editor.putString("UniqueIdentifier", UniqueIdentifier);
		preferences_editor.commit();
	}
	public String getGenericStringPreferences(String preferenceKey) {
		return preferences.getString(preferenceKey, null);
	}

	public void setGenericStringPreferences(String preferenceKey, String  value) {
		SharedPreferences.Editor preferences_editor = preferences.edit();
		preferences_editor.putString(preferenceKey, value );
		preferences_editor.commit();
	}

}
