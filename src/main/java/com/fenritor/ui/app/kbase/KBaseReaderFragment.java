package com.fenritor.ui.app.kbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.fenritor.R;
import com.fenritor.util.Log;

/**
 * Screen that shows one document file (a video, a book...) in a viewer made by the subclass,
 * with the navigation bar, bottom bar and the viewer's own controls shown and hidden together.
 */
public abstract class KBaseReaderFragment extends KBaseScreenFragment {

	/**
	 * The viewer's own controls, shown and hidden with the bars.
	 */
	public interface IDocViewerControls {
		void showControls(boolean animation);

		void hideControls(boolean animation);
	}

	private IDocViewerControls mDocController;

	@Override
	protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
		View viewer = null;
		// If the viewer fails, the body view is null. If only the controller fails, the viewer is
		// kept without its own controls.
		try {
			viewer = onCreateDocViewer(inflater, savedInstanceState, getDocFilePath());
			mDocController = onCreateDocController();
		} catch (Exception e) {
			Log.printStackTrace(e);
			reportInitDocViewerError();
		}
		return viewer;
	}

	/**
	 * Tells the user that the document can't be shown.
	 */
	protected void reportInitDocViewerError() {
		getActivityHelper().showErrorDlg(R.string.error);
	}

	public void showControls(boolean animation) {
		// Each part is toggled only if present, so a reader with no bars or no controls still
		// works.
		if (hasNavigationBar()) {
			setDisplayNavigationBar(true, animation);
		}
		if (hasBottomBar()) {
			setDisplayBottomBar(true, animation);
		}
		// Null when creation failed or the subclass returned none.
		if (mDocController != null) {
			mDocController.showControls(animation);
		}
	}

	public void hideControls(boolean animation) {
		if (hasNavigationBar()) {
			setDisplayNavigationBar(false, animation);
		}
		if (hasBottomBar()) {
			setDisplayBottomBar(false, animation);
		}
		if (mDocController != null) {
			mDocController.hideControls(animation);
		}
	}

	/**
	 * May throw; onCreateBodyView catches the exception and shows the error dialog.
	 */
	protected abstract View onCreateDocViewer(LayoutInflater inflater, Bundle savedInstanceState, String docFilePath) throws Exception;

	protected abstract IDocViewerControls onCreateDocController();

	protected abstract String getDocFilePath();
}
