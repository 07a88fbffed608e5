/*
 * Shows one stamp campaign screen. On creation it fetches the user's stamps for the campaign id
 * kept in shared preferences and switches between loading, content, empty, API-error and
 * no-internet panels. A successful response fills the title, either the banners or the rule texts,
 * a 3-column stamp grid, a rules list and a horizontal rewards row, and stores the campaign id
 * again. A static Handler lets other code ask for a silent reload, hide the rewards row, or
 * refresh only the stamp counts. The counts refresh needs a prior successful load, because only
 * that load sets campaignId and the grid adapter.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.stamps.AdapterStampActions;
import velnenix.com.flyy.adapters.stamps.AdapterStampsFlyy;
import velnenix.com.flyy.adapters.stamps.FlyyAdapterStampScratchCards;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyItemDecorationWithoutLastDivider12;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.model.scratch.StampsObject;
import velnenix.com.flyy.model.scratch.UserStampsResponse;

public class FlyyStampsActivity extends FlyyBaseActivity implements OnAnyActionsClicked {

    /**
     * Static, so code outside this activity can post messages to it. It is assigned in
     * setUpHandler, and each new instance of the activity replaces it.
     */
    public static Handler handler;
    private TextView title;
    RecyclerView rvStamps, rvStampRules;
    AdapterStampsFlyy adapterStampsFlyy;
    TextView tvStampTitle, tvStampDesc;
    private CardView clNoData, clNoInternet, llApiError;
    private LinearLayout llRetry, llRetryCall;
    private LinearLayout llSettings;
    NestedScrollView nsMainContent;
    CardView clLoading;
    private TextView noDataMessage;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * The field initializer captures the activity itself. It serves as the Context in the
     * anonymous callbacks below.
     */
    Context context = this;
    /**
     * setUi replaces this with the response's list and hands the same reference to the grid
     * adapter. fetchStampsCount then changes counts on these objects before notifying that
     * adapter.
     */
    ArrayList<StampsObject> stampsObjectArrayList = new ArrayList<>();
    ShimmerFrameLayout shimmerFrameLayout;
    TextView tvGameRules;
    private LinearLayout llChallenges;
    RecyclerView rvStampRewards;
    private LinearLayout llRules;
    ImageView banner2, banner1;
    private LinearLayout llTitle;
    private TextView tvStampRewardsTitle;
    private TextView tvStampsGridTitle;
    /**
     * Holds the last successful body. It stays null until the first success, and setUi shows the
     * empty panel while it is null.
     */
    private UserStampsResponse userStampsResponse;
    /**
     * Stays 0 until a successful load sets it. fetchStampsCount sends whatever value it holds at
     * the time.
     */
    private int campaignId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_stamps);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_flyy_bg));
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.appbar_flyy));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlyyStampsActivity.this.finish();
            }
        });

        initializeUiElements();
        // Passes true so the loading panel covers the screen until the first callback arrives.
        fetchUserStampsData(true);
        setUpHandler();
        ((TextView) findViewById(R.id.tv_something_went_wrong)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_tap_to_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_msg)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_retry)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_internet_settings)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_stamps_challenges_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_stamps_rules_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        // These fields are only assigned in initializeUiElements, so these calls must come after
        // it.
        tvStampTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvStampDesc.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvStampRewardsTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvStampsGridTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvGameRules.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }

    private void initializeUiElements() {
        title = findViewById(R.id.title);
        rvStamps = findViewById(R.id.rv_stamps);
        rvStampRules = findViewById(R.id.rv_stamps_rules);
        tvStampTitle = findViewById(R.id.tv_stamp_title);
        tvStampDesc = findViewById(R.id.tv_stamp_desc);
        clNoData = findViewById(R.id.ll_no_data_flyy);
        llApiError = findViewById(R.id.ll_api_error_flyy);
        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);
        llRetryCall = findViewById(R.id.ll_retry_call_flyy);
        clNoInternet = findViewById(R.id.cl_no_internet_flyy);
        nsMainContent = findViewById(R.id.ns_main_content);
        clLoading = findViewById(R.id.cl_loading);
        tvGameRules = findViewById(R.id.text);
        shimmerFrameLayout = findViewById(R.id.shimmer_frame_layout);
        llChallenges = findViewById(R.id.ll_challenges);
        rvStampRewards = findViewById(R.id.rv_stamp_sc);
        llRules = findViewById(R.id.ll_rules);
        banner2 = findViewById(R.id.banner2);
        banner1 = findViewById(R.id.banner1);
        llTitle = findViewById(R.id.ll_title);
        tvStampRewardsTitle = findViewById(R.id.tv_stamp_rewards_title);
        tvStampsGridTitle = findViewById(R.id.tv_stamps_grid_title);

        title.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.tv_stamps_history_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        // A non-empty intent extra replaces the layout's title text. A null or empty extra keeps
        // the layout text.
        String stampRewardsTitle = getIntent().getStringExtra("flyy_stamp_rewards_sc_list_title");
        if (stampRewardsTitle != null && stampRewardsTitle.length() > 0) {
            tvStampRewardsTitle.setText(stampRewardsTitle);
        }

        String stampGridTitle = getIntent().getStringExtra("flyy_stamps_grid_title");
        if (stampGridTitle != null && stampGridTitle.length() > 0) {
            tvStampsGridTitle.setText(stampGridTitle);
        }

        // Keeps shimmering until onAllStampsLoaded stops it and reveals the grid.
        shimmerFrameLayout.startShimmer();
        linearLayoutManager = new LinearLayoutManager(FlyyStampsActivity.this);
        // Three columns; the decoration below assumes this through its "% 3" checks.
        gridLayoutManager = new GridLayoutManager(context, 3);

        rvStamps.setNestedScrollingEnabled(false);
        rvStamps.setLayoutManager(gridLayoutManager);
        rvStamps.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With margin = 10dp, column 0 gets left 10 and right 5, column 1 gets 5 and 5,
                // and column 2 gets 5 and 10. Neighbours are therefore 10dp apart and both outer
                // edges are also 10dp, with 10dp below each row. Mapping position % 3 to a column
                // holds only while every item spans one cell.
                int margin = FlyyUtility.dpToPx(10);

                //left and right margins
                outRect.left = margin / 2;
                outRect.right = margin / 2;
                //bottom margin
                outRect.bottom = margin;

                //first items start padding
                if (parent.getChildAdapterPosition(view) % 3 == 0)
                    outRect.left = margin;

                //last items end padding
                if (parent.getChildAdapterPosition(view) % 3 == 2)
                    outRect.right = margin;
            }
        });

        // One row that scrolls sideways.
        GridLayoutManager stampRewardsLayoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        rvStampRewards.setNestedScrollingEnabled(false);
        rvStampRewards.setLayoutManager(stampRewardsLayoutManager);
        rvStampRewards.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets a 10dp right margin and only the first also gets a 10dp left
                // one. The result is 10dp between cards and at both ends.
                int margin = FlyyUtility.dpToPx(10);
                //bottom margin
                outRect.bottom = margin;
                //first items start padding
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = margin;
                //last items end padding
                outRect.right = margin;
            }
        });

        rvStampRules.setLayoutManager(linearLayoutManager);
        rvStampRules.setNestedScrollingEnabled(false);
        rvStampRules.addItemDecoration(new FlyyItemDecorationWithoutLastDivider12(context, R.drawable.flyy_divider, FlyyUtility.convertDip2Pixels(context, 10F)));
    }

    private void setUpHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 123 reloads without the loading panel, so the current screen stays until the
                // response arrives. 13256 hides the rewards row and its title. 132654 refreshes
                // counts only. Any other value is ignored.
                if (msg.what == 123) {
                    fetchUserStampsData(false);
                } else if (msg.what == 13256) {
                    // This stays hidden only until the next setUi, which shows the row again if
                    // offers are present.
                    rvStampRewards.setVisibility(View.GONE);
                    tvStampRewardsTitle.setVisibility(View.GONE);
                } else if (msg.what == 132654) {
                    fetchStampsCount();
                }
            }
        };
    }

    private void fetchStampsCount() {
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        // Sends 0 if no load has succeeded yet.
        Call<UserStampsResponse> call = flyyAPIInterface.fetchStampsCount(campaignId);
        call.enqueue(new Callback<UserStampsResponse>() {
            @Override
            public void onResponse(Call<UserStampsResponse> call, Response<UserStampsResponse> response) {
                if (response.isSuccessful()) {
                    UserStampsResponse countResponse = response.body();
                    // HTTP errors, unsuccessful bodies and onFailure all leave the current counts
                    // as they are.
                    if (countResponse != null && countResponse.isSuccess()) {
                        // The adapter is null until setUi runs, so a counts message before the
                        // first successful load changes nothing.
                        if (adapterStampsFlyy != null) {
                            for (StampsObject stampsObject : stampsObjectArrayList) {
                                try {
                                    // Looks up the count by the stamp's id. Any exception here is
                                    // caught per stamp, for example an id with no entry or a value
                                    // that can't be read as an int. That stamp keeps its old count
                                    // and the loop goes on with the rest.
                                    stampsObject.setCount(countResponse.getStampsWithCount().get(stampsObject.getId()).getAsInt());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A single full refresh after all counts are set.
                            adapterStampsFlyy.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserStampsResponse> call, Throwable t) {

            }
        });
    }

    private void fetchUserStampsData(boolean showLoading) {
        if (showLoading) {
            displayLoading();
        }
        FlyyAPIInterface flyyAPIInterface = FlyyAPIClient.getClient(FlyyStampsActivity.this).create(FlyyAPIInterface.class);
        Call<UserStampsResponse> call = flyyAPIInterface.fetchUserStamps(FlyyUtility.getLiveCampaignIdFromSP(FlyyStampsActivity.this));
        call.enqueue(new Callback<UserStampsResponse>() {
            @Override
            public void onResponse(Call<UserStampsResponse> call, Response<UserStampsResponse> response) {
                // The main content is shown as soon as any response arrives. The branches below
                // switch to the empty view if the body is missing or not successful, and to the
                // error view on an HTTP error status.
                displayMainContent();
                // A non-2xx status goes to the API-error panel. A 2xx status whose body is missing
                // or not successful goes to the empty panel.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        userStampsResponse = response.body();
                        title.setText(userStampsResponse.getName());
                        // Kept for the counts refresh and also persisted below for the next screen
                        // visit.
                        campaignId = userStampsResponse.getId();
                        // Sends the visit event with the campaign id. The empty branch sends the
                        // same event name without an id.
                        new FlyyUIEvent(campaignId, "stamp_campaign_screen_visited").sendCallback();
                        FlyyUtility.saveLiveCampaignIdToSP(context, campaignId);
                        setUi();
                    } else {
                        displayNothingToShow();
                        new FlyyUIEvent("stamp_campaign_screen_visited").sendCallback();
                    }

                } else {
                    // Only these two panels change here, because displayMainContent above already
                    // hid the others.
                    nsMainContent.setVisibility(View.GONE);
                    llApiError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UserStampsResponse> call, Throwable t) {
                t.printStackTrace();
                // Any call failure shows the no-internet panel. In Retrofit that includes timeouts
                // and body-conversion errors as well as lost connections.
                displayNoInternetLayout();
            }
        });
    }

    /**
     * Each display method makes exactly one of the five panels visible and hides the other four.
     */
    private void displayNoInternetLayout() {
        nsMainContent.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        clNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.VISIBLE);
    }

    private void displayMainContent() {
        clLoading.setVisibility(View.GONE);
        clNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);
        nsMainContent.setVisibility(View.VISIBLE);
    }

    private void displayLoading() {
        nsMainContent.setVisibility(View.GONE);
        clLoading.setVisibility(View.VISIBLE);
        clNoData.setVisibility(View.GONE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);
    }

    private void displayNothingToShow() {
        nsMainContent.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        clNoData.setVisibility(View.VISIBLE);
        llApiError.setVisibility(View.GONE);
        clNoInternet.setVisibility(View.GONE);
    }

    /**
     * Returns early to the empty panel if no body was stored. Otherwise it shows content, then
     * fills each section from the response.
     */
    private void setUi() {
        if (userStampsResponse != null) {
            displayMainContent();
            // A theme other than "default" (in any case) shows two banner images and leaves the
            // title and rules sections in their layout state. A null or "default" theme shows
            // those sections instead.
            if (userStampsResponse.getShowTheme() != null && !userStampsResponse.getShowTheme().equalsIgnoreCase("default")) {
                banner1.setVisibility(View.VISIBLE);
                banner2.setVisibility(View.VISIBLE);
                FlyyUtility.setGlideCircleWithLoader(banner2.getContext(), userStampsResponse.getCampaignBanner2(), banner2);
                FlyyUtility.setGlideCircleWithLoader(banner1.getContext(), userStampsResponse.getCampaignBanner1(), banner1);
            } else {
                llTitle.setVisibility(View.VISIBLE);
                llRules.setVisibility(View.VISIBLE);
                // A missing rule object or field keeps the layout's text in the title or
                // description.
                if (userStampsResponse.getSingleStampRuleObject() != null && userStampsResponse.getSingleStampRuleObject().getWhatTo() != null) {
                    tvStampTitle.setText(FlyyUtility.getHtmlString(userStampsResponse.getSingleStampRuleObject().getWhatTo()));
                }
                if (userStampsResponse.getSingleStampRuleObject() != null && userStampsResponse.getSingleStampRuleObject().getHowTo() != null) {
                    tvStampDesc.setText(FlyyUtility.getHtmlString(userStampsResponse.getSingleStampRuleObject().getHowTo()));
                }
                // Game rules go through setTextViewHTML so that links inside them become
                // clickable.
                if (userStampsResponse.getGameRules() != null && userStampsResponse.getGameRules().length() > 0) {
                    setTextViewHTML(tvGameRules, userStampsResponse.getGameRules());
                }
            }

            stampsObjectArrayList = userStampsResponse.getStampsObjectArrayList();
            // A new grid adapter is built on every successful reload. Older references to the
            // previous list are then no longer shown.
            adapterStampsFlyy = new AdapterStampsFlyy(FlyyStampsActivity.this, stampsObjectArrayList);
            rvStamps.setAdapter(adapterStampsFlyy);

            // A null or empty rules list hides the whole challenges section instead of showing an
            // empty list.
            if (userStampsResponse.getStampRulesObjectArrayList() != null && userStampsResponse.getStampRulesObjectArrayList().size() != 0) {
                AdapterStampActions adapterStampActions = new AdapterStampActions(FlyyStampsActivity.this, userStampsResponse.getStampRulesObjectArrayList());
                rvStampRules.setAdapter(adapterStampActions);
            } else {
                llChallenges.setVisibility(View.GONE);
            }

            // The rewards row and title are shown only when at least one offer exists. Otherwise
            // they keep their current visibility.
            if (userStampsResponse.getFlyyUserOffers() != null && userStampsResponse.getFlyyUserOffers().size() > 0) {
                tvStampRewardsTitle.setVisibility(View.VISIBLE);
                rvStampRewards.setVisibility(View.VISIBLE);
                FlyyAdapterStampScratchCards adapterStampsScratchCardsFlyy = new FlyyAdapterStampScratchCards(context, userStampsResponse.getFlyyUserOffers());
                rvStampRewards.setAdapter(adapterStampsScratchCardsFlyy);
            }
        } else {
            displayNothingToShow();
        }
    }

    /**
     * Parses the HTML into spans and swaps each URLSpan for a ClickableSpan with custom routing.
     * LinkMovementMethod is then set so taps reach those spans. Parse errors are caught and leave
     * the TextView unchanged.
     */
    protected void setTextViewHTML(TextView textView, String html) {
        if (html != null) {
            try {
                CharSequence sequence = Html.fromHtml(html);
                SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
                // Collects link spans over the full text length.
                URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
                for (final URLSpan span : urls) {
                    makeLinkClickable(strBuilder, span);
                }
                textView.setText(strBuilder);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        try {
            // Start, end and flags must be read before the old span is removed, because a removed
            // span no longer reports its position.
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            int flags = strBuilder.getSpanFlags(span);
            ClickableSpan clickable = new ClickableSpan() {
                public void onClick(View view) {
                    String url = span.getURL();

                    // Routing uses plain prefix checks. A "mailto:" URL opens a send-to chooser
                    // with a preset subject. A "tel:" URL opens the dialer without placing a call.
                    // Anything else goes to FlyyUtility.openDeeplinkWithWebView.
                    if (url.startsWith("mail")) {
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Query");
                        startActivity(Intent.createChooser(emailIntent, "Send via"));
                    } else if (url.startsWith("tel")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        FlyyUtility.openDeeplinkWithWebView(FlyyStampsActivity.this.context, url);
                    }
                }
            };
            // The new span covers the exact same range with the same flags, so the link text and
            // its styling behaviour stay where they were.
            strBuilder.setSpan(clickable, start, end, flags);
            strBuilder.removeSpan(span);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both retry views reload without the loading panel, so the error panel stays visible until
     * the response replaces it.
     */
    public void onClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_retry_flyy
                || viewId == R.id.ll_retry_call_flyy) {
            fetchUserStampsData(false);
        } else if (viewId == R.id.ll_settings_flyy) {
            // Opens the system settings screen using request code 121.
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }

    @Override
    public void onAllStampsLoaded() {
        shimmerFrameLayout.stopShimmer();
        shimmerFrameLayout.setVisibility(View.GONE);
        rvStamps.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLinkSuccess(String uri, String campaignId) {

    }
}
