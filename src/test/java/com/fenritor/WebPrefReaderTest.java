/*
 * Checks library pages that wrap a web view, a preference list and a document reader, each hosted
 * as the root of a test activity. The web page is checked through the shadow WebView's recorded
 * URL and client, with the page callbacks called by hand. The preference page then replaces itself
 * with a reader whose document fails to open, and the activity helper's alert is what shows the
 * failure.
 */
package com.fenritor;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.fenritor.ui.app.kbase.KBasePreferenceFragment;
import com.fenritor.ui.app.kbase.KBaseReaderFragment;
import com.fenritor.ui.app.kbase.KBaseWebViewFragment;
import com.fenritor.ui.fragment.BaseNavigationChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileNotFoundException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class WebPrefReaderTest {

	/**
	 * The shadow WebView only records loaded URLs, so nothing needs to listen at this address.
	 */
	static final String URL = "http://127.0.0.1:8080/help";

	/** A caller's web page for one URL. */
	public static class Web extends KBaseWebViewFragment {
		String finished;

		protected String onCreateWebViewURL() {
			return URL;
		}

		protected void onWebViewPageFinished(WebView view, String url) {
			finished = url;
		}
	}

	/**
	 * No overrides, so the base preference page supplies the body view checked in the test.
	 */
	public static class Prefs extends KBasePreferenceFragment {
	}

	/** A reader whose document can't be opened. */
	public static class Reader extends KBaseReaderFragment {
		/**
		 * Throwing here sends the reader down its failure path, which the test sees as an alert
		 * dialog.
		 */
		protected View onCreateDocViewer(LayoutInflater inflater, Bundle b, String path) throws Exception {
			throw new FileNotFoundException(path);
		}

		protected IDocViewerControls onCreateDocController() {
			return null;
		}

		protected String getDocFilePath() {
			return "/none.pdf";
		}
	}

	/** The web page loads its URL and shows its inner progress only while a page loads. */
	@Test
	public void webPageLoadsItsUrlWithProgressWhileLoading() {
		final Web page = new Web();
		LibHost.root = () -> page;
		Robolectric.buildActivity(LibHost.class).setup();
		WebView web = page.getWebView();
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The shadow never loads the page, so the client's callbacks are called by hand to drive
		// the progress bar on and off.
		client.onPageStarted(web, URL, null);
		assertTrue(page.isShowingProgressBar());
		client.onPageFinished(web, URL);
		assertFalse(page.isShowingProgressBar());
		assertEquals(URL, page.finished);
	}

	/** A preference page shows its list and hands its place to a reader, which reports a document it can't open. */
	@Test
	public void preferencePageAndFailingReader() {
		final Prefs prefs = new Prefs();
		LibHost.root = () -> prefs;
		LibHost a = Robolectric.buildActivity(LibHost.class).setup().get();
		assertTrue(prefs.getBodyView() instanceof ListView);
		// The list carries the platform's list id, which list-based preference screens look up.
		assertEquals(android.R.id.list, prefs.getBodyView().getId());
		Reader reader = new Reader();
		// Replaces the preference page on the stack; the idle below runs the transaction and the
		// reader's view creation.
		prefs.replaceFragment(reader, BaseNavigationChildFragment.TRANSITION_PAGING_FORWARD);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(reader, a.getTransitionFragment().getCurrentChildFragmentOnStack());
		assertTrue(a.getActivityHelper().isShowingAlertDlg());
	}
}
