/*
 * Background work that requests scratch cards with fetchScratchCards(true) and, when the answer
 * succeeds with at least one card, shows the reward popup for the first card using its title and
 * ref. The request is enqueued asynchronously, so doWork returns success before the answer
 * arrives; a failed or empty answer shows nothing, and nothing is retried from here.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyUserOffersResponse;

/**
 * Fetches the user's unscratched cards and shows the scratch popup for the first of them.
 */
public class FlyyCheckSCPendingWorker extends Worker {

    public FlyyCheckSCPendingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The application context is taken because the callback that uses it runs after doWork has
        // returned.
        final Context context = getApplicationContext();
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchScratchCards(true).enqueue(new Callback<FlyyUserOffersResponse>() {
            @Override
            public void onResponse(@NonNull Call<FlyyUserOffersResponse> call, @NonNull Response<FlyyUserOffersResponse> response) {
                FlyyUserOffersResponse body = response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    List<FlyyUserOffer> pending = body.getFlyyUserOffers();
                    if (pending != null && !pending.isEmpty()) {
                        FlyyUserOffer card = pending.get(0);
                        // Only the first card is shown, even when several are waiting.
                        Flyy.showRewardWonScratchPopup(context, "You have a scratch card", card.getTitle(), false, card.getRef());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyyUserOffersResponse> call, @NonNull Throwable t) {
            }
        });
        return Result.success();
    }
}
