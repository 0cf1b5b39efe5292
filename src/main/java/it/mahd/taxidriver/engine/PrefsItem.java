package it.mahd.taxidriver.engine;

import android.content.Context;

/**
 * One value kept in the app's "adsun_prefs" file under this item's name.
 */
public abstract class PrefsItem {
	protected Context context;
	/**
	 * This is the key in the file. Items with the same name share one stored value, so their types
	 * must agree.
	 */
	private String name;

	public PrefsItem(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public abstract void setPrefValue(Object value);

	public abstract Object getPrefValue();
}
