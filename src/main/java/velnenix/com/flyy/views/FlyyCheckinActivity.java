/*
 * Screen for one check-in offer. onCreate reads the offer from the intent and closes at once if it
 * is absent. It then fills the title and description as HTML, builds the step list with
 * FlyyUtility.getBeanList and sizes the step view to fit it, and finally sets up the check-in
 * button. The offer, button, step view and reward drawable are kept as fields because the click
 * handler passes them to FlyyUtility.checkin.
 */
package velnenix.com.flyy.views;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;

/**
 * The check-in offer of "flyy_offer_data": its offer type title and description, one step a day up
 * to the last milestone (the milestone days with their reward, the days of the streak completed),
 * and the check-in button (an offer with an event opens its deeplink instead).
 */
public class FlyyCheckinActivity extends FlyyBaseActivity {

    FlyyOffers offer;
    TextView tvCheckin;
    FlyyHorizontalStepView stepView;
    Drawable rewardDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_checkin);
        offer = getIntent().getParcelableExtra("flyy_offer_data");
        // Without an offer nothing can be drawn, so the screen finishes; the return keeps the rest
        // of onCreate from dereferencing null.
        if (offer == null) {
            finish();
            return;
        }
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.flyy_checkin_toolbar));
        findViewById(R.id.flyy_checkin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_checkin_title);
        TextView tvDescription = findViewById(R.id.tv_checkin_desc);
        // A null offer type title or description becomes an empty string before HTML parsing.
        tvTitle.setText(FlyyUtility.getHtmlString(offer.getOfferTypeTitle() != null ? offer.getOfferTypeTitle() : ""));
        tvDescription.setText(FlyyUtility.getHtmlString(offer.getDescription() != null ? offer.getDescription() : ""));

        rewardDrawable = ContextCompat.getDrawable(this, R.drawable.reward_flyy);
        stepView = findViewById(R.id.step_view_flyy);
        List<FlyyStepBean> steps = FlyyUtility.getBeanList(this, offer, rewardDrawable);
        // The width is the item width in dp times the number of steps, converted to pixels. For 7
        // steps and an item width of 50, that is 350 dp.
        stepView.getLayoutParams().width = FlyyUtility.dpToPx(steps.size() * getResources().getInteger(R.integer.steps_view_item_width));
        stepView.setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.ic_daily_checkin_flyy))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.ic_daily_checkin_flyy))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.ic_daily_checkin_default_flyy))
                .setCompletingPosition(offer.getStreak())
                .setStepViewTexts(steps);

        tvCheckin = findViewById(R.id.tv_check_in);
        FlyyUtility.changeBackgroundThemeColor(tvCheckin);
        // A checked-in offer gets fixed text and a disabled button, so the click listener cannot
        // fire. Otherwise a non-empty buttonText replaces the layout's label.
        if (offer.isCheckedIn()) {
            tvCheckin.setText("Checked In");
            tvCheckin.setEnabled(false);
        } else if (offer.getButtonText() != null && !offer.getButtonText().isEmpty()) {
            tvCheckin.setText(offer.getButtonText());
        }
        tvCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no event id, FlyyUtility.checkin runs here and receives the button, step
                // view and drawable; with an event id, the offer's deeplink opens instead.
                if (offer.getEventId() == null)
                    FlyyUtility.checkin(FlyyCheckinActivity.this, tvCheckin, offer, stepView, rewardDrawable, false);
                else
                    FlyyUtility.openDeeplinkWithWebView(FlyyCheckinActivity.this, offer.getDeeplink());
            }
        });
    }
}
