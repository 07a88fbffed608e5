/*
 * Shows one refer-and-earn offer. onCreate works out the offer id, reports a screen-visit event
 * and starts an asynchronous fetch whose callback fills the banner, title, description, code and
 * rules. findElements binds every view and must run before the theming and toolbar helpers, which
 * read those fields, and before the callback writes to them. The offer id and the fetched rules
 * are shared state that the share, copy and terms handlers read later. A failed fetch, or a
 * response whose body is missing or not marked successful, switches to the no-data card instead of
 * the offer content.
 */
package velnenix.com.flyy.views;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyUIEvent;

/**
 * FlyyCustomInviteAndEarnActivity shows information of the custom Refer and earn offer from Flyy.
 * The offer id is read from the intent extras or from the "offerId" query parameter of a deeplink.
 */

public class FlyyCustomInviteAndEarnActivity extends FlyyBaseActivity {
    /**
     * The activity itself is kept as a field so the anonymous listeners and the Retrofit callback
     * can use it as their Context.
     */
    Context context = this;
    /**
     * Rules text from the fetched offer; it stays null until a successful response arrives.
     */
    private String offerRules;

    ImageView ivCustomBanner;
    TextView tvCustomTitle,tvCustomDescription,tvReferCode,tvCopy,tvCustomReferNow,tvCheckReferralStatus,toolbarTitle;
    LinearLayout llCheckReferralStatus,llCustomCopy,llCustomReferNow;
    ImageView menuIcon;
    ImageView ivToolbarBack,ivVectorCopy;
    Toolbar flyyToolbar;
    /**
     * Set in onCreate and passed unchanged to the visit event, the fetch and the share link; it is
     * 0 when neither the extra nor a parsable deep-link parameter supplies a value.
     */
    Integer offer_id;

