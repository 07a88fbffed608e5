/*
 * Shows the details of one challenge offer, with a countdown and an action button. The offer comes
 * from a Parcelable extra. Failing that, it is fetched by an id taken from an int extra or from a
 * deep link's offerId query parameter. loadViews fills in the views, starts the countdown through
 * setStartEndText, sets the button state and then shows the terms dialog. isLive is shared between
 * the timer and the button: it picks the timer's prefix, and it is flipped by onTimeOut when the
 * countdown ends. A failed, offline or unsuccessful load shows the no-data card, and its retry
 * fetches the offer again.
 */
package velnenix.com.flyy.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;

public class FlyyChallengesActivity extends FlyyBaseActivity {

    /**
     * Bound in initializeUiElements, which must run after setContentView or every lookup returns
     * null.
     */
    TextView tvPageTitle, tvChallengeTitle, tvChallengeDescription, tvEndsOn, tvTimer, tvRules, tvChallengeAction;
    ImageView ivBackButton, ivChallengeVectorIcon, ivChallengeBanner, ivVectorTimer;
    LinearLayout llChallengeBg, llChallengeRules, llSettings,
            llRetry;
    private String currencyIconUrl, currencyLabel;
    /**
     * Started by setTimer and cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;
    FlyyOffers offerData;
    /**
     * True while the challenge is running. It is set from the offer, changed by onTimeOut, and
     * decides the button state and the countdown prefix.
     */
    private boolean isLive = false;
    /**
     * Defaults to 0 when the extra is missing; a numeric offerId in a deep link replaces it.
     */
    Integer offer_id;
    private Context context;
    CardView bottomLayout;


