/*
 * Builds a popup from its launch intent's extras: a title, an optional message and image, a button
 * and a close control that only finishes. The button reports a "clicked" event when a notification
 * id came with the intent. It then either fetches the user's scratch cards to open the one
 * matching scratchRef, or opens the deeplink and finishes. Confetti and a self-closing timer are
 * optional and started once in onCreate. deeplink and scratchRef are read in onCreate and read
 * again later by the button listener and the scratch-card callback.
 */
package velnenix.com.flyy.views;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyUserOffersResponse;

/**
 * The in-app message of a notification ("flyy_notification_*" extras; its button's tap sends
 * "clicked") and the popups of Flyy:
 * "flyy_popup_button_text" names the button, "flyy_popup_confetti" throws confetti in the colours of
 * FlyyColor.setColorList, "flyy_popup_scratch_ref" makes the button open that scratch card, and
 * "flyy_popup_duration" (seconds; 3 when not positive) closes a toast alert by itself.
 */
public class FlyyDialogActivity extends FlyyBaseActivity {


    /**
     * Kept as fields because the click listener and the asynchronous scratch-card callback read
     * them after onCreate returns; a non-null scratchRef is what sends the button to the scratch
     * card instead of the deeplink.
     */
    String deeplink, scratchRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_dialog);

        String title = getIntent().getStringExtra("flyy_notification_title");
        String message = getIntent().getStringExtra("flyy_notification_message");
        String bigImage = getIntent().getStringExtra("flyy_notification_big_image");
        String buttonText = getIntent().getStringExtra("flyy_popup_button_text");
        deeplink = getIntent().getStringExtra("flyy_notification_deeplink");
        scratchRef = getIntent().getStringExtra("flyy_popup_scratch_ref");

        TextView tvTitle = findViewById(R.id.flyy_dialog_title);
        TextView tvMessage = findViewById(R.id.flyy_dialog_message);
        ImageView ivImage = findViewById(R.id.flyy_dialog_image);
        TextView tvButton = findViewById(R.id.flyy_dialog_button);
        tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        tvMessage.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvButton.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        FlyyUtility.changeBackgroundThemeColor(tvButton);

        tvTitle.setText(title);
        // An absent or empty message hides the message view instead of leaving an empty gap; a
        // present one goes through FlyyUtility.getHtmlString before it is set.
        if (message != null && !message.isEmpty()) {
            tvMessage.setText(FlyyUtility.getHtmlString(message));
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        // The image view is made visible only when there is an image URL; otherwise it keeps the
        // visibility the layout gives it.
        if (bigImage != null && !bigImage.isEmpty()) {
            ivImage.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(this, bigImage, ivImage);
        }
        // Without button text the button keeps the text from the layout.
        if (buttonText != null && !buttonText.isEmpty()) {
            tvButton.setText(buttonText);
        }
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported only for intents that carry a notification id; a missing
                // offer id is sent as 0.
                if (getIntent().hasExtra("flyy_notification_id"))
                    Flyy.sendNotificationDataToBackend(getIntent().getIntExtra("flyy_notification_id", 0),
                            getIntent().getIntExtra("flyy_offer_id", 0), "clicked", "");
                // With a scratch reference the popup stays open while the cards load, so the
                // callback can check isFinishing and toast from this activity; otherwise it
                // finishes right after handing off the deeplink.
                if (scratchRef != null) {
                    openScratchCard();
                } else {
                    FlyyUtility.openDeeplinkWithWebView(FlyyDialogActivity.this, deeplink);
                    finish();
                }
            }
        });
        findViewById(R.id.flyy_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (getIntent().getBooleanExtra("flyy_popup_confetti", false)) {
            showConfetti((KonfettiView) findViewById(R.id.flyy_dialog_confetti));
        }
        // Whether the extra is present, not its value, decides if the timer runs; a zero or
        // negative value falls back to 3 seconds, so 5 closes after 5000 ms and 0 after 3000 ms.
        if (getIntent().hasExtra("flyy_popup_duration")) {
            int seconds = getIntent().getIntExtra("flyy_popup_duration", 0);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, (seconds > 0 ? seconds : 3) * 1000L);
        }
    }

    /**
     * Throws confetti over the popup in the colours of FlyyUtility.confettiColorsList (the theme
     * colours when that list is empty).
     */
    private void showConfetti(KonfettiView confetti) {
        // Copied so the theme colours added below do not end up in the shared
        // FlyyUtility.confettiColorsList.
        List<Integer> colors = new ArrayList<>(FlyyUtility.confettiColorsList);
        if (colors.isEmpty()) {
            colors.add(Color.parseColor(FlyyUtility.getThemeColor(this)));
            colors.add(Color.parseColor(FlyyUtility.getSCThemeColor(this)));
        }
        confetti.setVisibility(View.VISIBLE);
        // The emitter spans the full screen width along the top edge, throws squares and circles
        // in every direction at speeds 1 to 5, each living 2 seconds and fading, and streams 200
        // particles per second for 3 seconds.
        confetti.build()
                .addColors(colors)
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(Shape.Square.INSTANCE, Shape.Circle.INSTANCE)
                .addSizes(new Size(10, 5f))
                .setPosition(0f, (float) getResources().getDisplayMetrics().widthPixels, 0f, 0f)
                .streamFor(200, 3000L);
    }

    /**
     * Finds the card of the scratch popup among the user's cards and opens it.
     */
    private void openScratchCard() {
        // The same request the rewards screen makes; the card is found by its ref so that the
        // whole list can be passed on to the scratch dialog.
        FlyyAPIClient.getClient(this).create(FlyyAPIInterface.class).fetchScratchCards(false).enqueue(new Callback<FlyyUserOffersResponse>() {
            @Override
            public void onResponse(@NonNull Call<FlyyUserOffersResponse> call, @NonNull Response<FlyyUserOffersResponse> response) {
                FlyyUserOffersResponse body = response.body();
                // The answer may arrive after the popup has closed; a finishing activity gets
                // neither dialog nor toast.
                if (isFinishing())
                    return;
                if (response.isSuccessful() && body != null && body.getFlyyUserOffers() != null) {
                    for (FlyyUserOffer userOffer : body.getFlyyUserOffers()) {
                        // scratchRef is non-null here because this method is only called when it
                        // is; the first card whose ref equals it is opened, and returning skips
                        // the not-found toast.
                        if (scratchRef.equals(userOffer.getRef())) {
                            FlyyUtility.openScratchDialog(FlyyDialogActivity.this, userOffer, body.getFlyyUserOffers(), null);
                            return;
                        }
                    }
                }
                // Reached on an HTTP error, an empty body, a null list or no card with a matching
                // ref.
                FlyyUtility.showToast(FlyyDialogActivity.this, "Scratch card not found");
            }

            @Override
            public void onFailure(@NonNull Call<FlyyUserOffersResponse> call, @NonNull Throwable t) {
                // Transport-level failures, such as no connection, end here with a generic toast.
                FlyyUtility.showToast(FlyyDialogActivity.this, "Something went wrong.");
            }
        });
    }
}
