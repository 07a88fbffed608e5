package velnenix.com.flyy.views.leaderboardhistory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyBaseActivity;

/**
 * Shows the paginated LeaderBoard History list
 */

public class FlyyLeaderBoardHistoryActivity extends FlyyBaseActivity {

    /**
     * Call Object
     */
    Call<FlyyLeaderBoardHistory> mCall;
    /**
     * Context
     */
    Context context = this;
    /**
     * NestedScrollview Instance
     */
    NestedScrollView nestedScrollView;
    /**
     * LinearLayout Activity Wrapp
     */
    LinearLayout llLeaderBoardHistory;
    /**
     * CardView No Data
     */
    CardView llNoData;
    /**
     * CardView No Internet
     */
    CardView clNoInternet;
    /**
     * RecyclerView Object
     */
    RecyclerView rvLeaderBoardHistory;
    /**
     * Adapter Object
     */
    FlyyLeaderBoardHistoryAdapter leaderBoardHistoryAdapter;
    /**
     * CardView of the LeaderBoard History
     */
    CardView cvLeaderBoardHistory;
    /**
     * Whether the last response succeeded; further pages are only loaded while true
     */
    boolean responseSuccess = true;
    /**
     * Page no for pagination for API Call
     */
    int page = 1;
    /**
     * ProgressDialog Instance
     */
    private ProgressDialog mProgressDialog;
    /**
     * String Instance ,prizetype
     */
    String prizeType;
    List<FlyyLeaderBoardHistoryData> leaderBoardHistoryDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_leader_board_history);

        prizeType = getIntent().getStringExtra("flyy_prize_type");
        llLeaderBoardHistory = findViewById(R.id.ll_leaderboard_history);
        rvLeaderBoardHistory = findViewById(R.id.rv_leaderboard_history);
        // A VIEW intent's "prizeType" query parameter overrides the extra, letting a link choose
        // the title.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                Set<String> params = uri.getQueryParameterNames();
                if (params != null && params.contains("prizeType")) {
                    prizeType = uri.getQueryParameter("prizeType");
                }
            }
        }
        // An empty or missing prize type falls back to the plain title.
        if (prizeType != null && prizeType.length() > 0) {
            ((TextView) findViewById(R.id.title)).setText(prizeType + " LeaderBoard History");
        } else {
            ((TextView) findViewById(R.id.title)).setText("LeaderBoard History");
        }

        findViewById(R.id.back).setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onBackPressed();
            }
        });

        // Reports the screen visit once per creation of the activity.
        new FlyyUIEvent("leaderboard_history_list_screen_visited").sendCallback();

        findOtherViews();
        getLeaderBoardHistory();

        nestedScrollView = findViewById(R.id.nested_scroll_view);

        // Disabled so the RecyclerView scrolls with the NestedScrollView, whose scroll events
        // drive pagination.
        rvLeaderBoardHistory.setNestedScrollingEnabled(false);
        // Loads the next page once the bottom of the scroll view is reached
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int scrollXOld, int scrollYOld) {
                // Fires only when the last child's bottom edge exactly equals the visible bottom
                // (height plus scroll offset), so a difference of 0 means the end of the content
                // has been reached.
                if ((nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom()
                        - (nestedScrollView.getHeight() + nestedScrollView
                        .getScrollY())) == 0) {
                    // Requires the previous call to have been executed and answered (the dialog
                    // shows until then) so a scroll event does not start a new page while one
                    // is loading, and stops paging once any response reported failure.
                    if (responseSuccess && mCall != null && mCall.isExecuted() && !mProgressDialog.isShowing()) {
                        // Page is advanced before the request; a failed page steps it back, so a
                        // later scroll asks for that page again.
                        page += 1;
                        getLeaderBoardHistory();
                    }
                }
            }
        });
        rvLeaderBoardHistory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int bottomGap = FlyyUtility.dpToPx(5);
                int firstItemTopGap = FlyyUtility.dpToPx(7);

                // Only the first item gets the 7dp top gap; every item gets a 5dp bottom gap, so
                // rows are spaced by 5dp.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = firstItemTopGap;
                }
                outRect.bottom = bottomGap;
            }
        });
    }

    /**
     * Finds Other Viewa
     */
    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.no_data_button));
        ((TextView) findViewById(R.id.no_data_message)).setText("You haven't Done any Activity yet!");
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }

    /**
     * Method to Retrieve All the LeaderBoard History of the Games
     */
    private void getLeaderBoardHistory() {
        showProgressDialog();
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        mCall = flyyAPIInterface.getLeaderBoardHistory(page);

        mCall.enqueue(new Callback<FlyyLeaderBoardHistory>() {
            @Override
            public void onResponse(Call<FlyyLeaderBoardHistory> call, Response<FlyyLeaderBoardHistory> response) {

                // Dismissed on both response and failure paths so the non-cancelable dialog cannot
                // block the screen.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // An unsuccessful HTTP status only dismisses the dialog and steps the page back;
                // no empty or error view is shown and paging stays enabled.
                if (response.isSuccessful()) {
                    FlyyLeaderBoardHistory flyyLeaderBoardHistory = response.body();
                    if (flyyLeaderBoardHistory != null) {
                        // A body reporting failure stops further paging through the scroll
                        // listener.
                        responseSuccess = flyyLeaderBoardHistory.isSuccess();

                        if (flyyLeaderBoardHistory.isSuccess()) {

                            // Page 1 replaces the list and creates a fresh adapter; later pages
                            // append to the same list object, which the adapter holds by
                            // reference, so notifyDataSetChanged picks up the new rows.
                            if (page == 1) {
                                llLeaderBoardHistory.setVisibility(View.VISIBLE);
                                leaderBoardHistoryDataList = flyyLeaderBoardHistory.getFlyyLeaderBoardHistoryData();
                                leaderBoardHistoryAdapter = new FlyyLeaderBoardHistoryAdapter(context, leaderBoardHistoryDataList);
                                rvLeaderBoardHistory.setAdapter(leaderBoardHistoryAdapter);
                            } else {
                                // Page 1 has succeeded: a failed page 1 steps back to 0, so the
                                // next request is page 1 again.
                                leaderBoardHistoryDataList.addAll(flyyLeaderBoardHistory.getFlyyLeaderBoardHistoryData());
                                leaderBoardHistoryAdapter.notifyDataSetChanged();
                            }
                        } else {
                            responseSuccess = false;
                            if (page == 1) {
                                llNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        responseSuccess = false;
                        if (page == 1) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    page -= 1;
                }
            }

            @Override
            public void onFailure(Call<FlyyLeaderBoardHistory> call, Throwable t) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Network failures on later pages leave the loaded rows visible and show nothing;
                // only the first page shows the no-internet card. The failed page is asked for
                // again by the next scroll.
                if (page == 1) {
                    clNoInternet.setVisibility(View.VISIBLE);
                }
                page -= 1;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (mCall != null)
            mCall.cancel();
    }

    /**
     * show the progressdialog
     */
    public void showProgressDialog() {
        // The dialog is built once and reused for every page request.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(FlyyLeaderBoardHistoryActivity.this);

            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }
}
