/*
 * Self-loading check-in card. On construction it inflates its layout and asynchronously requests
 * the check-in details. When a successful answer carries an offer, it fills the title,
 * description, banner and check-in button and builds the streak step view. The step view is
 * configured only after the currency icon download succeeds or fails, and that drawable is kept
 * for the check-in call. The offer is stored in the button's tag, which both click handlers read,
 * and load results and errors go to the listener in Flyy.flyyCheckInViewOfferStatus when one is
 * set.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyHorizontalStepView;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyCheckinActivity;

public class FlyyCheckInView extends LinearLayout {
    /**
     * Constructor context, used for resources, Glide, the API client and starting the details
     * activity.
     */
    Context context;
    TextView tvCheckin, tvCheckinTitle, tvCheckinDescription;
    View rootView;
    FlyyHorizontalStepView stepView;
    LinearLayout llStepView;
    /**
     * Currency icon drawable, set by whichever icon callback runs and handed to the check-in call
     * on a button click; it is null until one of those callbacks has run.
     */
    Drawable rewardDrawable;
    ImageView bannerImage;

    /**
     * These are read from XML attributes in the constructor but applied only once the offer
     * arrives: the first three in loadViews, and daysColor and earnColor as the step text colours
     * in initStepView.
     */
    int checkInButtonTextColor, titleColor, descriptionColor, daysColor, earnColor;

    /**
     * Inflates the layout into this view and looks up the children before starting the fetch,
     * because the fetch's callback writes to those children.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.flyy_custom_checkin_view, this);
        tvCheckin = rootView.findViewById(R.id.tv_check_in);
        tvCheckinTitle = rootView.findViewById(R.id.tv_custom_checkin_title);
        tvCheckinDescription = rootView.findViewById(R.id.tv_custom_checkin_desc);
        stepView = rootView.findViewById(R.id.step_view_flyy);
        llStepView = rootView.findViewById(R.id.ll_step_view);
        bannerImage = rootView.findViewById(R.id.iv_custom_checkin_banner);
        tvCheckinTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvCheckinDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvCheckin.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        fetchCheckInData();
    }

    public FlyyCheckInView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The colour fields below are set after init, but they are first read from loadViews,
        // which runs from the enqueued response after the constructor has returned.
        init();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomCheckInView, 0, 0);
        checkInButtonTextColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_btn_text_color, Color.WHITE);
        // When an attribute is absent, each colour falls back to a library colour resource; the
        // button text falls back to white.
        titleColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_title_color, getResources().getColor(R.color.colorPrimaryTextFlyy));
        descriptionColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_description_color, getResources().getColor(R.color.colorSecondaryTextFlyy));
        daysColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_days_color, getResources().getColor(R.color.uncompleted_text_color_flyy));
        earnColor = typedArray.getColor(R.styleable.FlyyCustomCheckInView_checkin_earn_color, getResources().getColor(R.color.uncompleted_text_color_flyy));
        typedArray.recycle();
    }

    /**
     * Applies one offer to the card; it is called from the response callback for each successful
     * fetch that carries an offer.
     */
    private void loadViews(FlyyOffers flyyCheckInOffer) {
        FlyyUtility.changeBackgroundThemeColor(tvCheckin);
        tvCheckin.setTextColor(checkInButtonTextColor);
        tvCheckinTitle.setTextColor(titleColor);
        tvCheckinDescription.setTextColor(descriptionColor);
        setStepsView(context, stepView, flyyCheckInOffer);

        // Null or empty text hides the view instead of leaving a blank line; non-empty text is
        // rendered as HTML.
        if (flyyCheckInOffer.getOfferTypeTitle() != null && !flyyCheckInOffer.getOfferTypeTitle().isEmpty()) {
            tvCheckinTitle.setText(FlyyUtility.getHtmlString(flyyCheckInOffer.getOfferTypeTitle()));
        } else {
            tvCheckinTitle.setVisibility(GONE);
        }
        if (flyyCheckInOffer.getDescription() != null && !flyyCheckInOffer.getDescription().isEmpty()) {
            tvCheckinDescription.setText(FlyyUtility.getHtmlString(flyyCheckInOffer.getDescription()));
        } else {
            tvCheckinDescription.setVisibility(GONE);
        }
        // A checked-in offer shows a fixed label and disables the button; otherwise the server's
        // button text replaces the layout's text, but only when it is non-empty.
        if (flyyCheckInOffer.isCheckedIn()) {
            tvCheckin.setText("Checked In");
            tvCheckin.setEnabled(false);
        } else if (flyyCheckInOffer.getButtonText() != null && !flyyCheckInOffer.getButtonText().isEmpty()) {
            tvCheckin.setText(flyyCheckInOffer.getButtonText());
        }

        // The banner replaces the title and description, so both are hidden even when they had
        // text; the image loads only when a URL is present.
        if (flyyCheckInOffer.isShowBanner()){
            tvCheckinTitle.setVisibility(GONE);
            tvCheckinDescription.setVisibility(GONE);
            bannerImage.setVisibility(VISIBLE);
            if(flyyCheckInOffer.getImageUrl() != null){
                FlyyUtility.setGlide(context,flyyCheckInOffer.getImageUrl(),bannerImage);
            }
        }
        // The offer is kept as the check-in button's tag so both click handlers read the same
        // object, the check-in answer's offer after a check-in; the step-view handler casts it to
        // Parcelable for the intent extra.
        tvCheckin.setTag(flyyCheckInOffer);
        tvCheckin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offer is read from the tag rather than the captured parameter, so each click
                // sees whatever offer was stored there last.
                FlyyOffers offer = (FlyyOffers) tvCheckin.getTag();
                new FlyyUIEvent(offer.getId(), offer.getOfferTypeTitle(), "home_checkin_clicked").sendCallback();
                // Offers without an event id check in directly, passing the button, step view and
                // current icon drawable; offers with one open the deeplink of the offer loadViews
                // was given, in a web view.
                if(offer.getEventId() == null){
                    FlyyUtility.checkin(context, tvCheckin, offer, stepView, rewardDrawable, true);
                }else{
                    FlyyUtility.openDeeplinkWithWebView(context,flyyCheckInOffer.getDeeplink());
                }
            }
        });
        // Opens the check-in details screen with the tagged offer under the key flyy_offer_data;
        // the cast throws ClassCastException if the tag object is not Parcelable.
        llStepView.setOnClickListener(new FlyyDebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                Intent intent = new Intent(context, FlyyCheckinActivity.class);
                intent.putExtra("flyy_offer_data", (Parcelable) tvCheckin.getTag());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Downloads the offer's currency icon as a bitmap and passes it on to initStepView; disk and
     * memory caching are both off, so every call fetches the image again.
     */
    void setStepsView(Context context, FlyyHorizontalStepView stepView, FlyyOffers offerData) {
        Glide.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).load(offerData.getCurrencyIconUrl()).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The downloaded icon goes to the step view and is kept in rewardDrawable for the
                // check-in call. Both get the bundled reward drawable when the download fails, so
                // steps still render.
                rewardDrawable = new BitmapDrawable(context.getResources(), resource);
                initStepView(stepView, offerData, rewardDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                rewardDrawable = ContextCompat.getDrawable(context, R.drawable.reward_flyy);
                initStepView(stepView, offerData, rewardDrawable);
            }
        });
    }

    /**
     * Builds the step items from the offer and icon, sizes the view to fit them, and sets its
     * colours and icons. Any exception stops the configuration part-way and is only printed.
     */
    private void initStepView(FlyyHorizontalStepView stepView, FlyyOffers offerData, Drawable drawable) {
        try {
            List<FlyyStepBean> stepsBeanList = FlyyUtility.getBeanList(context, offerData, drawable);
            // The width is the item count times the per-item width resource, in dp, converted to
            // pixels; for example, 7 steps with an item width of 40 give dpToPx(280).
            int totalWidth = FlyyUtility.dpToPx(stepsBeanList.size() * context.getResources().getInteger(R.integer.steps_view_item_width));
            stepView.getLayoutParams().width = totalWidth;

            // mutate() gives this drawable its own state, so the colour filter does not alter
            // other drawables loaded from the same resource.
            Drawable defaultDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_default_flyy).mutate();
            // Color.parseColor throws on a theme colour that is not a valid colour string, and the
            // catch below absorbs it.
            defaultDrawable.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)), PorterDuff.Mode.SRC_ATOP);
            Drawable completeDrawable = ContextCompat.getDrawable(context, R.drawable.ic_daily_checkin_flyy);
            completeDrawable = DrawableCompat.wrap(completeDrawable);
            DrawableCompat.setTint(completeDrawable, Color.parseColor(FlyyUtility.getThemeColor(context)));

            // The streak count becomes the completed position. Both connecting lines use the same
            // grey, so progress shows only through icons and text colours, and the complete icon
            // doubles as the attention icon.
            stepView.setCompletingPosition(offerData.getStreak())
                    .setStepViewTexts(stepsBeanList)
                    .setTextSize(12)
                    .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(context, R.color.uncompleted_text_color_flyy))
                    .setStepViewComplectedTextColor(earnColor)
                    .setStepViewUnComplectedTextColor(daysColor)
                    .setStepsViewIndicatorCompleteIcon(completeDrawable)
                    .setStepsViewIndicatorDefaultIcon(defaultDrawable)
                    .setStepsViewIndicatorAttentionIcon(completeDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the API for check-in details, with callbacks arriving later. Every outcome except a
     * successful body with no offer reaches loadViews or, when a listener is set, a listener
     * method.
     */
    private void fetchCheckInData() {
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchCheckInDetails().enqueue(new Callback<FlyyCheckInDetailsData>() {
            @Override
            public void onResponse(Call<FlyyCheckInDetailsData> call, Response<FlyyCheckInDetailsData> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().isSuccess()) {
                        FlyyOffers flyyOffers = response.body().getFlyyOffers();
                        if (Flyy.flyyCheckInViewOfferStatus != null && flyyOffers != null) {
                            Flyy.flyyCheckInViewOfferStatus.isFlyyCheckInOfferLive(flyyOffers.isLive());
                        }
                        if (flyyOffers != null) {
                            loadViews(flyyOffers);
                        }
                    } else {
                        // A null body or a body flagged unsuccessful is reported with the HTTP
                        // status message, just as a non-2xx response is below.
                        if (Flyy.flyyCheckInViewOfferStatus != null) {
                            Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                        }
                    }
                } else {
                    if (Flyy.flyyCheckInViewOfferStatus != null) {
                        Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyCheckInDetailsData> call, Throwable t) {
                Log.d("TAG", "onFailure: ");
                // The error text is the throwable's message, which may be null.
                if (Flyy.flyyCheckInViewOfferStatus != null) {
                    Flyy.flyyCheckInViewOfferStatus.flyyCheckInError(t.getMessage());
                }
            }
        });
    }
}
