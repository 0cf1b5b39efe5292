/*
 * Keeps one String in the private "adsun_prefs" SharedPreferences file under the item's name. The
 * typed accessors delegate to the Object-based overrides.
 */
package it.mahd.taxidriver.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a String under this item's name in the shared "adsun_prefs" file.
 */
public class StringPrefs extends PrefsItem {
	private String defValue;

	public StringPrefs(Context context, String name, String defaultValue) {
		super(context, name);
		defValue = defaultValue;
	}

	@Override
	public void setPrefValue(Object value) {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Passing null here removes the key, so a later getValue returns defValue. For example,
		// after setValue(null) on an item built with "x", the read gives "x".
		editor.putString(this.getName(), (String) value);
		editor.commit();
	}

	@Override
	public Object getPrefValue() {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		// A non-String entry under this name makes getString throw ClassCastException.
		return settings.getString(this.getName(), defValue);
	}

	public String getValue() {
		return (String) getPrefValue();
	}

	public void setValue(String value) {
		setPrefValue(value);
	}
}
