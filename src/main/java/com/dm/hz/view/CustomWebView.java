/*
 * A WebView subclass that turns on JavaScript in both constructors and runs a script in the
 * current page from any thread.
 */
package com.dm.hz.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView with JavaScript on, for pages that call into the app and are called back.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        // The code constructor and the XML constructor both call init, so views inflated from
        // layouts also get JavaScript.
        init();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Runs js in the loaded page, e.g. "callback('ok')". Callable from the JavaScript bridge's
     * thread: the call is posted to the view's own thread, where WebView methods must run.
     */
    public void executeJSFunction(final String js) {
        post(new Runnable() {
            @Override
            public void run() {
                // The javascript: prefix makes loadUrl evaluate js in the loaded page instead of
                // fetching a new address.
                loadUrl("javascript:" + js);
            }
        });
    }

}
