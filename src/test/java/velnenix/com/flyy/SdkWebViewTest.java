/*
 * Checks that the SDK web screen builds its load address from the partner id, user token and theme
 * extras. It also checks that a file request from the page opens a chooser whose result is passed
 * back to the page's callback. The screen runs through the Robolectric lifecycle, and the web view
 * is read through its shadow.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import velnenix.com.flyy.views.FlyySDKWebViewActivity;

public class SdkWebViewTest extends FlyyTestBase {

    @Test
    public void loadsTheUrlWithTheParametersAndAnswersAFileChooser() {
        Intent intent = new Intent(context, FlyySDKWebViewActivity.class).putExtra("Partner-Id", "p1")
                .putExtra("User-Token", "t1").putExtra("Theme-Color", "green").putExtra("Flyy-Url", "https://sdk.example/");
        FlyySDKWebViewActivity screen = Robolectric.buildActivity(FlyySDKWebViewActivity.class, intent).setup().get();
        WebView webView = screen.findViewById(R.id.flyy_webView);
        // The three extras become query parameters in the order p_id, token, theme, after a "?" on
        // the Flyy-Url extra; p1, t1 and green give exactly this address.
        assertEquals("https://sdk.example/?p_id=p1&token=t1&theme=green", shadowOf(webView).getLastLoadedUrl());

        final Uri[][] answered = {null};
        ValueCallback<Uri[]> callback = value -> answered[0] = value;
        // The chrome client is called directly with null chooser params, and the screen must start
        // the chooser for a result.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A RESULT_OK carrying a data URI must reach the callback as a one-element array of that
        // URI.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/7")));
        assertArrayEquals(new Uri[]{Uri.parse("content://files/7")}, answered[0]);
    }
}
