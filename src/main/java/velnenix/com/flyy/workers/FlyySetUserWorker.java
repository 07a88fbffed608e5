/*
 * Registers the ext_uid and referral code from the input data with the server. On success it
 * clears the stored retry counter, calls Flyy.checkAppInfo, schedules FlyyCheckSCPendingWorker,
 * calls FlyyUtility.sendFirebaseToken and fires Flyy.taskComplete once. On an HTTP error or
 * network failure it waits five seconds and calls Flyy.setUser again, counting attempts in default
 * shared preferences under the key given in the input. doWork itself returns success right after
 * enqueuing, so retries depend on this counter and not on WorkManager.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyySetUserId;

public class FlyySetUserWorker extends Worker {

    private final SharedPreferences app_preferences;
    Context context;

    public FlyySetUserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    @NonNull
    @Override
    public Result doWork() {
        final String key = getInputData().getString("key");
        final String ext_uid = getInputData().getString("ext_uid");
        final String referralCode = getInputData().getString("referral_code");
        // One editor is created here and shared by the success path and both retry runnables,
        // which all write under key.
        final SharedPreferences.Editor editor = app_preferences.edit();
        FlyySetUserId flySetUserId = new FlyySetUserId(ext_uid, referralCode);
        Retrofit mRetrofit = FlyyAPIClient.getClient(getApplicationContext());
        FlyyAPIInterface mFlyyAPIInterface = mRetrofit.create(FlyyAPIInterface.class);
        Call<FlyySetUserId> call = mFlyyAPIInterface.setUserId(flySetUserId);
        call.enqueue(new Callback<FlyySetUserId>() {
            @Override
            public void onResponse(@NonNull Call<FlyySetUserId> call, @NonNull Response<FlyySetUserId> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A successful HTTP answer whose body is null or reports success false
                        // ends here, with no retry and no listener call.
                        if (response.body().isSuccess()) {
                            editor.remove(key);
                            editor.apply();
                            Flyy.checkAppInfo();
                            checkSCPending();
                            FlyyUtility.sendFirebaseToken(context);
                            if (Flyy.taskComplete != null) {
                                Flyy.taskComplete.onComplete();
                                Flyy.taskComplete = null;
                            }
                        }
                    }
                } else {
                    // Retry after a delay, counting attempts under the same key
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The counter allows nine retries: values 0 to 8 pass the test and are
                            // raised by one. For example, a stored 8 becomes 9 and triggers one
                            // more setUser; a failure after that reads 9 and does nothing.
                            int retryCount = app_preferences.getInt(key, 0);
                            if (retryCount < 9) {
                                editor.putInt(key, retryCount + 1);
                                editor.apply();
                                Flyy.setUser(ext_uid, true);
                            }
                        }
                    }, 5000L);
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyySetUserId> call, @NonNull Throwable t) {
                t.printStackTrace();
                // Network failures take the same five-second delayed retry as HTTP errors and
                // share the same counter, through a Handler bound to the thread running this
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int retryCount = app_preferences.getInt(key, 0);
                        if (retryCount < 9) {
                            editor.putInt(key, retryCount + 1);
                            editor.apply();
                            Flyy.setUser(ext_uid, true);
                        }
                    }
                }, 5000L);
            }
        });
        return Result.success();
    }

    /**
     * Schedules a one-time FlyyCheckSCPendingWorker that waits for a connected network. If that
     * worker asks to retry, WorkManager backs off linearly, adding one minute per attempt.
     */
    private void checkSCPending() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FlyyCheckSCPendingWorker.class)
                .setConstraints(constraints)
                .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        1L,
                        TimeUnit.MINUTES)
                .build();
        FlyyUtility.getWorkManager(context).enqueue(workRequest);
    }
}
