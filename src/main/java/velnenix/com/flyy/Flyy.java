/*
 * Gives the host app static entry points into the SDK. init keeps the application context and
 * writes the partner token, the environment and the app package into the default shared
 * preferences. setUser stores the user id and hands the server registration to FlyySetUserWorker
 * through WorkManager. checkAppInfo and sendNotificationDataToBackend send asynchronous Retrofit
 * calls, and both do nothing until init has run. The popup methods all build their intent through
 * popupIntent for FlyyDialogActivity, the navigate methods open the SDK screens, and showLoader
 * and hideLoader share one static dialog.
 */
package velnenix.com.flyy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.customview.FlyyCheckInViewOfferStatus;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyTaskCompleteListener;
import velnenix.com.flyy.helpers.FlyyUIEventsListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnFlyyLoginUserListener;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.views.FlyyActivityReferAndEarn;
import velnenix.com.flyy.views.FlyyDialogActivity;
import velnenix.com.flyy.views.FlyyReferralsActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;
import velnenix.com.flyy.workers.FlyySetUserWorker;

/**
 * The SDK's entry: the host starts it with init, sets the user, and opens the SDK screens.
 */
public class Flyy {
    public static final String TAG = "Flyy";
    /**
     * The environment values accepted by init; FlyyAPIClient chooses the stage url only for STAGE,
     * and any other value gets the production url.
     */
    public static final int PRODUCTION = 1;
    public static final int STAGE = 2;

    /**
     * The preference key for the set-user retry counter. setUser removes it on a fresh call and
     * passes this name, not the count, to the worker.
     */
    static final String SET_USER_RETRY_KEY = "flyy_set_user_retry_count";

    /**
     * The current user id: setUser overwrites it, and every init refreshes it from
     * FlyyUtility.getExtUid.
     */
    public static String ext_uid;
    public static boolean sendUIEventsCallback = false;
    public static FlyyUIEventsListener flyyUIEventsListener;
    public static OnFlyyLoginUserListener loggedIn;
    public static FlyyTaskCompleteListener taskComplete;
    public static FlyyCheckInViewOfferStatus flyyCheckInViewOfferStatus;

    /**
     * Null until init runs; checkAppInfo and sendNotificationDataToBackend return early while it
     * is null.
     */
    private static Context appContext;
    /**
     * The one loader dialog, or null when none is shown; showLoader replaces it and hideLoader
     * clears it.
     */
    private static Dialog loader;

    public static void init(Context context, String partnerToken, int environment) {
        // Keeping the application context, not the one passed in, means a passed activity is not
        // held by this static field.
        appContext = context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                .putString("flyy_partner_token", partnerToken)
                .putInt("flyy_environment", environment)
                .putString("flyy_app_package", appContext.getPackageName())
                .apply();
        // Runs after the preferences above have been written, so it replaces any ext_uid value set
        // before this init.
        ext_uid = FlyyUtility.getExtUid(appContext);
    }

    /**
     * A retry keeps the retry counter that FlyySetUserWorker counts under "key"; a new call starts
     * it again.
     */
    public static void setUser(String extUid, boolean retry) {
        ext_uid = extUid;
        // init must have run first: with appContext still null, this line throws.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
        editor.putString("_flyy_user_id", extUid);
        // A retry keeps the stored count, so the worker can keep counting attempts across calls.
        if (!retry) {
            editor.remove(SET_USER_RETRY_KEY);
        }
        editor.apply();
        // The worker gets the name of the counter's preference key under "key", not the count
        // itself; the referral code is always null here.
        Data data = new Data.Builder()
                .putString("key", SET_USER_RETRY_KEY)
                .putString("ext_uid", extUid)
                .putString("referral_code", null)
                .build();
        // A plain enqueue, so each call adds another request and none replaces an earlier one.
        FlyyUtility.getWorkManager(appContext)
                .enqueue(new OneTimeWorkRequest.Builder(FlyySetUserWorker.class).setInputData(data).build());
    }

