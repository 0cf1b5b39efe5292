/*
 * Keeps one boolean in the private "adsun_prefs" SharedPreferences file under the item's name. The
 * typed getValue and setValue delegate to the Object-based overrides, which reopen the file on
 * every call.
 */
package it.mahd.taxidriver.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a boolean under this item's name in the shared "adsun_prefs" file.
 */
public class BooleanPrefs extends PrefsItem {
	private boolean defValue;

	public BooleanPrefs(Context context, String name, boolean defaultValue) {
		super(context, name);
		defValue = defaultValue;
	}

	@Override
	public void setPrefValue(Object value) {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A non-Boolean value throws ClassCastException, and null throws NullPointerException when
		// it is unboxed for putBoolean.
		editor.putBoolean(this.getName(), (Boolean) value);
		// commit writes synchronously on the calling thread before returning.
		editor.commit();
	}

	@Override
	public Object getPrefValue() {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		return settings.getBoolean(this.getName(), defValue);
	}

	public boolean getValue() {
		return (Boolean) getPrefValue();
	}

	public void setValue(boolean value) {
		setPrefValue(value);
	}
}
