/*
 * Handles device tracking outside the staging environment. track queues a one-off WorkManager job
 * carrying the external user ID, partner token, device maker, platform and a timestamp, run once a
 * network connection exists. getClient builds a Retrofit client for the tracking service with
 * fixed timeouts, body logging and an app-package header on every request. In STAGE both return
 * early, track with no work and getClient with null, so callers must handle a null client.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.workers.FlyyTrackDataWorker;

public class FlyyTrackingAPIClient {

    /**
     * A new OkHttp and Retrofit client is built on each call; nothing is cached.
     */
    public static Retrofit getClient(final Context context) {
        if(FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE) {
            return null;
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs the headers and bodies of every request and response.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        /**
         * We created an object of OkHttpClient.Builder and set ReadTimeOut and ConnectTimeOut.
         */
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectTimeout(5000, TimeUnit.MILLISECONDS);

        /**
         * Adds an interceptor that sets the app-package header
         */
        okHttpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                String appPackage = FlyyUtility.getAppPackage(context);
                // When the package lookup returns null the header is left out and the request
                // still proceeds.
                if (appPackage != null)
                    builder.header("app-package", appPackage);
                return chain.proceed(builder.build());
            }
        });

        /**
         * Finally, building the OkHttpClient
         */
        OkHttpClient client = okHttpClientBuilder.build();

        /**
         * initializing the retrofit object using the builder
         */
        return new Retrofit.Builder()
                .baseUrl("https://tracking.rewards-sdk.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Returns at once; the upload runs later in FlyyTrackDataWorker, which receives these values
     * as its input Data.
     */
    public static void track(Context context) {
        if(FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE) {
            return;
        }
        // The timestamp is taken at enqueue time, so it records when tracking was requested rather
        // than when the job runs.
        Data data = new Data.Builder()
                .putString("ext_uid", FlyyUtility.getExtUid(context))
                .putString("partner", FlyyUtility.getPartnerToken(context))
                .putString("model", FlyyUtility.getDeviceManufacturer())
                .putString("platform", "Android")
                .putString("timestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()))
                .build();

        // The job waits, even across app restarts, until the device has a network connection.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(FlyyTrackDataWorker.class)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .build();

        // Each call enqueues a separate, unnamed request, so repeated calls queue repeated jobs.
        FlyyUtility.getWorkManager(context).enqueue(oneTimeWorkRequest);
    }
}
