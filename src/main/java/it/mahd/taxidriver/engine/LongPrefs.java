/*
 * Persists one long preference in the private SharedPreferences file "adsun_prefs", keyed by
 * getName() from PrefsItem. getPrefValue reads it back with the int default widened to long. The
 * typed getValue and setValue wrap the Object-based overrides with casts.
 */
package it.mahd.taxidriver.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class LongPrefs extends PrefsItem {
	
	private int defValue;
	public LongPrefs(Context context, String name, int defaultValue) {
		super(context, name);
		defValue = defaultValue;
	}
	@Override
	public void setPrefValue(Object value) {
		Long v = (Long) value;
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putLong(this.getName(), v);
		editor.commit();
	}
	
	@Override
	public Object getPrefValue() {
		SharedPreferences settings = context.getSharedPreferences("adsun_prefs", Context.MODE_PRIVATE);
		return settings.getLong(this.getName(), defValue);
	}
	
	public Long getValue(){
		return (Long) getPrefValue();
	}
	public void setValue(Long value){
		setPrefValue(value);
	}

}
