/*
 * Reports a session to the tracking API, passing on the ext_uid, partner, model, platform and
 * timestamp input strings as given. Both callbacks are empty, so the outcome is ignored and doWork
 * returns success whether or not anything was sent.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyTrackingAPIClient;
import velnenix.com.flyy.model.FlyyUserTracker;

public class FlyyTrackDataWorker extends Worker {
    SharedPreferences sharedPreferences;

    Context context;

    public FlyyTrackDataWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    @NonNull
    @Override
    public Result doWork() {
        final String ext_uid = getInputData().getString("ext_uid");
        final String partner = getInputData().getString("partner");
        final String model = getInputData().getString("model");
        final String platform = getInputData().getString("platform");
        final String timestamp = getInputData().getString("timestamp");

        // When FlyyTrackingAPIClient yields no client, the session is skipped silently; no error
        // reaches WorkManager and nothing retries it.
        Retrofit mRetrofit = FlyyTrackingAPIClient.getClient(context);
        if (mRetrofit != null) {
            FlyyUserTracker flyyUserTracker = new FlyyUserTracker(ext_uid, partner, model, platform, timestamp);
            FlyyAPIInterface mFlyyAPIInterface = mRetrofit.create(FlyyAPIInterface.class);
            Call<FlyyUserTracker> call = mFlyyAPIInterface.trackSession(flyyUserTracker);
            call.enqueue(new Callback<FlyyUserTracker>() {
                // Responses, including HTTP error statuses, are discarded; neither callback
                // records or retries the session.
                @Override
                public void onResponse(@NonNull Call<FlyyUserTracker> call, @NonNull Response<FlyyUserTracker> response) {

                }

                @Override
                public void onFailure(@NonNull Call<FlyyUserTracker> call, @NonNull Throwable t) {
                }
            });
        }
        return Result.success();
    }
}
