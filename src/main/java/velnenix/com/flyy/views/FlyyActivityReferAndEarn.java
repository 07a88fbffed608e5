/*
 * Shows a refer-and-earn screen with up to two offers, one per tab, for the user. onCreate reads
 * an optional segment key and offer tags from the launching intent, binds and themes the views,
 * starts an asynchronous offers request and fills in the cached user name and wallet balances.
 * When the request succeeds, the body is kept in offerResponse and setUI renders offer 0 or offer
 * 1 depending on isCreditTabSelected. Tab clicks flip that flag and re-render from the stored
 * response without a new request. The share button and the storage-permission callback both share
 * a link for offer_id, and only when it is above zero.
 */
package velnenix.com.flyy.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.FlyyAdapterBalances;
import velnenix.com.flyy.adapters.FlyyAdaptorReferEarn;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyDebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyOfferEventsResponse;
import velnenix.com.flyy.model.FlyyOfferReferAndEarnResponse;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyOffersReferAndEarnResponse;
import velnenix.com.flyy.model.FlyyWalletData;
import velnenix.com.flyy.model.FlyyWalletModel;

/**
 * Holds the views, the last offers response and the id of the offer now on screen; every method
 * here reads or writes these fields on the main thread.
 */
public class FlyyActivityReferAndEarn extends FlyyBaseActivity {
    ImageView ivBackButton, image_banner,  ic_icon,   search,    down_arrow;
    TextView tvUserName, no_offer_found, sub_title, term_condition, faq, credit_label, personal_label, button_label, detail, tvLink, view_more, tv_custom_refer_now;

    LinearLayout linear_credit, linear_personal, linear_layout_inner, linear_button_view_more, refer_earn_click, referral_status, llWalletReward;

    RecyclerView rvBalances, recyclerview_data;
    View term_view, faq_view, view_seperator;
    /**
     * Set only when the displayed offer supplies a link; the terms and FAQ click listeners read
     * whatever value is stored when they are clicked.
     */
    String faqlink,tnlink;
    CardView cardview_image;
    /**
     * Id of the offer on screen: 0 until a response is rendered, -1 when the selected tab has no
     * offer; sharing needs a value above zero.
     */
    int offer_id;

