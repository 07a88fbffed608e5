/*
 * Logs a user in on the server from the ext_uid, user_name and referral_code input values and
 * reports the outcome through Flyy.loggedIn. The request is enqueued asynchronously, so doWork
 * returns success at once and WorkManager never sees a failed login or retries it. On a successful
 * login the ids are saved to default shared preferences, Flyy.ext_uid is set and Flyy.checkAppInfo
 * runs before the listener is told.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.LoginFlyyUser;

public class FlyyLoginUserWorker extends Worker {
    SharedPreferences sharedPreferences;

    Context context;

    public FlyyLoginUserWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    @NonNull
    @Override
    public Result doWork() {
        final String ext_uid = getInputData().getString("ext_uid");
        final String user_name = getInputData().getString("user_name");
        final String referralCode = getInputData().getString("referral_code");

        // The referral code is sent with the login but is not stored locally.
        LoginFlyyUser loginFlyyUser = new LoginFlyyUser(ext_uid, user_name, referralCode);
        Retrofit mRetrofit = FlyyAPIClient.getClient(getApplicationContext());
        FlyyAPIInterface mFlyyAPIInterface = mRetrofit.create(FlyyAPIInterface.class);
        Call<LoginFlyyUser> call = mFlyyAPIInterface.loginUser(loginFlyyUser);
        call.enqueue(new Callback<LoginFlyyUser>() {
            @Override
            public void onResponse(@NonNull Call<LoginFlyyUser> call, @NonNull Response<LoginFlyyUser> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().isSuccess()) {
                            // The preference writes are applied asynchronously. Flyy.ext_uid is
                            // assigned before Flyy.checkAppInfo and the success listener run.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("_flyy_user_id", ext_uid);
                            editor.putString("flyy_user_name", user_name);
                            editor.apply();
                            Flyy.ext_uid = ext_uid;
                            Flyy.checkAppInfo();

                            // The listener is optional; when none is set the outcome is dropped
                            // without notice.
                            if (Flyy.loggedIn != null) {
                                Flyy.loggedIn.onLoginSuccess(ext_uid, user_name);
                            }

                        } else {
                            // The failure text comes from a different source on each path. It is
                            // the body's message here, the HTTP reason phrase when the body is
                            // null, a fixed string for an HTTP error status, and the exception
                            // message on a network failure, which may be null.
                            if (Flyy.loggedIn != null) {
                                Flyy.loggedIn.onLoginFailure(response.body().getMessage());
                            }
                        }
                    } else {
                        if (Flyy.loggedIn != null) {
                            Flyy.loggedIn.onLoginFailure(response.message());
                        }
                    }
                } else {
                    if (Flyy.loggedIn != null) {
                        Flyy.loggedIn.onLoginFailure("Something went wrong.");
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginFlyyUser> call, @NonNull Throwable t) {
                t.printStackTrace();
                Log.e(Flyy.TAG, String.valueOf(t.getMessage()));
                if (Flyy.loggedIn != null) {
                    Flyy.loggedIn.onLoginFailure(t.getMessage());
                }
            }
        });
        return Result.success();
    }
}
