/*
 * Hosts a web SDK page in a WebView and connects the page's file inputs to the system content
 * picker. The page address is built from the partner id, user token and theme color passed as
 * intent extras. The chrome client stores the page's pending file callback in mUploadMessage, and
 * onActivityResult answers it with the picked Uri. onPostResume answers any callback still pending
 * with an empty array, so the page is never left waiting.
 */
package velnenix.com.flyy.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyySDKWebViewActivity extends AppCompatActivity {

    WebView webView;
    /**
     * Holds the page's pending file request from the chooser launch until it is answered; null
     * when no request is pending.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_sdkweb_view);
        // The assignment inside the argument binds webView before loadWebView configures it, so
        // the next line sets the chrome client on that same view.
        FlyyUtility.loadWebView(this, webView = findViewById(R.id.flyy_webView));
        webView.setWebChromeClient(new MyWebChromeClient());
        final String partnerId =getIntent().getStringExtra("Partner-Id");
        final String userToken=getIntent().getStringExtra("User-Token");
        final String themeColor=getIntent().getStringExtra("Theme-Color");
        String flyy_url=getIntent().getStringExtra("Flyy-Url");
        String url;
        // A non-empty Flyy-Url extra supplies the base, except that an address containing
        // "ops.customer-portal" is replaced by a fixed staging base; without the extra a fixed
        // default base is used. Each query value is Uri-encoded, so a character such as & in a
        // token cannot split the query string.
        if(flyy_url!=null && !flyy_url.isEmpty()) {
            if (flyy_url.contains("ops.customer-portal")) {
                flyy_url = "https://web-sdk-staging.example/";
            }
            url = flyy_url + "?p_id=" + Uri.encode(partnerId) + "&token=" + Uri.encode(userToken) + "&theme=" + Uri.encode(themeColor);
            System.out.println("1url loaded, prefixurl = " + flyy_url);
            webView.loadUrl(url);
        }else{
            url="https://web-sdk.example/"+"?p_id="+Uri.encode(partnerId)+"&token="+Uri.encode(userToken)+"&theme="+Uri.encode(themeColor);
            System.out.println("3url loaded, prefixurl = " + flyy_url);
            webView.loadUrl(url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean  onShowFileChooser(WebView webView,
                                          ValueCallback<Uri[]> filePathCallback,
                                          WebChromeClient.FileChooserParams fileChooserParams) {

            // An earlier request that is still pending is answered with null before it is
            // replaced, so the page does not wait on it forever.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                System.out.println(" Has Value");
            }
            mUploadMessage = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            // Returning true tells WebView that the app owns this chooser and will invoke the
            // callback.
            return true;
        }

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // onActivityResult runs before resume, so a successful pick has already cleared the field;
        // anything left here comes from a cancelled or empty pick and is answered with an empty
        // array.
        if (mUploadMessage == null) {
            return;
        }
        mUploadMessage.onReceiveValue(new Uri[]{});
        mUploadMessage = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            System.out.println("Picked");
            // When data is null or the result is not OK, the callback stays pending and
            // onPostResume answers it.
            if (null == mUploadMessage || data == null)
                return;
            if (resultCode == RESULT_OK) {
                String dataString = data.getDataString();
                Uri[] results = null;
                if (dataString != null) {
                    // Only one Uri is returned, taken from the result's data string; a null data
                    // string passes null to the page.
                    results = new Uri[]{Uri.parse(dataString)};
                }
                mUploadMessage.onReceiveValue(results);
                mUploadMessage = null;
            }
        }else{
            System.out.println("not picked");
        }
    }
}
