/*
 * Hosts a WebView as the body of a screen fragment. onCreateBodyView builds the view through the
 * overridable onCreateWebView, passes it to onWebViewCreated, and then loads whatever URL the
 * subclass returns from onCreateWebViewURL. The inner KWebViewClient and KWebChromeClient route
 * page-start, page-finish, link-loading and progress events back into protected hook methods, and
 * they show or hide a progress indicator around each load. A single WebView field is shared by the
 * loaders, the cancel listeners and onDestroy, which stops, detaches and destroys it.
 */
package com.fenritor.ui.app.kbase;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenritor.ui.fragment.BaseNavigationChildFragment;
import com.fenritor.util.Log;

public abstract class KBaseWebViewFragment extends KBaseScreenFragment {

    private WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before onCreateBodyView triggers the first load, because KWebViewClient checks
        // hasInnerProgressBar() on every page start and finish to choose between the inner
        // progress bar and the activity progress dialog.
        setHasInnerProgressBar(true);
    }

    @Override
    protected View onCreateBodyView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The field must be assigned before loadUrl runs, since loadUrl and the cancel listeners
        // read mWebview rather than a parameter.
        mWebview = onCreateWebView(inflater, savedInstanceState);
        onWebViewCreated(savedInstanceState, mWebview);
        loadUrl();
        return mWebview;
    }

    /**
     * Does nothing when the subclass returns null or an empty string, so a subclass can hold off
     * and call this again later; any page still loading is stopped before the new load starts.
     */
    protected void loadUrl() {
        String urlString = onCreateWebViewURL();
        if(!TextUtils.isEmpty(urlString)) {
            mWebview.stopLoading();
            mWebview.loadUrl(urlString);
        }
    }

    /**
     * Called every time loadUrl runs, including once while the body view is being created.
     */
    protected abstract String onCreateWebViewURL();

    @Override
    public void onDestroy() {

        // Any exception here, for example when getParent() returns null, is logged and swallowed
        // so that super.onDestroy() still runs.
        try {
            mWebview.stopLoading();
            //detach from parent view
            ViewGroup parent = ((ViewGroup) mWebview.getParent());
            // The view is taken out of its parent before destroy(), so the view hierarchy does not
            // keep a destroyed WebView.
            parent.removeView(mWebview);
            mWebview.destroy();
        }catch (Exception e) {
            Log.printStackTrace(e);
        }

        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebView onCreateWebView(LayoutInflater inflater, Bundle savedInstanceState) {
        // This local shadows the field; the field only receives the returned view in
        // onCreateBodyView.
        WebView mWebview = new WebView(getActivity());

        //initial scale as a percentage of the current scale
        final float scale = mWebview.getScale();
        // The scale is turned into a percentage for setInitialScale; for example, a scale of 1.5
        // gives 150.
        int newScale = (int) (100 * scale);

        //allow using js on webview
        mWebview.getSettings().setJavaScriptEnabled(true);

        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(false);
        mWebview.setInitialScale(newScale);

        //set webviewclient to handle hrefs
        mWebview.setWebViewClient(new KWebViewClient());

        mWebview.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);

        //enable browser storage
        mWebview.getSettings().setDomStorageEnabled(true);

        // Without a chrome client, no progress events would reach onWebViewProgressChanged.
        mWebview.setWebChromeClient(new KWebChromeClient());

        mWebview.getSettings().setLoadsImagesAutomatically(true);

        mWebview.getSettings().setAppCacheEnabled(true);
        // The app cache is switched on, but LOAD_NO_CACHE makes each load fetch from the network
        // rather than the HTTP cache.
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        return mWebview;
    }

    /**
     * Runs once, right after onCreateWebView and before the first loadUrl, so subclasses can
     * adjust the view before anything loads.
     */
    protected void onWebViewCreated(Bundle savedInstanceState, WebView webview) {}

    protected void onWebViewPageStarted(WebView view, String url, Bitmap favicon) {}

    protected void onWebViewPageFinished(WebView view, String url) {}

    /**
     * Returning true tells KWebViewClient the subclass has handled the URL; false falls back to
     * the default WebViewClient behaviour.
     */
    protected boolean onWebViewShouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    protected void onWebViewProgressChanged(WebView view, int newProgress) {}

    /**
     * Only called when the user cancels the inner progress bar during a load; cancelling the
     * dialog does not call it.
     */
    protected void onLoadingError() {}

    public class KWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url){
            if(onWebViewShouldOverrideUrlLoading(webView, url))
                return true;

            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if(hasInnerProgressBar()) {
                // Cancelling stops the load and reports it through onLoadingError, so subclasses
                // treat a cancelled load as a failed one.
                BaseNavigationChildFragment.OnCancelListener onCancel = new BaseNavigationChildFragment.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        mWebview.stopLoading();

                        onLoadingError();
                    }
                };
                showInnerProgressBar(true, onCancel);
            } else {
                DialogInterface.OnCancelListener onCancel = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mWebview.stopLoading();
                    }
                };
                // Cancelling this dialog only stops loading and does not call onLoadingError.
                getActivityHelper().showProgressDlg(onCancel);
            }

            // The subclass hook runs after the progress UI is already showing.
            onWebViewPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Repeats the hasInnerProgressBar() check from onPageStarted, so the indicator that is
            // hidden is the same kind that was shown.
            if(hasInnerProgressBar())
                showInnerProgressBar(false);
            else
                getActivityHelper().dismissProgressDlg();

            onWebViewPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Any SSL error, an untrusted issuer included, cancels the request.
            handler.cancel();
        }
    }

    public class KWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Passes the load progress, from 0 to 100, on to the subclass hook.
            onWebViewProgressChanged(view, newProgress);
        }
    }

    /**
     * Returns null until onCreateBodyView has run.
     */
    public WebView getWebView() {
        return mWebview;
    }
}
