/*
 * Hosts one AdWebView for a page request and serves as its WebViewHost and PageHandler. The
 * constructor builds the page URL from the configured base address with type, model and country
 * parameters. It then wires a PageClient and settings to this object, creates the view and
 * registers it with WebViewRegistry. loadRequestUrl loads that built URL, while the handler
 * methods load or post other URLs, clear history, post work to the main thread and end the
 * WebPageSession when the page closes. These methods report success as a boolean instead of
 * throwing.
 */
package kk.aa.bb.os.web;

import android.content.Context;

import java.util.Locale;

import kk.aa.bb.libs.adsbase.engine.AdInfo;
import kk.aa.bb.libs.adsbase.engine.model.PageRequest;
import kk.aa.bb.libs.adsbase.engine.registry.WebViewRegistry;
import kk.aa.bb.libs.adsbase.engine.web.bridge.PageClient;
import kk.aa.bb.libs.adsbase.engine.web.bridge.PageHandler;
import kk.aa.bb.libs.adsbase.view.web.AdWebView;
import kk.aa.bb.libs.adsbase.view.web.callback.WebViewHost;
import kk.aa.bb.libs.adsbase.view.web.settings.WebViewSettings;
import kk.aa.bb.libs.core.util.MainThread;
import kk.aa.bb.os.config.ServerConfig;

public class WebPage implements WebViewHost, PageHandler {

    private AdWebView webView;
    private PageRequest pageRequest;

    public WebPage(Context context) {
        final PageRequest request = new PageRequest(3, 533);
        request.setMode(1);
        pageRequest = request;

        final StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerConfig.getPageBaseUrl()).append("?".trim()).append("type=")
                .append(getType()).append("&".trim()).append("model=").append(0);

        // The lang parameter carries the default locale's country code in lower case; with base B
        // and country US the URL becomes B?type=33&model=0&lang=us.
        String lang = Locale.getDefault().getCountry();
        if (lang != null) {
            stringBuffer.append("&".trim()).append("lang=").append(lang.toLowerCase());
        }
        request.setUrl(stringBuffer.toString());
        // The client gets this object as its handler, so page callbacks come back to the methods
        // below.
        final PageClient client = new PageClient(context, this, pageRequest);

        final WebViewSettings settings = new WebViewSettings();
        settings.setMode(1);
        settings.setPageClient(client);
        settings.setHost(this);
        webView = new AdWebView(context, settings);
        WebViewRegistry.getInstance().register(webView);
    }

    private static int getType() {
        return 33;
    }

    @Override
    public boolean onSizeChanged(int width, int height, float density) {
        return false;
    }

    @Override
    public AdInfo getAdInfo() {
        return null;
    }

    @Override
    public boolean clearHistory() {
        // Reports true only when a view exists and clearing its history did not throw.
        if (webView != null) {
            try {
                webView.clearHistory();
                return true;
            } catch (Throwable e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean runOnUiThread(Runnable command) {
        try {
            // Returns the result of the post, or false if posting throws; the command is not run
            // here.
            boolean r = MainThread.getInstance().post(command);
            return r;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Loads the URL built in the constructor; any failure is dropped.
     */
    public void loadRequestUrl() {
        try {
            final String url = pageRequest.getUrl();
            webView.loadUrl(url);
        } catch (Throwable t) {
        }
    }

    @Override
    public boolean loadUrl(String url) {
        try {
            // A null URL or a missing view returns false without loading; an exception while
            // loading also ends in false, through the return after the catch.
            if (webView != null && url != null) {
                webView.loadUrl(url);
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public boolean postUrl(String url, byte[] params) {
        try {
            // params is passed on as given, so the caller decides the body format.
            if (webView != null && url != null) {
                webView.postUrl(url, params);
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
        }
        return false;
    }

    @Override
    public boolean closePage() {
        // Returns true after ending the shared session; the view itself is not touched here.
        WebPageSession.end();
        return true;
    }
}
