package android.support.v4.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.fenritor.ui.fragment.BaseNavigationChildFragment;

/**
 * Page of the navigation stack whose body is the preference list (id android.R.id.list).
 */
public abstract class PreferenceFragment extends BaseNavigationChildFragment {

	@Override
	protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		// Code that looks up the preference list by the id android.R.id.list finds this view.
		list.setId(android.R.id.list);
		return list;
	}
}
