/*
 * Sends a single key/value event to the events API. It runs either directly through the static
 * sendExtraEvent or from WorkManager via doWork, which reads key and value from its input data. A
 * successful answer fires Flyy.taskComplete once and then clears it.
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

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyEvent;

public class FlyySendExtraEventWorker extends Worker {
    Context context;
    private SharedPreferences app_preferences;

    public FlyySendExtraEventWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns without sending when context is null or when getEventsAPIClient yields no client.
     * Failures are only printed, so nothing retries the event.
     */
    public static void sendExtraEvent(Context context, String key, String value) {
        if (context == null)
            return;

        FlyyEvent event = new FlyyEvent(key, value);
        Retrofit mRetrofit = FlyyAPIClient.getEventsAPIClient(context);
        if (mRetrofit != null) {
            FlyyAPIInterface mFlyyAPIInterface = mRetrofit.create(FlyyAPIInterface.class);
            Call<FlyyEvent> call = mFlyyAPIInterface.sendExtraEvent(event);
            call.enqueue(new Callback<FlyyEvent>() {
                @Override
                public void onResponse(@NonNull Call<FlyyEvent> call, @NonNull Response<FlyyEvent> response) {

                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().isSuccess()) {
                            // Clearing the listener after calling it makes it fire at most once,
                            // even if several events succeed.
                            if (Flyy.taskComplete != null) {
                                Flyy.taskComplete.onComplete();
                                Flyy.taskComplete = null;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<FlyyEvent> call, @NonNull Throwable t) {
                    t.printStackTrace();
                }
            });
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        final String key = getInputData().getString("key");
        final String value = getInputData().getString("value");
        // doWork returns success as soon as the request is enqueued, before any answer arrives.
        sendExtraEvent(context, key, value);
        return Result.success();
    }

}
