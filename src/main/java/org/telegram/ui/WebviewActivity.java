/*
 * A fragment that puts a given title in its action bar and loads a given URL into a WebView
 * filling the fragment. The back button finishes it.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;

/** A web page inside the app. */
public class WebviewActivity extends BaseFragment {

    private final String title;
    private final String url;

    /**
     * Only stored here; the page loads when createView runs.
     */
    public WebviewActivity(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(title);
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Item id -1 is the only one handled; other ids do nothing.
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        fragmentView = webView;
        return fragmentView;
    }
}
