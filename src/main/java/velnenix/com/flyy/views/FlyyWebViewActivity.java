/*
 * Shows one web page in a WebView under a themed toolbar whose back control finishes the activity.
 * The WebView is set up by FlyyUtility.loadWebView before any URL is loaded, and without a "url"
 * extra nothing is loaded and no message is shown.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * Shows the web page of the "url" extra; links inside it go through CustomWebViewClient.
 */
public class FlyyWebViewActivity extends FlyyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_web_view);
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_web_toolbar));
        findViewById(R.id.flyy_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.flyy_webView);
        FlyyUtility.loadWebView(this, webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
