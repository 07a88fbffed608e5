/*
 * Shows a paged list of raffle history entries from the server. It loads page 1 in onCreate and
 * fetches more pages as the user scrolls near the end. fetchRaffleHistory sends each request, and
 * its callbacks either build the adapter (page 1), append to historyDataList (later pages), or
 * show the no-data or no-internet card. The field currPage is shared by the scroll listener, the
 * retry and settings handlers and the callbacks, which roll it back when a later page fails. A
 * progress dialog the user cannot cancel is shown for every request and dismissed in both
 * callbacks and in onDestroy.
 */
package velnenix.com.flyy.views.raffle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithMargin;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class FlyyRaffleHistoryListActivity extends FlyyBaseActivity {
    /**
     * Held so anonymous listeners and callbacks can pass the activity as a Context without
     * qualifying this.
     */
    private final Context context = this;
    private RecyclerView rvHistory;
    LinearLayoutManager linearLayoutManager;
    private ProgressDialog mProgressDialog;
    private Call<FlyyRaffleHistoryListData> call;
    int currPage = 1;
    private CardView clNoData, clNoInternet;
    private TextView noDataMessage;
    private NestedScrollView nestedScrollView;
    /**
     * Snapshot of the layout manager's counts, rewritten on each qualifying scroll and read only
     * by the paging test.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Starts true so the first scroll can page. Every HTTP-successful response sets it to the
     * body's success flag, so a page answered with success false stops all later paging.
     */
    boolean apiResponseSuccess = true;
    private AdapterRaffleHistoryFlyy adapterRaffleHistoryFlyy;
    /**
     * Page 1 replaces this list with the response's list and hands it to a new adapter; later
     * pages append to it.
     */
    List<FlyyRaffleHistoryListData.HistoryData> historyDataList = new ArrayList<>();
    private ImageView ivBackButton;
    private TextView screenTitle;
    private String currencyLabel;


    /**
     * Both retry views refetch whatever page currPage holds, which after a rolled-back failure is
     * the last page that loaded. The settings view opens the system settings screen under request
     * code 121, and onActivityResult matches that code to refetch on return.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            fetchRaffleHistory(currPage);
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_history_list);

        clNoData = findViewById(R.id.ll_no_data_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        noDataMessage = findViewById(R.id.no_data_message);

        nestedScrollView = findViewById(R.id.ns_flyy_offers);

        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        // Reported on every onCreate, including recreation after a configuration change.
        new FlyyUIEvent("raffle_history_list_screen_visited").sendCallback();
        rvHistory = findViewById(R.id.rvHistory);
        // Nested scrolling is turned off so the enclosing NestedScrollView does the scrolling,
        // which is why paging listens to that view and not to the RecyclerView.
        rvHistory.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvHistory.setLayoutManager(linearLayoutManager);
        rvHistory.addItemDecoration(new FlyyItemDecorationWithMargin(this, R.drawable.flyy_divider, 10));

        FlyyUtility.setThemeBgColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.setThemeBgColor(findViewById(R.id.toolbar_flyy));

        // Passed unchanged to the adapter; null when the launching intent has no such extra.
        currencyLabel = getIntent().getStringExtra("currency_label");
        screenTitle = findViewById(R.id.title);
        screenTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        ivBackButton = findViewById(R.id.back);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        screenTitle.setText("History");


        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Guards against an empty scroll view before measuring its last child.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Fires only on a downward scroll whose offset has reached the content height
                    // minus the viewport height. With content 3000 px tall and a 1000 px viewport,
                    // that is scrollY 2000 or more.
                    if ((scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()))
                            && scrollY > oldScrollY) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // Requests the next page once the last visible position is within ten of
                        // the item count. With 20 items, the first visible at 6 and 5 visible, 11
                        // >= 10, so a page is fetched.
                        if (apiResponseSuccess &&
                                (visibleItemCount + pastVisiblesItems) >= (totalItemCount - 10)) {
                            // currPage is advanced before the call and rolled back when a later
                            // page fails, so the next scroll asks for it again; retry from the
                            // error views refetches currPage as it stands.
                            currPage++;
                            fetchRaffleHistory(currPage);
                        }
                    }
                }
            }
        });

        fetchRaffleHistory(currPage);
    }

    /**
     * The parameter shadows the field, so the callbacks compare against the page this request was
     * made for, and writes to the field go through FlyyRaffleHistoryListActivity.this. The call is
     * stored so onDestroy can cancel it; only the latest request is kept.
     */
    private void fetchRaffleHistory(int currPage) {
        showProgressDialog();
        Retrofit mRetrofit = FlyyAPIClient.getClient(context);

        FlyyAPIInterface mFlyyAPIInterface = mRetrofit.create(FlyyAPIInterface.class);
        call = mFlyyAPIInterface.fetchRaffleHistory(currPage);
        call.enqueue(new Callback<FlyyRaffleHistoryListData>() {
            @Override
            public void onResponse(Call<FlyyRaffleHistoryListData> call, Response<FlyyRaffleHistoryListData> response) {
                // Dismissed first so the dialog goes away whatever the outcome.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // Both status cards are hidden first, so a successful retry clears an earlier
                // error state.
                clNoInternet.setVisibility(View.GONE);
                clNoData.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The body's flag is recorded before branching, so the scroll listener stops
                    // paging after a page answered with success false.
                    apiResponseSuccess = response.body().getSuccess();
                    if (response.body().getSuccess()) {
                        if (response.body().getHistoryDataList() != null) {
                            // Page 1 always builds a fresh adapter, so a retry of page 1 replaces
                            // the earlier list rather than appending to it.
                            if (currPage == 1) {
                                historyDataList = response.body().getHistoryDataList();
                                adapterRaffleHistoryFlyy = new AdapterRaffleHistoryFlyy(context, historyDataList, currencyLabel);
                                rvHistory.setAdapter(adapterRaffleHistoryFlyy);
                            } else {
                                // A later page whose list is null appends nothing and leaves
                                // currPage advanced.
                                historyDataList.addAll(response.body().getHistoryDataList());
                                adapterRaffleHistoryFlyy.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A success-false answer to a later page shows nothing, since paging has
                        // already been stopped through apiResponseSuccess. On page 1 the server's
                        // message replaces the default no-data text only when it is present.
                        if (currPage == 1) {
                            if (response.body().getMessage() != null) {
                                noDataMessage.setText(response.body().getMessage());
                            }
                            clNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An HTTP error on page 1 shows the no-data card with a fixed message. On a
                    // later page the field is stepped back so the next scroll asks for the same
                    // page again.
                    if (currPage == 1) {
                        noDataMessage.setText("No History List Found!!");
                        clNoData.setVisibility(View.VISIBLE);
                    } else {
                        FlyyRaffleHistoryListActivity.this.currPage = currPage - 1;
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyRaffleHistoryListData> call, Throwable t) {
                t.printStackTrace();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // A network failure on page 1 shows the no-internet card, whose retry and settings
                // buttons lead back to a fetch. On later pages only currPage is rolled back and
                // the list stays as it was.
                if (currPage == 1) {
                    clNoData.setVisibility(View.GONE);
                    clNoInternet.setVisibility(View.VISIBLE);
                } else {
                    FlyyRaffleHistoryListActivity.this.currPage = currPage - 1;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity, and the latest
        // request is cancelled if one is still held.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        if (call != null)
            call.cancel();
    }

    /**
     * The dialog is created once and reused for every request. The user cannot cancel it, so it
     * stays up until a callback or onDestroy dismisses it.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(FlyyRaffleHistoryListActivity.this);
            mProgressDialog.setMessage("Please Wait..");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    /**
     * Only the settings screen launched with code 121 triggers a refetch of currPage; other
     * results go only to the base class.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 121) {
            fetchRaffleHistory(currPage);
        }
    }
}
