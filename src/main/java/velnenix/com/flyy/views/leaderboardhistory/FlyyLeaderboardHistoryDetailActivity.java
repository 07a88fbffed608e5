/*
 * Shows the leaderboard of a past game. On start it logs a screen-visit event, styles the views
 * and requests page 1 of the details for the "game_id" extra through Retrofit. Each response fills
 * the current user's row and the banner, and puts the entries into a RecyclerView. Scrolling to
 * the bottom of the NestedScrollView requests the next page, and its entries are appended to the
 * same list. The fields page, call, responseSuccess and mProgressDialog together gate paging: the
 * dialog shows while a request is pending, and once responseSuccess is false no more pages are
 * requested. A failure on page 1 swaps in a no-internet card whose retry and settings actions
 * re-request the current page.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyLeaderboardHistoryDetailActivity extends FlyyBaseActivity {
    /**
     * The activity itself, used as the context for the API client, Glide image loading and the
     * adapter.
     */
    private Context context=this;

    private TextView noDataMessage;

    RecyclerView rvleaderboardHistoryDetails;
    private LinearLayout viewRankList;
    private TextView tvPlayerSecond, tvPlayerFirst, tvPlayerThird;
    private TextView screenTitle, tvQuizTitle, currencyLabel;
    TextView tv_rank, tv_user, tv_score, tv_prize;
    private LinearLayout llPlayerRank, llNoParticipations;
    private NestedScrollView llHistoryDetail;
    private ProgressDialog mProgressDialog;
    private CardView clNoData, clNoInternet;
    /**
     * The most recent request; each fetch replaces it, and the scroll listener checks it has been
     * executed before requesting another page.
     */
    Call<FlyyLeaderBoardHistoryDetailsData> call;

    /**
     * Taken from the page 1 response and handed to the adapter as the same instance, so later
     * pages appended here show up after notifyDataSetChanged.
     */
    List<FlyyLeaderBoardHistoryDetailsData.FLHDLeaderboard> flhdLeaderboardList;
    FlyyLeaderboardHistroyDetailAdapter flyyLeaderboardHistroyDetailAdapter;

    private ImageView ivBackButton;
    private ImageView ivBanner;

    /**
     * 1-based page number sent with every request; only the scroll listener advances it, so retry
     * and the settings return resend the current page.
     */
    int page = 1;
    /**
     * Gates paging: it takes the body's success flag and is set false on an empty first page, an
     * error response or a network failure.
     */
    boolean responseSuccess = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_leaderboard_history_detail);
        // A missing "game_id" extra defaults to 0; every fetch reads the extra again the same way.
        new FlyyUIEvent(getIntent().getIntExtra("game_id", 0), "quiz_history_details_screen_visited").sendCallback();
        llHistoryDetail = findViewById(R.id.llHistoryDetail);
        llPlayerRank = findViewById(R.id.llPlayerRank);
        ivBackButton = findViewById(R.id.back);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);

        viewRankList = findViewById(R.id.viewRankList);

        tvPlayerSecond = findViewById(R.id.tvPlayerSecond);
        tvPlayerFirst = findViewById(R.id.tvPlayerFirst);
        tvPlayerThird = findViewById(R.id.tvPlayerThird);
        screenTitle = findViewById(R.id.title);
        tvQuizTitle = findViewById(R.id.tv_quiz_title);
        currencyLabel = findViewById(R.id.currency_label);
        tv_rank = findViewById(R.id.fld_rank);
        tv_user = findViewById(R.id.fld_user);
        tv_score = findViewById(R.id.fld_score);
        tv_prize = findViewById(R.id.fld_prize);
        ivBanner = findViewById(R.id.fld_banner);
        rvleaderboardHistoryDetails = findViewById(R.id.rv_leaderboard_history_details);
        llNoParticipations = findViewById(R.id.ll_filhd_nodata);

        ((TextView) findViewById(R.id.tv_winners_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_rank_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_user_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_score_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_no_participations)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);


        tvPlayerSecond.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvPlayerFirst.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvPlayerThird.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        tvQuizTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        currencyLabel.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tv_rank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tv_user.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tv_score.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tv_prize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        screenTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        // The fixed "Leaderboard" label gets the bold font here, replacing the medium font set on
        // it above.
        tvQuizTitle.setText("Leaderboard");
        tvQuizTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);


        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        screenTitle.setText(getIntent().getStringExtra("game_title"));

        // The first request goes out with page 1 before the scroll listener is attached.
        fetchLeaderBoardHistoryDetail(getIntent().getIntExtra("game_id", 0));

        rvleaderboardHistoryDetails.setNestedScrollingEnabled(true);
        llHistoryDetail.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The bottom test needs an exact zero, for example a child bottom of 2400 minus
            // (height 800 + scrollY 1600) = 0, so any overscroll or fractional offset does not
            // trigger a load.
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the bottom of the scroll view is reached
                if (llHistoryDetail.getChildAt(llHistoryDetail.getChildCount() - 1).getBottom() - (llHistoryDetail.getHeight() + llHistoryDetail.getScrollY()) == 0) {
                    // Once a response reported failure or the first page was empty, reaching the
                    // bottom requests nothing more.
                    if (responseSuccess) {
                        // The previous call must already have been enqueued and answered (the
                        // dialog shows until then) before the page number is advanced, so
                        // repeated scroll events at the bottom advance it once.
                        if (call != null && call.isExecuted() && !mProgressDialog.isShowing()) {
                            page = page + 1;
                            fetchLeaderBoardHistoryDetail(getIntent().getIntExtra("game_id", 0));
                        }

                    }

                }

            }
        });


    }


    /**
     * Shows the blocking dialog, then enqueues a request for the given game and the current page;
     * Retrofit on Android delivers the callback on the main thread, so the views can be touched
     * directly there.
     */
    private void fetchLeaderBoardHistoryDetail(int gameId) {
        showProgressDialog();
        FlyyAPIInterface apiService = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        call = apiService.fetchLeaderboardHistoryDetails(gameId,page);
        call.enqueue(new Callback<FlyyLeaderBoardHistoryDetailsData>() {
            @Override
            public void onResponse(Call<FlyyLeaderBoardHistoryDetailsData> call, Response<FlyyLeaderBoardHistoryDetailsData> response) {
                // The dialog is dismissed first, so the scroll listener sees no pending request
                // once this callback runs.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Any HTTP response, even an unsuccessful one, hides both error cards and shows
                // the content view again, for example after a retry.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                llHistoryDetail.setVisibility(View.VISIBLE);
                if (response.isSuccessful() && response.body() != null) {
                    FlyyLeaderBoardHistoryDetailsData flyyLeaderBoardHistoryDetailsData = response.body();

                    responseSuccess = flyyLeaderBoardHistoryDetailsData.getSuccess();

                    flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdUserData();

                    // The banner is loaded only when a URL is present; otherwise the image view
                    // keeps whatever it already shows.
                    if (flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getBanner_url() != null)
                        FlyyUtility.setGlide(context, flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getBanner_url(), ivBanner);

                    // The current user's row is rewritten from every page's response, not only
                    // from page 1.
                    tv_rank.setText(String.valueOf(flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdUserData().getRank()));
                    tv_user.setText(String.valueOf(flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdUserData().getUser_name()));
                    tv_score.setText(String.valueOf(flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdUserData().getScore()));
                    tv_prize.setText(String.valueOf(flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdUserData().getPrize()));


                    // Page 1 builds a new adapter; an empty first page instead shows the
                    // no-participations view and stops further paging.
                    if (page == 1) {
                        flhdLeaderboardList = flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdLeaderboard();

                        if (flhdLeaderboardList.size() > 0) {
                            flyyLeaderboardHistroyDetailAdapter = new FlyyLeaderboardHistroyDetailAdapter(context, flhdLeaderboardList);
                            rvleaderboardHistoryDetails.setAdapter(flyyLeaderboardHistroyDetailAdapter);
                        } else {
                            responseSuccess = false;
                            llNoParticipations.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Later pages append to the list the adapter already holds, for example 10
                        // rows from page 1 plus 10 from page 2 give a count of 20, and then the
                        // whole list is redrawn.
                        flhdLeaderboardList.addAll(flyyLeaderBoardHistoryDetailsData.getFlyyLHDData().getFlhdLeaderboard());
                        flyyLeaderboardHistroyDetailAdapter.notifyDataSetChanged();
                    }

                } else {
                    // A non-2xx response or an empty body stops paging; only page 1 shows the
                    // no-data card, so rows already loaded stay visible.
                    responseSuccess = false;
                    if (page == 1) {
                        noDataMessage.setText("No History List Found!!");
                        clNoData.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Call<FlyyLeaderBoardHistoryDetailsData> call, Throwable t) {
                t.printStackTrace();
                // A network failure also stops paging, and the content is hidden in favour of the
                // no-internet card only when page 1 failed.
                responseSuccess = false;
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                if (page == 1) {
                    llHistoryDetail.setVisibility(View.GONE);
                    clNoData.setVisibility(View.GONE);
                    clNoInternet.setVisibility(View.VISIBLE);
                }


            }
        });

    }


    /**
     * Both retry views re-request the current page; the settings view opens the system settings
     * with request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchLeaderBoardHistoryDetail(getIntent().getIntExtra("game_id", 0));
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings with request code 121 re-requests the current page whatever the
        // result code is.
        if (requestCode == 121) {
            fetchLeaderBoardHistoryDetail(getIntent().getIntExtra("game_id", 0));
        }
    }


    /**
     * The dialog is created once and reused; because it cannot be cancelled, it stays up until the
     * callback dismisses it, and the scroll listener treats it as the pending-request flag.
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
