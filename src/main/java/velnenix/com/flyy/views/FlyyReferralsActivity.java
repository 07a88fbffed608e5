/*
 * Shows the referrals for one offer in a vertical list, fetched from the backend with the offer id
 * taken from the intent. fetchReferrals shows the shared loader; its callback hides it and either
 * fills the list with a ReferralsAdapter or swaps the list for the no-data panel with a message.
 * onClicked reruns the fetch from the retry control, and each run starts by hiding the no-data
 * panel.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyReferral;
import velnenix.com.flyy.model.FlyyReferralsData;

/**
 * The friends the user referred under the offer of "flyy_offer_id": name, status and date each.
 */
public class FlyyReferralsActivity extends FlyyBaseActivity {

    /**
     * Read once from "flyy_offer_id", 0 when absent, and reused by every retry.
     */
    int offerId;
    RecyclerView rvReferrals;
    View llNoData;
    TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_referrals);
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_referrals_toolbar));
        ((TextView) findViewById(R.id.flyy_referrals_title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        findViewById(R.id.flyy_referrals_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        offerId = getIntent().getIntExtra("flyy_offer_id", 0);
        rvReferrals = findViewById(R.id.rv_flyy_referrals);
        rvReferrals.setLayoutManager(new LinearLayoutManager(this));
        llNoData = findViewById(R.id.ll_no_data_flyy);
        tvNoData = findViewById(R.id.no_data_message);
        fetchReferrals();
    }

    /**
     * Can run again from the retry control; a successful run replaces the adapter, so rows from an
     * earlier run are not kept.
     */
    private void fetchReferrals() {
        llNoData.setVisibility(View.GONE);
        Flyy.showLoader(this);
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchReferrals(offerId).enqueue(new Callback<FlyyReferralsData>() {
            @Override
            public void onResponse(@NonNull Call<FlyyReferralsData> call, @NonNull Response<FlyyReferralsData> response) {
                // Hidden first in both callbacks, so the loader is gone whichever branch runs.
                Flyy.hideLoader();
                FlyyReferralsData body = response.body();
                // Checks in order: an HTTP error or empty body, then a failure the server reported
                // (with its message if it sent one), then a null or empty list, and only then the
                // rows.
                if (!response.isSuccessful() || body == null) {
                    showNoData("Something went wrong.");
                } else if (!body.isSuccess()) {
                    showNoData(body.getMessage() != null ? body.getMessage() : "Something went wrong.");
                } else if (body.getReferrals() == null || body.getReferrals().isEmpty()) {
                    showNoData("No referrals yet");
                } else {
                    // Made visible again because an earlier failed run may have hidden it.
                    rvReferrals.setVisibility(View.VISIBLE);
                    rvReferrals.setAdapter(new ReferralsAdapter(FlyyReferralsActivity.this, body.getReferrals()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyyReferralsData> call, @NonNull Throwable t) {
                Flyy.hideLoader();
                showNoData("Something went wrong.");
            }
        });
    }

    /**
     * Hides the list so rows from an earlier run do not stay behind the panel.
     */
    private void showNoData(String message) {
        rvReferrals.setVisibility(View.GONE);
        tvNoData.setText(message);
        llNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Has the shape of an XML onClick handler; any view other than the retry control is ignored.
     */
    public void onClicked(View view) {
        if (view.getId() == R.id.ll_retry_call_flyy) {
            fetchReferrals();
        }
    }

    /**
     * Binds each referral's name, status and date as given, without formatting; it holds the
     * caller's list itself, not a copy.
     */
    static class ReferralsAdapter extends RecyclerView.Adapter<ReferralsAdapter.Holder> {
        Context context;
        List<FlyyReferral> referrals;

        ReferralsAdapter(Context context, List<FlyyReferral> referrals) {
            this.context = context;
            this.referrals = referrals;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_flyy_referral, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // position is below getItemCount, which is referrals.size().
            FlyyReferral referral = referrals.get(position);
            holder.tvName.setText(referral.getName());
            holder.tvStatus.setText(referral.getStatus());
            holder.tvDate.setText(referral.getDate());
        }

        @Override
        public int getItemCount() {
            return referrals.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            TextView tvName, tvStatus, tvDate;

            /**
             * Fonts are set once when the holder is created, not on every bind.
             */
            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_referral_name);
                tvStatus = itemView.findViewById(R.id.tv_referral_status);
                tvDate = itemView.findViewById(R.id.tv_referral_date);
                tvName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
                tvStatus.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
                tvDate.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            }
        }
    }
}