    /** No Data View Elements **/
    CardView llNoData;
    TextView tvNoData;
    ImageView ivNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flyy_custom_invite_earn);

        findElements();

        // The extra gives the default value, and a deep link below can override it.
        offer_id = getIntent().getIntExtra("flyy_offer_id", 0);
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri data = getIntent().getData();
            // The parameter must be both listed and non-null before parsing is attempted.
            if (data != null && data.getQueryParameterNames() != null && data.getQueryParameterNames().contains("offerId") && data.getQueryParameter("offerId") != null) {
                // Integer.valueOf throws NumberFormatException on non-numeric text; it is caught
                // so the extra's value survives, e.g. offerId=42 gives 42 while offerId=abc keeps
                // whatever flyy_offer_id held.
                try {
                    offer_id = Integer.valueOf(data.getQueryParameter("offerId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The visit event is sent before the fetch, so it is reported even when loading the offer
        // fails.
        new FlyyUIEvent(offer_id,"custom_invite_screen_visited").sendCallback();

        getOfferDetails();

    }

    /**
     * Find elements for widgets
     * Changes theme color properties
     */
    private void findElements() {
        ivCustomBanner=findViewById(R.id.iv_custom_banner);
        tvCustomTitle=findViewById(R.id.tv_custom_title);
        tvCustomDescription=findViewById(R.id.tv_custom_description);
        tvReferCode=findViewById(R.id.tv_refer_code);
        llCustomCopy=findViewById(R.id.ll_custom_copy);
        llCheckReferralStatus=findViewById(R.id.ll_custom_referral_history);
        llCustomReferNow=findViewById(R.id.ll_custom_refer_now);
        ivVectorCopy=findViewById(R.id.iv_vector_copy);
        tvCopy=findViewById(R.id.tv_copy);
        tvCustomReferNow=findViewById(R.id.tv_custom_refer_now);
        tvCheckReferralStatus=findViewById(R.id.tv_custom_referral_history);
        toolbarTitle = findViewById(R.id.title);
        ivToolbarBack = findViewById(R.id.back);
        flyyToolbar = findViewById(R.id.toolbar_flyy);
        menuIcon = findViewById(R.id.menu_icon);

        toolbarTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvCustomTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvCustomDescription.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvReferCode.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvCopy.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvCustomReferNow.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvCheckReferralStatus.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

        TextView tvShareLabel=findViewById(R.id.tv_share_referral_code_label);
        tvShareLabel.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

        /** No Data View Elements Start **/
        llNoData=findViewById(R.id.ll_no_data_flyy);
        tvNoData=findViewById(R.id.tv_no_data);
        ivNoData=findViewById(R.id.iv_no_data);
        tvNoData.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        /** No Data View Elements End **/


        // theme colors
        changeThemeColors();

        // The toolbar item color comes from an optional intent extra; when it is null or empty,
        // setToolbarItems falls back to black.
        setToolbarItems(getIntent().getStringExtra("flyy_toolbar_items_color"));
        tvCheckReferralStatus.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Flyy.navigateToReferralHistoryActivity(context);
            }
        });
        tvCustomReferNow.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Builds a share link for the current offer id with an empty second argument; the
                // same call is repeated after a storage permission grant in
                // onRequestPermissionsResult.
                FlyyUtility.getShareLink(context,"",offer_id);
            }
        });
        llCustomCopy.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Copies whatever the code view currently shows, which the fetch callback fills
                // from the offer's button text; before the response arrives it copies the layout's
                // initial text.
                String referCode = tvReferCode.getText().toString();
                FlyyUtility.copyText(context,"Referral code copied to clipboard",referCode);
            }
        });

        // The menu icon is made visible here and serves as the entry point to the terms popup.
        menuIcon.setVisibility(View.VISIBLE);
        // Click event to terms
        menuIcon.setOnClickListener(new FlyyDebouncedOnClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showTermsPopup();
            }
        });
    }

    /**
     * Method to show the terms with help of dialog popup
     */

    private void showTermsPopup() {
        // Does nothing when the rules are null or empty, so a tap before the fetch succeeds, or on
        // an offer without rules, opens no dialog.
        if(offerRules!=null && offerRules.length()!=0){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View customLayout = LayoutInflater
                    .from(context)
                    .inflate(R.layout.dialog_rule_contest_bonanza_flyy, null);
            ImageView ivCross=customLayout.findViewById(R.id.cross);
            TextView tvRules = customLayout.findViewById(R.id.tv_rules);
            TextView tvRuleLabel = customLayout.findViewById(R.id.tv_rules_label);
            tvRuleLabel.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvRules.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            // Rules go through the HTML helper, so markup in the offer details is shown formatted.
            tvRules.setText(FlyyUtility.getHtmlString(offerRules));
            builder.setView(customLayout);
            // The dialog must exist before the close icon's listener is set, because that listener
            // cancels this instance.
            final AlertDialog alertDialog = builder.create();
            ivCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Method to apply the theme color to the status bar, toolbar and views
     */
    private void changeThemeColors(){
        // parseColor throws IllegalArgumentException if the theme string is not a valid color,
        // which would abort onCreate.
        int color = Color.parseColor(FlyyUtility.getThemeColor(this));
        Window window = getWindow();
        // This flag is needed for setStatusBarColor to take effect; the status bar and toolbar
        // stay white whatever the theme is, and the theme color is applied only to the accents
        // below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor( Color.WHITE);
        flyyToolbar.setBackgroundColor(Color.WHITE);
        FlyyUtility.setThemeTextColor(tvCopy);
        ivVectorCopy.setColorFilter(color);
        tvCheckReferralStatus.setTextColor(color);
        tvCustomReferNow.setBackgroundColor(color);

        // These casts assume the layout gives both rows shape backgrounds; any other drawable type
        // would throw ClassCastException here.
        GradientDrawable drawableReferNow = (GradientDrawable) llCustomReferNow.getBackground();
        // The refer-now row gets a 10 px stroke in the same color as its fill, so the border and
        // the fill look like one solid shape.
        drawableReferNow.setStroke(10, color);
        drawableReferNow.setColor(color);

        GradientDrawable drawableReferralHistory = (GradientDrawable) llCheckReferralStatus.getBackground();
        drawableReferralHistory.setStroke(1, color);
        // An alpha of 50 out of 255 gives the history row a fill at about 20 percent opacity,
        // inside a 1 px full-color border.
        drawableReferralHistory.setColor(ColorUtils.setAlphaComponent(color,50));
    }

    /**
     * helper method to toolbar title, icon and colors
     */

    private void setToolbarItems(String itemsColor) {
        // initialize Toolbar
        toolbarTitle.setText("Refer & Earn");
        ivToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // A supplied item color tints the title and the back arrow, while the menu icon takes the
        // theme color; without one, all three are black, the back arrow through the blackFlyy
        // resource.
        if(itemsColor != null && !itemsColor.isEmpty())  {
            toolbarTitle.setTextColor(Color.parseColor(itemsColor));
            ivToolbarBack.setColorFilter(Color.parseColor(itemsColor));
            menuIcon.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
        } else {
            menuIcon.setColorFilter(Color.BLACK);
            ivToolbarBack.setColorFilter(ContextCompat.getColor(context, R.color.blackFlyy));
            toolbarTitle.setTextColor(Color.BLACK);
        }
    }

    /**
     *helper method to method to set data after api response
     */
    private void getOfferDetails() {
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // update views directly.
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        apiInterface.fetchOfferDetail(offer_id).enqueue(new Callback<FlyyOfferDetail>() {

            @Override
            public void onResponse(Call<FlyyOfferDetail> call, Response<FlyyOfferDetail> response) {
                // A non-2xx HTTP response changes no view.
                if(response.isSuccessful()){
                    // Showing the offer needs both a body and its success flag; anything else
                    // shows the no-data card.
                    if(response.body()!=null && response.body().isSuccess()){
                        llNoData.setVisibility(View.GONE);
                        FlyyOffers offerDetail=response.body().getOffer();
                        tvCustomTitle.setText(FlyyUtility.getHtmlString(offerDetail.getTitle()));
                        tvCustomDescription.setText(FlyyUtility.getHtmlString(offerDetail.getDescription()));
                        FlyyUtility.setGlide(context,offerDetail.getImageUrl(),ivCustomBanner);
                        // The code row shows the offer's button text, which the copy handler later
                        // reads back.
                        tvReferCode.setText(FlyyUtility.getHtmlString(offerDetail.getButtonText()));
                        // Stored for showTermsPopup, which stays inert until this assignment gives
                        // it a non-empty value.
                        offerRules  = offerDetail.getOfferDetails();
                        response.body().getButtonText();
                        // The history row is only ever made visible here, never hidden, so when
                        // the flag is false its visibility comes from the layout.
                        if(offerDetail.isShowReferralButton()){
                            llCheckReferralStatus.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // The card's default text and image are replaced only by a non-empty
                        // message or icon from the body.
                        llNoData.setVisibility(View.VISIBLE);
                        if(response.body()!=null){
                            if(response.body().getMessage()!=null && response.body().getMessage().length()>0){
                                tvNoData.setText(response.body().getMessage());
                            }
                            if(response.body().getIcon()!=null && response.body().getIcon().length()>0){
                                FlyyUtility.setGlide(context,response.body().getIcon(),ivNoData);
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<FlyyOfferDetail> call, Throwable t) {
                // Network or conversion failures put the throwable's message into the no-data
                // card.
                llNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(t.getMessage());
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; permissions and grantResults are parallel arrays read at
        // the same index.
        switch (requestCode) {
            case 1: {

                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // A granted storage permission repeats the refer-now share-link call, and
                        // a denial is only logged.
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            FlyyUtility.getShareLink(context,"",offer_id);
                        } else {
                            System.out.println("Permission Denied");
                        }
                    }
                }
            }
        }
    }

}
