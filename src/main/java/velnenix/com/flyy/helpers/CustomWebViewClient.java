/*
 * Routes links tapped inside a WebView. URLs beginning with http stay in the WebView, and other
 * schemes are handed to Android apps through view intents. Intent-scheme links are parsed and
 * limited to browsable targets. When no app can open one, they fall back to a supplied browser URL
 * or a store listing. Launch failures end in a toast rather than an exception.
 */
package velnenix.com.flyy.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

public class CustomWebViewClient extends WebViewClient {
    /**
     * context starts activities, resolves packages and shows toasts; webView is used only to load
     * a fallback URL taken from an intent link.
     */
    Context context;
    WebView webView;

    public CustomWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL starting with http, https included, returns the base class result so the WebView
        // loads it itself.
        if (url.startsWith("http")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else if(url.startsWith("market://")) {
            // Store links skip resolution and are always consumed by the final return. If no store
            // app exists, startActivity throws and the user sees a toast instead.
            try {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                context.startActivity(marketIntent);
            } catch (Exception e) {
                e.printStackTrace();
                FlyyUtility.showToast(context, "No App found to handle this request");
            }
        } else {
            // For other schemes such as tel:, mailto: or geo:, an app that can view the URI is
            // looked up first. Only when one resolves is it launched and the URL consumed.
            Uri uri = Uri.parse(url);
            PackageManager pm = context.getPackageManager();
            Intent genericIntent = new Intent(Intent.ACTION_VIEW).setData(uri);
            if (genericIntent.resolveActivity(pm) != null) {
                try {
                    // Map links are pinned to the Google Maps package. If that app is absent while
                    // another map app resolved, startActivity throws and the catch shows a toast.
                    if(url.startsWith("geo")) {
                        genericIntent.setPackage("com.google.android.apps.maps");
                    }
                    context.startActivity(genericIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    FlyyUtility.showToast(context, "No App found to handle this request.");
                }
                return true;
            } else if (url.startsWith("intent://")) {
                try {
                    // The browsable category plus the cleared component and selector mean the
                    // intent can only resolve to activities accepting browsable view requests, not
                    // to a component named inside the link. A malformed link throws
                    // URISyntaxException here.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                        return true;
                    } else {
                        // A market fallback opens the store; any other fallback value is loaded in
                        // this WebView.
                        String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            if(fallbackUrl.startsWith("market://")) {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(fallbackUrl));
                                context.startActivity(marketIntent);
                            } else {
                                webView.loadUrl(fallbackUrl);
                            }
                            return true;
                        } else {
                            // Without a fallback, the store page for the intent's package is
                            // tried. If no store resolves, execution falls through to the checks
                            // below.
                            Intent appStoreIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                            if (appStoreIntent.resolveActivity(pm) != null) {
                                context.startActivity(appStoreIntent);
                                return true;
                            }
                        }
                    }
                } catch (URISyntaxException use) {
                    FlyyUtility.showToast(context, "Something is wrong with this Action");
                } catch (ActivityNotFoundException e) {
                    // A store fallback on a device without a store app.
                    FlyyUtility.showToast(context, "No App found to handle this request");
                }
            }
            if (url.contains("android://") && !url.startsWith("android://")) {
                return true;
            }
            // Anything left that is not an http or https address returns true, so the WebView
            // never tries to load an unknown scheme; network URLs reaching here get default
            // handling.
            if (!URLUtil.isNetworkUrl(url))
                return true;
            else
                return super.shouldOverrideUrlLoading(view, url);
        }
        // Only the market branch reaches this line.
        return true;
    }
}
