/*
 * WebView client for the information page. It sends mailto links and any URL containing
 * "launchbrowser" to an external ACTION_VIEW intent, lets other URLs load in the WebView, and
 * hides the loading background once a page finishes.
 */
package app.info;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvatix.ReverseLookup.ui.information_page.InformationPageFragment;

public class InfoWebViewClient extends WebViewClient {
    public final InformationPageFragment fragment;

    public InfoWebViewClient(InformationPageFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Returning true means another app got the link, so the WebView skips loading it.
     */
    public final boolean handleUri(final Uri uri) {
        final String host = uri.getHost();
        final String scheme = uri.getScheme();

        // See if it's a mailto link
        if (uri.toString().startsWith("mailto:")){
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            this.fragment.requireView().getContext().startActivity(browser);
            return true;
        }
        if (uri.toString().contains("launchbrowser")){
            Intent browser = new Intent(Intent.ACTION_VIEW, uri);
            this.fragment.requireView().getContext().startActivity(browser);
            return true;
        }

        return false;
    }

    /**
     * The null check lets this run when no loading background view is set.
     */
    public void onPageFinished(WebView view, String url){
        if (this.fragment.loadingBackground != null) {
            fragment.loadingBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Both overloads go through handleUri, so older and newer API levels behave the same.
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return handleUri(Uri.parse(url));
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        return handleUri(request.getUrl());
    }
}
