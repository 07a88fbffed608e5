/*
 * Opens a spin-the-wheel page for the id in the flyy_spin_wheel_id extra. onCreate sets up a
 * full-screen WebView and calls fetchSpinWheel, whose Retrofit callback either loads the returned
 * wheel URL in that view or hands it to another opener and finishes. Every unsuccessful outcome
 * shows a toast and closes the activity.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyySpinWheel;

/**
 * FlyySpinTheWheelActivity load the usr to the proper url and is required to pass the spin id.
 */


public class FlyySpinTheWheelActivity extends AppCompatActivity {
    Context context = this;
    int id;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);


        // The WebView is created in code and used as the whole content view, so no layout file is
        // involved.
        webView = new WebView(context);

        // Layout
        setContentView(webView);

        // Defaults to 0 when the extra is absent, and that 0 is still sent to the API.
        id = getIntent().getIntExtra("flyy_spin_wheel_id",0);

        FlyyUtility.loadWebView(context,webView);
        //call function to load data
        fetchSpinWheel();
    }

    /**
     * helper method to method to set data after api response
     */

    private void fetchSpinWheel() {
        FlyyAPIInterface apiInterface= FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        apiInterface.fetchSpinWheel(id).enqueue(new Callback<FlyySpinWheel>() {
            @Override
            public void onResponse(Call<FlyySpinWheel> call, Response<FlyySpinWheel> response) {
                if(response.isSuccessful()){
                    FlyySpinWheel flyySpinWheel=response.body();
                    if(flyySpinWheel!=null) {
                        if(flyySpinWheel.isSuccess()){
                            // A null openWith, or "webview" in any letter case, keeps the page in
                            // this activity; any other value is passed to openDeeplinkWith with
                            // the URL, and the activity finishes because it has nothing left to
                            // show.
                            if(flyySpinWheel.getOpenWith()!=null && !flyySpinWheel.getOpenWith().equalsIgnoreCase("webview")){
                                FlyyUtility.openDeeplinkWith(context,flyySpinWheel.getWheelURL(),flyySpinWheel.getOpenWith());
                                finish();
                            }else{
                                webView.loadUrl(flyySpinWheel.getWheelURL());
                            }
                        }else{
                            // The server's own message explains the failure, while a null body or
                            // an HTTP error uses the fixed texts below.
                            FlyyUtility.showToast(context, flyySpinWheel.getMessage());
                            finish();
                        }
                    }else{
                        FlyyUtility.showToast(context, "Invalid Request");
                        finish();
                    }
                }else{
                    FlyyUtility.showToast(context, "Something Went Wrong.");
                    finish();
                }
            }

            @Override
            public void onFailure(Call<FlyySpinWheel> call, Throwable t) {
                // The throwable's message becomes the toast text before the activity closes.
                t.printStackTrace();
                FlyyUtility.showToast(context, t.getMessage());
                finish();
            }
        });
    }
}