    LinearLayoutManager linearLayoutManager;
    FlyyAdaptorReferEarn flyyAdaptorReferEarn;
    Context context = this;
    String segmentId = null;
    /**
     * Event list of the displayed offer, kept so the view-more button can bind it again.
     */
    List<FlyyOfferEventsResponse> offerEvents;
    /**
     * Last non-null successful response body; tab clicks pass this to setUI, so switching tabs
     * works offline once the first response has arrived.
     */
    FlyyOfferResponse offerResponse = null;
    /**
     * True selects offers index 0 (the credit tab); false selects index 1 (the personal tab).
     */
    boolean isCreditTabSelected = true;
    /**
     * Parsed with Color.parseColor wherever it is used, so it must stay a valid hex color string.
     */
    String baseColor = "#1CAFFD";
    /**
     * Joined with commas into the offers request; it stays as this default unless the intent
     * carries offer_tags.
     */
    String[] tags = new String[]{};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flyy_refer_and_earn);
        // The segment key is read only if the extra exists; otherwise segmentId keeps its null
        // default.
        if (getIntent() != null) {
            if (getIntent().hasExtra("flyy_segment_key")) {
                segmentId = getIntent().getStringExtra("flyy_segment_key");
            }
        }
        // The tag array replaces the default only when the extra is present.
        String[] offerTags = getIntent().getStringArrayExtra("offer_tags");
        if (offerTags != null) {
            this.tags = offerTags;
        }
        // initUi must run before the other two calls because both touch the views it binds.
        // fetchOffer only enqueues the request, so setOffersPageUI runs before any offer is
        // rendered.
        initUi();
        fetchOffer();
        setOffersPageUI(segmentId);
    }

    private void initUi() {
        search = findViewById(R.id.flyy_il_referral_status_search);
        tvUserName = findViewById(R.id.user_name);
        ivBackButton = findViewById(R.id.flyy_back);
        linear_credit = findViewById(R.id.flyy_il_credit_layout);
        linear_personal = findViewById(R.id.flyy_il_personal_layout);
        rvBalances = findViewById(R.id.rec_view_balances);
        tvLink = findViewById(R.id.tv_link);
        image_banner=findViewById(R.id.flyy_il_image_banner);
        term_condition=findViewById(R.id.flyy_il_term_condition_textview);
        faq=findViewById(R.id.flyy_il_faq);
        credit_label = findViewById(R.id.flyy_il_credit_text);
        personal_label = findViewById(R.id.flyy_il_personal_Label);
        button_label = findViewById(R.id.flyy_il_tv_custom_referral_history);
        detail = findViewById(R.id.flyy_il_details);
        view_more = findViewById(R.id.flyy_il_view_more);
        sub_title = findViewById(R.id.flyy_il_sub_title);
        tv_custom_refer_now = findViewById(R.id.flyy_il_tv_custom_refer_now);
        referral_status = findViewById(R.id.flyy_il_ll_custom_refer_now);
        refer_earn_click = findViewById(R.id.flyy_il_ll_customr_Refer_now);
        cardview_image = findViewById(R.id.flyy_il_cardview_image);
        linear_button_view_more = findViewById(R.id.flyy_il_linear_button_view_more);
        recyclerview_data = findViewById(R.id.flyy_il_recyclerview);
        term_view = findViewById(R.id.flyy_il_term_view);
        no_offer_found = findViewById(R.id.flyy_il_no_offer_found);
        down_arrow = findViewById(R.id.flyy_il_view_more_down_arrow);
        faq_view = findViewById(R.id.flyy_il_faq_view);
        linear_layout_inner = findViewById(R.id.flyy_il_linear_layout_inner);

        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_il_header));
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyUtility.setThemeBgColor(findViewById(R.id.flyy_il_toolbar_flyy_custom));
        ic_icon = findViewById(R.id.flyy_il_ic_icon);
        FlyyUtility.changeBackgroundThemeColor(findViewById(R.id.ll_below_appbar));
        llWalletReward = findViewById(R.id.ll_wallet_reward);

        TextView referAndEarn = findViewById(R.id.tv_refer_and_earn);
        TextView offersOnReferrals = findViewById(R.id.tv_offers_on_referrals);
        TextView youEarn = findViewById(R.id.tv_you_earn);
        TextView yourFriendEarns = findViewById(R.id.tv_your_friend_earns);

        referAndEarn.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        offersOnReferrals.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        credit_label.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        personal_label.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        sub_title.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        youEarn.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        yourFriendEarns.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        no_offer_found.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        view_more.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        detail.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tv_custom_refer_now.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        term_condition.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        faq.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        button_label.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        tvUserName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        TextView tvLevel = findViewById(R.id.tv_level_badge_flyy);
        tvLevel.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvLink.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        // The cast requires the layout to give this view a shape background; the 2 px stroke takes
        // the base color.
        GradientDrawable background = (GradientDrawable) referral_status.getBackground();
        background.setStroke(2, Color.parseColor(baseColor));

        this.tv_custom_refer_now.setTextColor(Color.parseColor(baseColor));
        changeBackgroundColor(term_view);
        this.term_condition.setTextColor(Color.parseColor(baseColor));
        changeBackgroundColor(faq_view);
        this.faq.setTextColor(Color.parseColor(baseColor));
        this.credit_label.setTextColor(Color.parseColor(baseColor));
        this.view_more.setTextColor(Color.parseColor(baseColor));
        if(search!=null){
            search.setColorFilter(Color.parseColor(baseColor));
        }
        changeBackgroundColor(refer_earn_click);
        if(down_arrow!=null){
            down_arrow.setColorFilter(Color.parseColor(baseColor));
        }

        // Adds a 10 dp gap to the right of every balance item except the last, and to the left of
        // the first. With three items, item 0 gets left and right gaps, item 1 gets a right gap
        // and item 2 gets none.
        rvBalances.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int gap = FlyyUtility.dpToPx(10);

                if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
                    outRect.right = gap;
                }
                if (parent.getChildAdapterPosition(view) == 0){
                    outRect.left = gap;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key is read again on every resume, and the page header is refreshed each time. On
        // first launch setOffersPageUI therefore runs twice: once from onCreate and once here.
        segmentId=getIntent().getStringExtra("flyy_segment_key");
        setOffersPageUI(segmentId);
    }


    /**
     * Called from setUI after each successful render, so every listener here is set again each
     * time. setOnClickListener replaces the earlier listener instead of adding another.
     */
    private void setListeners() {
        linear_credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching to the credit tab updates the flag before setUI, so setUI picks offer
                // index 0 from the stored response.
                isCreditTabSelected = true;
                sub_title.setText("Card Detail");
                personal_label.setTextColor(Color.BLACK);
                credit_label.setTextColor(Color.parseColor(baseColor));
                linear_credit.setBackgroundResource(R.drawable.bg_cl_flyy);
                linear_personal.setBackground(null);
                setUI(offerResponse);
            }
        });

        refer_earn_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // offer_id is above zero only after a tab has rendered a real offer; a value of -1
                // or 0 produces the toast instead.
                if (offer_id>0){
                    FlyyUtility.getShareLink(view.getContext(),"com.whatsapp",offer_id);
                }else {
                    FlyyUtility.showToast(context,"No Offer Live");
                }

            }
        });
        linear_personal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCreditTabSelected = false;
                sub_title.setText("Loan Range");
                personal_label.setTextColor(Color.parseColor(baseColor));
                credit_label.setTextColor(Color.BLACK);
                linear_personal.setBackgroundResource(R.drawable.bg_cl_flyy);
                linear_credit.setBackground(null);
                setUI(offerResponse);
            }
        });
        // The 1000 ms debounce keeps quick repeated taps from opening the rewards screen more than
        // once.
        llWalletReward.setOnClickListener(new FlyyDebouncedOnClickListener(1000L) {
            @Override
            public void onDebouncedClick(View view) {
                Intent intent = new Intent(context, FlyyRewardsActivity.class);
                intent.putExtra("from", "offers");
                startActivity(intent);
            }
        });
        tvLink.setText("Rewards");
        term_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(tnlink);
            }
        });
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLink(faqlink);
            }
        });

        // The referrals screen receives the id of the offer on the active tab, which may be -1 or
        // 0 when there is no offer.
        referral_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, FlyyReferralsActivity.class);
                i.putExtra("flyy_offer_id", offer_id);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        });

        // Binds the stored events of the displayed offer to a fresh adapter, then hides the
        // button.
        linear_button_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setReferEarnRecycler(offerEvents);
                linear_button_view_more.setVisibility(View.GONE);
            }
        });
    }

    private void openLink(String link) {
        FlyyUtility.openDeeplinkWithWebView(context, link);
    }

    /**
     * Each call creates a new adapter and layout manager, replacing whatever list was bound
     * before.
     */
    private void setReferEarnRecycler(List<FlyyOfferEventsResponse> events) {
        flyyAdaptorReferEarn = new FlyyAdaptorReferEarn(this, events);
        linearLayoutManager = new LinearLayoutManager(FlyyActivityReferAndEarn.this, LinearLayoutManager.VERTICAL, false);
        recyclerview_data.setLayoutManager(linearLayoutManager);
        recyclerview_data.setAdapter(flyyAdaptorReferEarn);
    }

    /**
     * Balances appear only when both the cached app info and the wallet data exist and the
     * currency-list setting is on. With the setting off, the list becomes INVISIBLE, so it still
     * takes up space. With the setting on but an empty list, the current adapter is left
     * unchanged.
     */
    private void setOffersPageUI(String segmentKey) {
        FlyyUtility.setStatusbarColor(getWindow());
        FlyyAppInfoData appInfoData = FlyyUtility.getAppInfoFromSP(this);
        FlyyWalletModel flyyWalletModel = FlyyUtility.getWalletData(context);

        if (appInfoData != null) {
            if(flyyWalletModel != null) {
                if(FlyyUtility.getShowCurrencyListOffers(context)){
                    List<FlyyWalletData> flyyWalletData = flyyWalletModel.getFlyyWalletData();
                    if (flyyWalletData != null && flyyWalletData.size() > 0) {
                        FlyyAdapterBalances adapterBalances = new FlyyAdapterBalances(context, flyyWalletData,true,"Balance");
                        rvBalances.setAdapter(adapterBalances);
                    }
                } else {
                    rvBalances.setVisibility(View.INVISIBLE);
                }
            }
            if (appInfoData.getUserName() != null) {
                tvUserName.setText(String.format("%s", appInfoData.getUserName()));
            }
        }

        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });
    }

    /**
     * The loader is shown before the request is enqueued and hidden on every outcome: success,
     * error status and failure. Retrofit delivers these callbacks on the Android main thread, so
     * they can touch views directly.
     */
    private void fetchOffer(){
        FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
        String tagString = TextUtils.join(",",tags);
        Call<FlyyOfferResponse> call = apiInterface.fetchOffers(tagString);
        Flyy.showLoader(context);
        call.enqueue(new Callback<FlyyOfferResponse>() {
            @Override
            public void onResponse(Call<FlyyOfferResponse> call, Response<FlyyOfferResponse> response) {
                if(response.isSuccessful()){
                    Flyy.hideLoader();
                    if(response.body() != null){
                        // A null body leaves any earlier response in place. setUI still runs, so
                        // the page shows either the earlier data or the no-offer state when there
                        // is none.
                        offerResponse = response.body();
                    }
                   setUI(offerResponse);
                } else {
                    Flyy.hideLoader();
                }
            }

            @Override
            public void onFailure(Call<FlyyOfferResponse> call, Throwable t) {
                Flyy.hideLoader();
            }
        });
    }

    /**
     * Renders the response only when it is non-null and reports success; otherwise most offer
     * views are hidden and the no-offer text is shown. Example: a successful response with one
     * offer while the personal tab is selected needs index 1, so LoadViewFromApi(null) hides the
     * offer section and offer_id becomes -1.
     */
    private void setUI(FlyyOfferResponse offerResponse) {
        if (offerResponse != null && offerResponse.getSuccess()) {
            // Every offer view is made visible first. LoadViewFromApi then hides whichever parts
            // the selected offer lacks, so this order matters.
            recyclerview_data.setVisibility(View.VISIBLE);
            refer_earn_click.setVisibility(View.VISIBLE);
            cardview_image.setVisibility(View.VISIBLE);
            term_condition.setVisibility(View.VISIBLE);
            faq.setVisibility(View.VISIBLE);
            detail.setVisibility(View.VISIBLE);
            linear_layout_inner.setVisibility(View.VISIBLE);
            ic_icon.setVisibility(View.VISIBLE);
            term_view.setVisibility(View.VISIBLE);
            faq_view.setVisibility(View.VISIBLE);
            no_offer_found.setVisibility(View.GONE);
            down_arrow.setVisibility(View.VISIBLE);
            view_more.setVisibility(View.VISIBLE);
            linear_button_view_more.setVisibility(View.VISIBLE);
            if (isCreditTabSelected){

                if (offerResponse!=null&& offerResponse.getOffers()!=null&&offerResponse.getOffers().size()>0){

                    LoadViewFromApi(offerResponse.getOffers().get(0).getOffer());
                    credit_label.setText(offerResponse.getOffers().get(0).getName());
                    offer_id = offerResponse.getOffers().get(0).getOffer().getId();
                }else {
                    LoadViewFromApi(null);
                    offer_id = -1;
                }
            }

            else {

                if (offerResponse!=null&& offerResponse.getOffers()!=null&&offerResponse.getOffers().size()>1){

                    LoadViewFromApi(offerResponse.getOffers().get(1).getOffer());
                    personal_label.setText(offerResponse.getOffers().get(1).getName());
                    offer_id = offerResponse.getOffers().get(1).getOffer().getId();
                }else {
                    LoadViewFromApi(null);
                    offer_id = -1;
                }
            }

            // Both tab labels are set from the offer names whichever tab is active, so the tab
            // that is not selected still shows its offer name.
            if (offerResponse!=null&& offerResponse.getOffers()!=null&&offerResponse.getOffers().size()>1){

                personal_label.setText(offerResponse.getOffers().get(1).getName());

            }

            if (offerResponse!=null&& offerResponse.getOffers()!=null&&offerResponse.getOffers().size()>0){
                credit_label.setText(offerResponse.getOffers().get(0).getName());
            }

            // Listeners are attached only after a successful render, so the tabs and the share
            // button do nothing until a successful response has been shown.
            setListeners();
        }else {
            recyclerview_data.setVisibility(View.GONE);
            cardview_image.setVisibility(View.GONE);
            term_condition.setVisibility(View.GONE);
            faq.setVisibility(View.GONE);
            refer_earn_click.setVisibility(View.GONE);
            detail.setVisibility(View.GONE);
            linear_layout_inner.setVisibility(View.GONE);
            ic_icon.setVisibility(View.GONE);
            term_view.setVisibility(View.GONE);
            faq_view.setVisibility(View.GONE);
            no_offer_found.setVisibility(View.VISIBLE);
            down_arrow.setVisibility(View.GONE);
            view_more.setVisibility(View.GONE);

        }
    }

    /**
     * Fills the offer section from one offer, or hides it when given null. Missing fields are
     * found with String.valueOf: a null value becomes the text "null", and comparing with that
     * string marks the field as absent.
     */
    private void LoadViewFromApi(FlyyOfferReferAndEarnResponse response) {
        if (response != null) {

            findViewById(R.id.flyy_il_approved_layout).setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, response.getImageUrl(), image_banner);
            String.valueOf(response.getButtonText()).equals("null");
            String tnclink=String.valueOf(response.getTncLink());
            String faqslink=String.valueOf(response.getFaqsLink());
            String detailsText=String.valueOf(FlyyUtility.getHtmlString(response.getDetails()));
            // A missing terms link hides the link and its divider, but tnlink is left unchanged;
            // it is written only when the offer supplies a link.
            if(tnclink.equals("null")){
                term_view.setVisibility(View.GONE);
                term_condition.setVisibility(View.GONE);

            }
            else {
                tnlink=response.getTncLink();

            }
            if(faqslink.equals("null")){
                faq_view.setVisibility(View.GONE);
                faq.setVisibility(View.GONE);

            }
            else {
                faqlink=response.getFaqsLink();

            }
            // A single space, not empty text, is shown when the offer has no details.
            if(detailsText.equals("null")){
                detail.setText(" ");
            }
            else {
                detail.setText(FlyyUtility.getHtmlString(response.getDetails()));

            }
            // The event list is stored before binding so the view-more listener can reuse the same
            // list.
            offerEvents=response.getOfferEvents();
            setReferEarnRecycler(offerEvents);


        } else {
            // The null branch hides the banner, list, icon and both links, and shows the no-offer
            // text. setUI shows them all again before the next call.
            cardview_image.setVisibility(View.GONE);
            no_offer_found.setVisibility(View.VISIBLE);
            recyclerview_data.setVisibility(View.GONE);
            // This view is looked up here rather than in initUi; a tab with an offer shows it
            // again.
            findViewById(R.id.flyy_il_approved_layout).setVisibility(View.GONE);
            ic_icon.setVisibility(View.GONE);
            term_view.setVisibility(View.GONE);
            term_condition.setVisibility(View.GONE);
            faq_view.setVisibility(View.GONE);
            faq.setVisibility(View.GONE);

        }
        // Runs on both branches, so the view-more button that setUI made visible is always hidden
        // once an offer has been loaded.
        linear_button_view_more.setVisibility(View.GONE);
    }

    /**
     * Only views whose background is a GradientDrawable get the base color; any other background,
     * or a null view, is left unchanged. Parse errors are printed, not thrown.
     */
    public void changeBackgroundColor(View viewObj) {
        if(viewObj == null) return;
        try{
            Drawable drawable = viewObj.getBackground();
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable)drawable).setColor(Color.parseColor(baseColor));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For request code 1, each permission name is paired with the grant result at the same index.
     * Only the write-storage permission is acted on: when it is granted, this repeats the
     * share-button logic, including the offer_id check.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            if (offer_id>0){
                                FlyyUtility.getShareLink(context,"com.whatsapp",offer_id);
                            }else {
                                FlyyUtility.showToast(context,"No Offer Live");
                            }
                        } else {
                            System.out.println("Permission Denied");
                        }
                    }
                }
                break;
        }
    }
}