    private void initializeUiElements() {
        tvPageTitle = findViewById(R.id.title);

        // Text view and Buttons
        tvChallengeTitle = findViewById(R.id.tv_challenges_title_flyy);
        tvChallengeDescription = findViewById(R.id.tv_challenges_desc_flyy);
        tvEndsOn = findViewById(R.id.tv_ends_on);
        tvTimer = findViewById(R.id.tv_timer);
        tvRules = findViewById(R.id.tv_rules);
        tvChallengeAction = findViewById(R.id.tv_challenge_action);

        // Image Views
        ivBackButton = findViewById(R.id.back);
        ivChallengeVectorIcon = findViewById(R.id.iv_vector_icon);
        ivChallengeBanner = findViewById(R.id.iv_challenge_banner);
        ivVectorTimer = findViewById(R.id.iv_vector_timer);

        // Linear Layouts
        llChallengeBg = findViewById(R.id.ll_challenge_bg_flyy);
        llChallengeRules = findViewById(R.id.ll_challenge_rules_flyy);

        bottomLayout = findViewById(R.id.bottom_layout);

        // Font Setup
        tvChallengeTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvChallengeDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvEndsOn.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvTimer.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvRules.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvChallengeAction.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        ((TextView) findViewById(R.id.tv_rules_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    CardView llNoData;

    private void findOtherViews() {
        llNoData = findViewById(R.id.ll_no_data_flyy);

        llRetry = findViewById(R.id.ll_retry_flyy);
        llSettings = findViewById(R.id.ll_settings_flyy);

        ((TextView) findViewById(R.id.no_data_message)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        ((TextView) findViewById(R.id.no_data_button)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
    }


    /**
     * Has the signature Android uses for android:onClick handlers. Both retry views fetch the
     * offer again by offer_id; the settings view opens the system settings with request code 121.
     */
    public void onClicked(View view) {
        int id = view.getId();
        if (id == R.id.ll_retry_flyy || id == R.id.ll_retry_call_flyy) {
            getOfferDetails();
        } else if (id == R.id.ll_settings_flyy) {
            startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 121);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_flyy_challenges_detail_page);

        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_challenge_bg_flyy));

        offerData = getIntent().getParcelableExtra("flyy_offer_data");
        offer_id = getIntent().getIntExtra("flyy_offer_id", 0);

        // For a link ending in ?offerId=42, offer_id becomes 42. A non-numeric value throws
        // NumberFormatException, which is caught, so the id from the extra is kept.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("offerId")) {
                if (data.getQueryParameter("offerId") != null) {
                    try {
                        offer_id = Integer.valueOf(data.getQueryParameter("offerId"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The visit event goes out before any fetch, so when only an id was passed it carries an
        // empty title.
        new FlyyUIEvent(offer_id, offerData != null ? offerData.getTitle() : "", "challenge_details_screen_visited").sendCallback();

        // Views have to be bound here, before tvPageTitle is used and before loadViews touches
        // them.
        initializeUiElements();
        findOtherViews();
        tvPageTitle.setText("Challenges");
        tvPageTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        // A passed-in offer is used as is and never fetched. A fetch happens only while connected;
        // offline with no offer, the no-data card is all that is shown.
        if (offerData != null) {
            isLive = offerData.isLive();
            loadViews(offerData);
        } else if (FlyyUtility.isConnectingToInternet(this)) {
            getOfferDetails();
        } else {
            llNoData.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks and onFinish from touching views after the activity is gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    private void loadViews(FlyyOffers offerData) {
        // Hides a no-data card left over from an earlier failed load.
        llNoData.setVisibility(View.GONE);
        tvChallengeTitle.setText(FlyyUtility.getHtmlString(offerData.getTitle()));
        currencyIconUrl = offerData.getCurrencyIconUrl();
        currencyLabel = offerData.getCurrencyLabel();
        // With no end time no countdown starts, and the ends-on text stays as the layout sets it.
        if (offerData.getEndsAt() != null) {
            setStartEndText(offerData);
        }
        tvChallengeDescription.setText(FlyyUtility.getHtmlString(offerData.getDescription()));
        if (offerData.getImageUrl() != null && !offerData.getImageUrl().isEmpty()) {
            ivChallengeBanner.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(this, offerData.getImageUrl(), ivChallengeBanner);
        }

        // Offer terms take precedence over offer details; when both are null or empty the rules
        // section is hidden.
        if (offerData.getOfferTerms() != null && offerData.getOfferTerms().length() > 0) {
            llChallengeRules.setVisibility(View.VISIBLE);
            tvRules.setText(FlyyUtility.getHtmlString(offerData.getOfferTerms()));
        } else if (offerData.getOfferDetails() != null && offerData.getOfferDetails().length() > 0) {
            llChallengeRules.setVisibility(View.VISIBLE);
            tvRules.setText(FlyyUtility.getHtmlString(offerData.getOfferDetails()));
        } else {
            llChallengeRules.setVisibility(View.GONE);
        }

        // The bottom bar is shown only for button text that is not blank once trimmed; otherwise
        // it keeps its layout visibility.
        if (offerData.getButtonText() != null && offerData.getButtonText().trim().length() > 0) {
            bottomLayout.setVisibility(View.VISIBLE);
            tvChallengeAction.setText(offerData.getButtonText());
        }

        // setStartEndText above may already have set isLive to false through onTimeOut when the
        // date has passed, so this check sees that value.
        if (isLive) {
            enableBtn();
        } else {
            disableBtn();
        }
        // Runs on every load, including a successful retry.
        FlyyUtility.displayTncDialog(this, getSupportFragmentManager(), offerData);
    }

    private void getOfferDetails() {
        // offer_id is 0 here when neither the extra nor a link supplied one.
        Call<FlyyOfferDetail> call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).getChallengeDetails(offer_id);
        call.enqueue(new Callback<FlyyOfferDetail>() {
            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                if (response.isSuccessful()) {
                    // A 2xx status with a null body or a false success flag also falls through to
                    // the no-data card.
                    if (response.body() != null && response.body().isSuccess()) {
                        llNoData.setVisibility(View.GONE);
                        offerData = response.body().getOffer();
                        isLive = offerData.isLive();
                        loadViews(offerData);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        if (response.body() != null) {
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // An HTTP error status shows the no-data card, whose retry fetches again.
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                llNoData.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Each view is tagged with its drawable resource id before it is passed to setVectorColor.
        ivChallengeVectorIcon.setTag(R.drawable.ic_challanges_icon_flyy);
        FlyyUtility.setVectorColor(this, ivChallengeVectorIcon);
        ivVectorTimer.setTag(R.drawable.ic_timer_sandclock_flyy);
        FlyyUtility.setVectorColor(this, ivVectorTimer);
    }

    /**
     * For example, a live offer ending two hours from now gives a difference of 7,200,000 ms,
     * which starts a two-hour timer labelled "Ends in". A ParseException is only printed, leaving
     * both the text and the timer untouched.
     */
    private void setStartEndText(FlyyOffers offerData){
        try {
            if (offerData.isLive()){
                Date currentDate = new Date();
                Date date = FlyyUtility.inputFormat.parse(offerData.getEndsAt());
                long difference = date.getTime() - currentDate.getTime();
                // A difference of zero or less means the end has passed, and the button is
                // disabled through onTimeOut(false).
                if (difference > 0) {
                    setTimer(difference);
                    tvEndsOn.setText("Ends in");
                } else {
                    tvEndsOn.setText(String.format("Challenge Ended %sh:%sm:%ss","00","00","00"));
                    onTimeOut(false);
                }
            } else {
                Date currentDate = new Date();
                // An offer that is not live counts down to its start time instead of its end time.
                Date date = FlyyUtility.inputFormat.parse(offerData.getStartsAt());
                long difference = date.getTime() - currentDate.getTime();
                if (difference > 0) {
                    setTimer(difference);
                    tvEndsOn.setText("Starts in");
                } else {
                    tvEndsOn.setText(String.format("Challenge Ended %sh:%sm:%ss","00","00","00"));
                    onTimeOut(false);
                }

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given live state and redraws the button to match.
     */
    public void onTimeOut(boolean isLive) {
        this.isLive = isLive;
        if (isLive) {
            enableBtn();
        } else {
            disableBtn();
        }
    }

    private void enableBtn(){
        tvChallengeAction.setEnabled(true);
        // Restores the theme colour that disableBtn replaced with the deactivated colour.
        FlyyUtility.changeBackgroundThemeColor(tvChallengeAction);
        tvChallengeAction.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // offerData is read at click time, so after a successful fetch the tap uses the
                // fetched offer's link.
                FlyyUtility.openDeeplinkWith(FlyyChallengesActivity.this,offerData.getDeeplink(),offerData.getClickSubAction());
            }
        });
    }
    private void disableBtn() {
        tvChallengeAction.setEnabled(false);
        ((GradientDrawable) tvChallengeAction.getBackground()).setColor(ContextCompat.getColor(context, R.color.color_deactivated));
        // Removing the listener means a tap on the disabled button runs no deep link code.
        tvChallengeAction.setOnClickListener(null);
    }

    private void setTimer(long milliSecs) {
        // Ticks about once every 1000 ms until milliSecs has elapsed, then onFinish runs.
        countDownTimer = new CountDownTimer(milliSecs, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                String[] timerArray = FlyyUtility.getDateTimeDifferenceWithoutText(millisUntilFinished).split(":");
                // Four fields are treated as d:h:m:s and three as h:m:s. Any other count leaves
                // the previous text in place. A coming challenge counts down to its start.
                String prefix = isLive ? "Ends in " : "Starts in ";
                if (timerArray.length > 3)
                    tvEndsOn.setText(prefix + String.format("%sd:%sh:%sm:%ss", timerArray[0], timerArray[1], timerArray[2], timerArray[3]));
                else if (timerArray.length == 3)
                    tvEndsOn.setText(prefix + String.format("%sh:%sm:%ss", timerArray[0], timerArray[1], timerArray[2]));
            }

            @Override
            public void onFinish() {
                // On finish the text keeps its last tick; the end of a live challenge disables the
                // button and the start of a coming one enables it.
                countDownTimer.cancel();
                onTimeOut(!isLive);
            }
        };

        // Started as soon as it is built; a second call replaces the field's reference with a new
        // timer.
        countDownTimer.start();
    }

}
