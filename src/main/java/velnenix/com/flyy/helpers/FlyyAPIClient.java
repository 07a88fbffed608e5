/*
 * Builds the Retrofit clients for the SDK. Each getClient call creates a new OkHttpClient with
 * timeouts, a header interceptor and basic logging, and then picks the base url.
 * getEventsAPIClient returns null until a user is known.
 */
package velnenix.com.flyy.helpers;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import velnenix.com.flyy.Flyy;

public class FlyyAPIClient {

    /**
     * The server the SDK talks to; when null, the one of the environment given to Flyy.init.
     */
    public static String serverUrl = null;

    static final String PRODUCTION_URL = "https://api.rewards-sdk.example/";
    static final String STAGE_URL = "https://stage-api.rewards-sdk.example/";

    public static Retrofit getClient(final Context context) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs each request's method and url and each response's code, not headers or
        // bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Reads may wait 30 seconds and connects 15 seconds before the call fails.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30000, TimeUnit.MILLISECONDS)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Tells the server the partner, the user and the app package.
                        Request.Builder builder = chain.request().newBuilder();
                        // Read on every request rather than when the client is built, so the
                        // headers follow any later setUser or init.
                        String partnerToken = FlyyUtility.getPartnerToken(context);
                        String extUid = FlyyUtility.getExtUid(context);
                        String appPackage = FlyyUtility.getAppPackage(context);
                        // A missing value leaves its header out, rather than sending it empty.
                        if (partnerToken != null)
                            builder.header("partner-token", partnerToken);
                        if (extUid != null)
                            builder.header("ext-uid", extUid);
                        if (appPackage != null)
                            builder.header("app-package", appPackage);
                        return chain.proceed(builder.build());
                    }
                })
                .addInterceptor(httpLoggingInterceptor)
                .build();

        // Precedence: serverUrl when set; otherwise the stage url when the stored environment is
        // STAGE; otherwise production. Retrofit requires the base url to end in "/", so a
        // serverUrl without one makes build throw.
        String baseUrl = serverUrl != null ? serverUrl
                : FlyyUtility.getCurrentEnvironment(context) == Flyy.STAGE ? STAGE_URL : PRODUCTION_URL;
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    /**
     * Events belong to a user: without one there is no client.
     */
    public static Retrofit getEventsAPIClient(Context context) {
        if (FlyyUtility.getExtUid(context) == null) {
            // Callers must check for null before creating an API from the result.
            return null;
        }
        return getClient(context);
    }
}
