/*
 * Shows the result of one finished raffle. It reads the raffle id, title and currency label from
 * the launching intent, logs a visit event, then requests that raffle's leaderboard over Retrofit.
 * The asynchronous callback picks one of three states: the results view, a no-data card with a
 * server or fallback message, or a no-internet card when the network fails. On success,
 * setRankView fills up to three podium slots and rebuilds the rank list rows through
 * addDataToView. The showAttribute flag and currencyLabel are set before the rows are built and
 * are read while building them, while the retry buttons and the return from system settings repeat
 * the same request.
 */
package velnenix.com.flyy.views.raffle;

import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_MEDIUM;
import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_REGULAR;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderboard;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyRaffleHistoryDetailActivity extends FlyyBaseActivity {

    /**
     * Kept as a field so the anonymous click listener and the Retrofit callback can reach the
     * activity as a Context.
     */
    private Context context = this;
    private NestedScrollView llRaffleHistoryDetail;
    private LinearLayout llPlayerRank, llRaffleRankList;
    private LinearLayout llFirstWinner, llSecondWinner, llThirdWinner;
    private ImageView ivBackButton;
    private CardView clNoData, clNoInternet;
    private TextView tvFirstWonMessage, tvFirstPlayerName, tvSecondWonMessage,
            tvSecondPlayerName, tvThirdPlayerName, tvThirdWonMessage;
    private TextView tvFirstPlayerAttribute, tvSecondPlayerAttribute, tvThirdPlayerAttribute;
    private TextView tvRaffleTitle, tvCurrencyLabel, tvAttribute;
    private TextView tvScreenTitle, noDataMessage;
    private String currencyLabel;
    private LinearLayout llAttribute;

    private ProgressDialog mProgressDialog;
    /**
     * Held so onDestroy can cancel a request still in flight; each fetch replaces it with a new
     * call.
     */
    private Call<FlyyRaffleLeaderBoardData> call;
    /**
     * Set from the response before setRankView runs, and read by both the podium attribute texts
     * and every rank row.
     */
    boolean showAttribute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flyy_raffle_history_detail_activity);

        llRaffleHistoryDetail = findViewById(R.id.ll_raffle_history_detail_flyy);
        llPlayerRank = findViewById(R.id.ll_player_raffle_rank);
        ivBackButton = findViewById(R.id.back);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);

        llRaffleRankList = findViewById(R.id.ll_raffle_rank_list);
        tvFirstWonMessage = findViewById(R.id.tv_first_won_message);
        tvFirstPlayerName = findViewById(R.id.tv_first_player_name);
        tvSecondWonMessage = findViewById(R.id.tv_second_won_message);
        tvSecondPlayerName = findViewById(R.id.tv_second_player_name);
        tvThirdPlayerName = findViewById(R.id.tv_third_player_name);
        tvThirdWonMessage = findViewById(R.id.tv_third_won_message);

        tvScreenTitle = findViewById(R.id.title);
        tvRaffleTitle = findViewById(R.id.tv_raffle_title);

        tvCurrencyLabel = findViewById(R.id.tv_currency_label);
        llAttribute = findViewById(R.id.ll_attribute);
        tvAttribute = findViewById(R.id.tv_attribute);

        tvFirstPlayerAttribute = findViewById(R.id.tv_first_player_attribute);
        tvSecondPlayerAttribute = findViewById(R.id.tv_second_player_attribute);
        tvThirdPlayerAttribute = findViewById(R.id.tv_third_player_attribute);

        llFirstWinner = findViewById(R.id.ll_first_winner);
        llSecondWinner = findViewById(R.id.ll_second_winner);
        llThirdWinner = findViewById(R.id.ll_third_winner);

        tvRaffleTitle.setTypeface(FLYY_TEXT_FONT_MEDIUM);

        tvSecondPlayerName.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        tvSecondPlayerAttribute.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        tvSecondWonMessage.setTypeface(FLYY_TEXT_FONT_REGULAR);

        tvFirstPlayerName.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        tvFirstPlayerAttribute.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        tvFirstWonMessage.setTypeface(FLYY_TEXT_FONT_REGULAR);

        tvThirdPlayerName.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        tvThirdPlayerAttribute.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        tvThirdWonMessage.setTypeface(FLYY_TEXT_FONT_REGULAR);

        tvAttribute.setTypeface(FLYY_TEXT_FONT_REGULAR);
        tvCurrencyLabel.setTypeface(FLYY_TEXT_FONT_REGULAR);

        ((TextView) findViewById(R.id.tv_rank_label)).setTypeface(FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_user_label)).setTypeface(FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FLYY_TEXT_FONT_MEDIUM);

        tvScreenTitle.setTypeface(FLYY_TEXT_FONT_MEDIUM);
        // A missing extra yields null, which leaves the toolbar title empty.
        String title = getIntent().getStringExtra("raffle_title");
        tvScreenTitle.setText(title);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        // getThemeColor must return a string Color.parseColor accepts, such as a #RRGGBB value;
        // anything else makes parseColor throw IllegalArgumentException.
        tvFirstWonMessage.setTextColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        tvSecondWonMessage.setTextColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        tvThirdWonMessage.setTextColor(Color.parseColor(FlyyUtility.getThemeColor(context)));

        tvRaffleTitle.setText("Winners");
        currencyLabel = getIntent().getStringExtra("currency_label");
        tvCurrencyLabel.setText(currencyLabel);
        // Both the event and the request fall back to raffle id 0 when the extra is absent.
        new FlyyUIEvent(getIntent().getIntExtra("raffle_id", 0), "raffle_history_details_screen_visited").sendCallback();
        fetchRaffleLeaderBoard(getIntent().getIntExtra("raffle_id", 0));
    }

    private void fetchRaffleLeaderBoard(int raffleId) {
        // The dialog is not cancellable, so it stays up until one of the callbacks or onDestroy
        // dismisses it.
        showProgressDialog();
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        // Stored in the field rather than a local so onDestroy can cancel it.
        call = apiService.fetchRaffleLeaderBoard(raffleId);
        call.enqueue(new Callback<FlyyRaffleLeaderBoardData>() {
            @Override
            public void onResponse(Call<FlyyRaffleLeaderBoardData> call, Response<FlyyRaffleLeaderBoardData> response) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Both status cards are hidden first, so a retry that now succeeds clears the card
                // left by the earlier attempt.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // A 2xx body can still report success false, a null leaderboard or an empty
                    // one; all three take the no-data path. For example, success true with zero
                    // entries shows the server message if one is present, otherwise the fallback
                    // text.
                    if (!response.body().getSuccess() || response.body().getLeaderboard() == null || response.body().getLeaderboard().size() <= 0) {
                        if (response.body().getMessage() != null) {
                            noDataMessage.setText(response.body().getMessage());
                        } else
                            noDataMessage.setText("No Data Found!!");
                        clNoData.setVisibility(View.VISIBLE);
                    } else {
                        llRaffleHistoryDetail.setVisibility(View.VISIBLE);
                        // Must be assigned before setRankView, which reads the field for the
                        // podium and again for each row.
                        showAttribute = response.body().isShowAttribute();
                        if(showAttribute){
                            llAttribute.setVisibility(View.VISIBLE);
                            tvAttribute.setText(response.body().getAttributeLabel());
                        }
                        setRankView(response.body().getLeaderboard(), response.body().getUserData());
                    }
                } else {
                    // Covers non-2xx status codes and a null body, neither of which carries a
                    // message to show.
                    noDataMessage.setText("No History List Found!!");
                    clNoData.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailure(Call<FlyyRaffleLeaderBoardData> call, Throwable t) {
                // Log error here since request failed
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Reached for transport errors such as lost connectivity; HTTP error codes arrive
                // in onResponse instead.
                llRaffleHistoryDetail.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                clNoInternet.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog and cancelling the call here keeps both from outliving the
        // activity.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (call != null)
            call.cancel();
    }

    /**
     * Fills the podium from the first three list entries by their position, not by their rank
     * field, and skips any slot whose entry is null. For example, a two-entry list shows first and
     * second and leaves the third slot hidden.
     */
    private void setRankView(List<FlyyRaffleLeaderboard> leaderBoardList, FlyyRaffleLeaderboard userData) {
        if (leaderBoardList.size() > 0) {
            llPlayerRank.setVisibility(View.VISIBLE);
        }
        if (leaderBoardList.size() >= 1) {
            if (leaderBoardList.get(0) != null) {
                llFirstWinner.setVisibility(View.VISIBLE);
                tvFirstPlayerName.setText(leaderBoardList.get(0).getUserName());
                // The prize passes through checkAmount before the currency label is appended. A
                // result of 500 with the label Coins gives "500 Coins"; if the currency extra was
                // absent, the word null is appended instead.
                String prize = FlyyUtility.checkAmount(leaderBoardList.get(0).getPrize());
                tvFirstWonMessage.setText(prize + " " + currencyLabel);
            }
        }
        if (leaderBoardList.size() >= 2) {
            if (leaderBoardList.get(1) != null) {
                llSecondWinner.setVisibility(View.VISIBLE);
                tvSecondPlayerName.setText(leaderBoardList.get(1).getUserName());
                String prize = FlyyUtility.checkAmount(leaderBoardList.get(1).getPrize());
                tvSecondWonMessage.setText(prize + " " + currencyLabel);
            }
        }
        if (leaderBoardList.size() >= 3) {
            if (leaderBoardList.get(2) != null) {
                llThirdWinner.setVisibility(View.VISIBLE);
                tvThirdPlayerName.setText(leaderBoardList.get(2).getUserName());
                String prize = FlyyUtility.checkAmount(leaderBoardList.get(2).getPrize());
                tvThirdWonMessage.setText(prize + " " + currencyLabel);
            }
        }
        // Attribute texts stay hidden unless the response enabled them. The order of the three
        // checks has no effect, since each touches only its own view.
        if (showAttribute) {
            if (leaderBoardList.size() >= 1 && leaderBoardList.get(0) != null) {
                tvFirstPlayerAttribute.setVisibility(View.VISIBLE);
                tvFirstPlayerAttribute.setText(leaderBoardList.get(0).getAttribute());
            }
            if (leaderBoardList.size() >= 3 && leaderBoardList.get(2) != null) {
                tvThirdPlayerAttribute.setVisibility(View.VISIBLE);
                tvThirdPlayerAttribute.setText(leaderBoardList.get(2).getAttribute());
            }
            if (leaderBoardList.size() >= 2 && leaderBoardList.get(1) != null) {
                tvSecondPlayerAttribute.setVisibility(View.VISIBLE);
                tvSecondPlayerAttribute.setText(leaderBoardList.get(1).getAttribute());
            }
        }

        // Clearing first matters on retries: without it, a second successful fetch would append a
        // duplicate set of rows.
        if (llRaffleRankList != null) {
            llRaffleRankList.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The current user's row goes first and is not given the white background; a null userData
        // adds no row.
        addDataToView(inflater, userData, false);
        // Every entry gets a row here, including the top three already shown on the podium.
        for (int i = 0; i < leaderBoardList.size(); i++) {
            addDataToView(inflater, leaderBoardList.get(i), true);
        }

    }
    /**
     * Builds one rank row and appends it to llRaffleRankList; a null entry is skipped without
     * adding anything.
     */
    public void addDataToView(LayoutInflater inflater, FlyyRaffleLeaderboard leaderboardEntry, boolean isHighlight) {
        if (leaderboardEntry != null) {
            // Inflated without a parent, filled in, and only then attached to the list by addView
            // at the end.
            View rankRowView = inflater.inflate(R.layout.item_rank_list_flyy, null);
            LinearLayout llTopView = rankRowView.findViewById(R.id.llTopData);
            if (isHighlight) {
                llTopView.setBackgroundColor(ContextCompat.getColor(context, R.color.whiteFlyy));
            }
            TextView tvRank = rankRowView.findViewById(R.id.tvRank);
            TextView tvName = rankRowView.findViewById(R.id.tvName);
            LinearLayout llRankListAttribute = rankRowView.findViewById(R.id.ll_user_attribute);
            TextView tvRankListAttribute = rankRowView.findViewById(R.id.tv_user_attribute);
            TextView tvRupee = rankRowView.findViewById(R.id.tvRupee);

            tvRank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvRankListAttribute.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvRupee.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

            // Formatted with the default locale, so rank 12 shows as 12 in English but uses the
            // locale's own digits where that locale uses other numerals.
            tvRank.setText(String.format(Locale.getDefault(), "%d", leaderboardEntry.getRank()));
            tvName.setText(leaderboardEntry.getUserName());
            if(showAttribute){
                llRankListAttribute.setVisibility(View.VISIBLE);
                tvRankListAttribute.setText(String.valueOf(leaderboardEntry.getAttribute()));
            }
            // %s turns the prize into text with String.valueOf, so the row shows the raw prize
            // without the checkAmount step or the currency label used on the podium.
            tvRupee.setText(String.format(Locale.getDefault(), "%s", leaderboardEntry.getPrize()));
            llRaffleRankList.addView(rankRowView);
        }
    }

    /**
     * Handles the retry and settings views of the status cards; both retry ids repeat the same
     * fetch with the intent's raffle id.
     */
    public void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.ll_retry_call_flyy || id == R.id.ll_retry_flyy) {
            fetchRaffleLeaderBoard(getIntent().getIntExtra("raffle_id", 0));
        } else if (id == R.id.ll_settings_flyy) {
            // Request code 121 ties this launch to the check in onActivityResult.
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so coming back from settings by any route triggers a fresh
        // fetch.
        if (requestCode == 121) {
            fetchRaffleLeaderBoard(getIntent().getIntExtra("raffle_id", 0));
        }
    }

    /**
     * Creates the dialog once and reuses it on later fetches, so retries do not stack new dialogs.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

}