    public static void checkAppInfo() {
        if (appContext == null)
            return;
        // Built on a fresh client each time, so the headers carry whichever user is stored when
        // the request goes out.
        FlyyAPIClient.getClient(appContext).create(FlyyAPIInterface.class).getAppInfo().enqueue(new Callback<FlyyAppInfoData>() {
            @Override
            public void onResponse(@NonNull Call<FlyyAppInfoData> call, @NonNull Response<FlyyAppInfoData> response) {
                // Caches the answer only when the HTTP call succeeds, the body is present and its
                // own success flag is set; otherwise the earlier cached JSON is kept.
                if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                            .putString("flyy_app_info", new Gson().toJson(response.body()))
                            .apply();
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyyAppInfoData> call, @NonNull Throwable t) {
                // A failure is only logged, and the cached app info is left unchanged.
                Log.e(TAG, "App info: " + t);
            }
        });
    }

    public static void showLoader(Context context) {
        // Any earlier loader is dismissed first, so at most one is ever shown, even when this call
        // then shows nothing.
        hideLoader();
        // Shows only for an activity that is not finishing; an application context gets no loader.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loader = new Dialog(context);
            loader.setContentView(new ProgressBar(context));
            // Not cancelable, so only hideLoader removes it.
            loader.setCancelable(false);
            if (loader.getWindow() != null)
                loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loader.show();
        }
    }

    public static void hideLoader() {
        // dismiss can throw once the dialog's window is gone, so the exception is caught and
        // printed, and the field is cleared in every case.
        if (loader != null && loader.isShowing()) {
            try {
                loader.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loader = null;
    }

    public static void sendNotificationDataToBackend(int notificationId, int offerId, String status, String extra) {
        if (appContext == null)
            return;
        FlyyAPIClient.getClient(appContext).create(FlyyAPIInterface.class)
                .sendNotificationStatus(notificationId, offerId, status, extra).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                Log.e(TAG, "Notification status: " + t);
            }
        });
    }

    public static void showRewardWonPopup(Context context, String title, String message, String deeplink,
                                          String buttonText, boolean showConfetti) {
        // popupIntent sets the shared extras; only the confetti flag is added here.
        context.startActivity(popupIntent(context, title, message, deeplink, buttonText)
                .putExtra("flyy_popup_confetti", showConfetti));
    }

    public static void showRewardWonScratchPopup(Context context, String title, String message,
                                                 boolean showConfetti, String refNum) {
        // A scratch popup has no deeplink and a fixed button text, and carries the card's ref so
        // the dialog can scratch it.
        context.startActivity(popupIntent(context, title, message, null, "Scratch Now")
                .putExtra("flyy_popup_confetti", showConfetti)
                .putExtra("flyy_popup_scratch_ref", refNum));
    }

    public static void showToastAlert(Context context, String title, String buttonText, String deeplink, int duration) {
        // A toast alert has no message, and carries how long it should stay up.
        context.startActivity(popupIntent(context, title, null, deeplink, buttonText)
                .putExtra("flyy_popup_duration", duration));
    }

    private static Intent popupIntent(Context context, String title, String message, String deeplink, String buttonText) {
        // NEW_TASK lets the popup start from a non-activity context, such as the application
        // context.
        return new Intent(context, FlyyDialogActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("flyy_notification_title", title)
                .putExtra("flyy_notification_message", message)
                .putExtra("flyy_notification_deeplink", deeplink)
                .putExtra("flyy_popup_button_text", buttonText);
    }

    public static void navigateToOffersActivity(Context context) {
        FlyyUtility.startActivity(context, new Intent(context, FlyyActivityReferAndEarn.class));
    }

    public static void navigateToRewardsActivity(Context context) {
        // The same activity is used for rewards and for wallet; the "from" extra says which one
        // was asked for.
        FlyyUtility.startActivity(context, new Intent(context, FlyyRewardsActivity.class).putExtra("from", "rewards"));
    }

    public static void navigateToWalletActivity(Context context) {
        FlyyUtility.startActivity(context, new Intent(context, FlyyRewardsActivity.class).putExtra("from", "wallet"));
    }

    public static void navigateToReferralHistoryActivity(Context context) {
        FlyyUtility.startActivity(context, new Intent(context, FlyyReferralsActivity.class));
    }
}
