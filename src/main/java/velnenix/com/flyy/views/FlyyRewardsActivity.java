/*
 * Shows wallet balances in a horizontal strip and the user's scratch cards in a three-column grid.
 * Balances come from wallet data that FlyyUtility.getWalletData returns in onCreate, with no
 * request made here; scratch cards are fetched from the backend, and the callback either fills the
 * grid or shows the no-data panel. The retry control reruns only the scratch-card fetch, never the
 * balances.
 */
package velnenix.com.flyy.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterBalances;
import velnenix.com.flyy.adapters.stamps.FlyyAdapterStampScratchCards;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyUserOffersResponse;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

/**
 * Rewards and wallet: the wallet balances and the user's scratch cards. "from" ("offers",
 * "rewards" or "wallet") names the way in; the wallet way is titled "Wallet".
 */
public class FlyyRewardsActivity extends FlyyBaseActivity {

    RecyclerView rvBalances, rvScratchCards;
    View llNoData;
    TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_rewards);
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_rewards_toolbar));

        TextView tvTitle = findViewById(R.id.flyy_rewards_title);
        tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        // Calling equals on the literal keeps a missing extra from throwing; null and any value
        // other than "wallet" give "Rewards".
        tvTitle.setText("wallet".equals(getIntent().getStringExtra("from")) ? "Wallet" : "Rewards");
        findViewById(R.id.flyy_rewards_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rvBalances = findViewById(R.id.rv_flyy_rewards_balances);
        rvScratchCards = findViewById(R.id.rv_flyy_scratch_cards);
        llNoData = findViewById(R.id.ll_no_data_flyy);
        tvNoData = findViewById(R.id.no_data_message);

        rvBalances.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A null model, a null list or an empty list hides the balances strip instead of showing
        // an empty row.
        FlyyWalletModel walletModel = FlyyUtility.getWalletData(this);
        List<FlyyWalletData> walletData = walletModel == null ? null : walletModel.getFlyyWalletData();
        if (walletData != null && walletData.size() > 0) {
            rvBalances.setAdapter(new FlyyAdapterBalances(this, walletData, true, "Balance"));
        } else {
            rvBalances.setVisibility(View.GONE);
        }

        rvScratchCards.setLayoutManager(new GridLayoutManager(this, 3));
        fetchScratchCards();
    }

    private void fetchScratchCards() {
        llNoData.setVisibility(View.GONE);
        Flyy.showLoader(this);
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchScratchCards(false).enqueue(new Callback<FlyyUserOffersResponse>() {
            @Override
            public void onResponse(@NonNull Call<FlyyUserOffersResponse> call, @NonNull Response<FlyyUserOffersResponse> response) {
                Flyy.hideLoader();
                FlyyUserOffersResponse body = response.body();
                List<FlyyUserOffer> cards = body == null ? null : body.getFlyyUserOffers();
                // All four must hold to show cards: HTTP success, a card list, success reported by
                // the body and at least one card. cards is null whenever body is null, so body is
                // non-null by the time isSuccess is called.
                if (response.isSuccessful() && cards != null && body.isSuccess() && cards.size() > 0) {
                    rvScratchCards.setVisibility(View.VISIBLE);
                    rvScratchCards.setAdapter(new FlyyAdapterStampScratchCards(FlyyRewardsActivity.this, cards));
                } else {
                    // The server's message is shown only when it reported failure and sent one;
                    // every other miss, including an HTTP error or a successful but empty list,
                    // reads "No scratch cards yet".
                    showNoData(body != null && body.getMessage() != null && !body.isSuccess()
                            ? body.getMessage() : "No scratch cards yet");
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyyUserOffersResponse> call, @NonNull Throwable t) {
                Flyy.hideLoader();
                showNoData("Something went wrong.");
            }
        });
    }

    /**
     * Hides the grid so cards from an earlier fetch do not remain behind the panel.
     */
    private void showNoData(String message) {
        rvScratchCards.setVisibility(View.GONE);
        tvNoData.setText(message);
        llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Has the shape of an XML onClick handler; any view other than the retry control is ignored.
     */
    public void onClicked(View view) {
        if (view.getId() == R.id.ll_retry_call_flyy) {
            fetchScratchCards();
        }
    }
}
