/*
 * Keeps one int in the private "adsun_prefs" SharedPreferences file under the item's name.
 * getValue and setValue are typed wrappers over the Object-based overrides.
 */
package it.mahd.taxidriver.engine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores a int under this item's name in the shared "adsun_prefs" file.
 */
public class IntPrefs extends PrefsItem {
	private int defValue;

	public IntPrefs(Context context, String name, int defaultValue) {
		super(context, name);
		defValue = defaultValue;
	}

	@Override
	public void setPrefValue(Object value) {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A non-Integer value throws ClassCastException, and null throws NullPointerException on
		// unboxing.
		editor.putInt(this.getName(), (Integer) value);
		editor.commit();
	}

	@Override
	public Object getPrefValue() {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		// Returns defValue when the key is absent. Because every item type shares one file, a
		// non-int stored under the same name makes getInt throw ClassCastException.
		return settings.getInt(this.getName(), defValue);
	}

	public int getValue() {
		return (Integer) getPrefValue();
	}

	public void setValue(int value) {
		setPrefValue(value);
	}
}
