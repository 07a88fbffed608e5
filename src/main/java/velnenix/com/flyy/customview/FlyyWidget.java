/*
 * Three-tile shortcut bar whose look is configured entirely from XML attributes in its
 * constructor. widgetInit inflates the layout and creates two shape drawables first. The
 * constructor then styles the container, gives every tile one shared rounded shape and every icon
 * another, and sets icons, titles, text colour, size and an optional font. Finally it wires each
 * tile to open the rewards, offers or wallet screen through Flyy's navigation methods.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyWidget extends LinearLayout {

    View widgetRootView;

    LinearLayout widgetContainer;
    LinearLayout widgetTileRewards, widgetTileOffers, widgetTileWallet;

    ImageView widgetImgRewards, widgetImgOffers, widgetImgWallet;
    TextView widgetTextRewards, widgetTextOffers, widgetTextWallet;

    /**
     * Holds the attributes only during construction; it is recycled at the end of the constructor.
     */
    TypedArray widgetArray;

    int containerBgColor, widgetTileBgColor;

    /**
     * Each shape is a single instance used as the background of all three tiles or all three
     * icons, so changing one shape restyles all three views.
     */
    GradientDrawable widgetTileShape, widgetImageShape;

    /**
     * Every styling attribute is read once, at construction; widgetArray is recycled after that.
     */
    public FlyyWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        widgetInit();
        widgetArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomWidget, 0, 0);
        containerBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_containerBackgroundColor, Color.parseColor("#F8F7FC"));
        // A colour of 0 (fully transparent) leaves the layout's own background in place instead of
        // being applied.
        if (containerBgColor != 0) {
            widgetContainer.setBackgroundColor(containerBgColor);
        }

        widgetTileBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBackgroundColor, Color.WHITE);
        // These defaults are raw pixels, not dp: a 50 px radius and a 1 px border, whatever the
        // screen density.
        int widgetTileCornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonCornerRadius, 50);
        int widgetTileBorderWidth = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonBorderWidth, 1);
        int widgetTileBorderColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBorderColor, Color.WHITE);

        widgetTileShape.setColor(widgetTileBgColor);
        widgetTileShape.setCornerRadius(widgetTileCornerRadius);
        widgetTileShape.setStroke(widgetTileBorderWidth, widgetTileBorderColor);

        widgetTileRewards.setBackground(widgetTileShape);
        widgetTileOffers.setBackground(widgetTileShape);
        widgetTileWallet.setBackground(widgetTileShape);

        int iconBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconBackgroundColor, Color.parseColor("#654EA3"));
        // As with the tiles, the 100 default is in pixels, not dp.
        int iconCornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_iconCornerRadius, 100);
        // Tints the three tile icons.
        int iconTintColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconColor, Color.WHITE);
        widgetImageShape.setColor(iconBgColor);
        widgetImageShape.setCornerRadius(iconCornerRadius);

        widgetImgRewards.setBackground(widgetImageShape);
        widgetImgOffers.setBackground(widgetImageShape);
        widgetImgWallet.setBackground(widgetImageShape);
        Drawable rewards_icon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_rewardsButtonIcon);
        Drawable offers_icon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_offersButtonIcon);
        Drawable wallet_icon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_walletButtonIcon);
        // An absent icon attribute keeps the layout's icon, but the tint below is applied to every
        // icon either way.
        if (rewards_icon != null) {
            widgetImgRewards.setImageDrawable(rewards_icon);
        }
        if (offers_icon != null) {
            widgetImgOffers.setImageDrawable(offers_icon);
        }
        if (wallet_icon != null) {
            widgetImgWallet.setImageDrawable(wallet_icon);
        }
        widgetImgRewards.setColorFilter(iconTintColor);
        widgetImgOffers.setColorFilter(iconTintColor);
        widgetImgWallet.setColorFilter(iconTintColor);

        String titleRewards = widgetArray.getString(R.styleable.FlyyCustomWidget_rewardsButtonTitle);
        String titleOffers = widgetArray.getString(R.styleable.FlyyCustomWidget_offersButtonTitle);
        String titleWallet = widgetArray.getString(R.styleable.FlyyCustomWidget_walletButtonTitle);

        // Titles follow the same rule: the layout's text stays unless the attribute is set.
        if (titleRewards != null) {
            widgetTextRewards.setText(titleRewards);
        }
        if (titleOffers != null) {
            widgetTextOffers.setText(titleOffers);
        }
        if (titleWallet != null) {
            widgetTextWallet.setText(titleWallet);
        }

        // The near-black default is applied to all three titles even when no attribute is given.
        int textColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonTitleTextColor, Color.parseColor("#080808"));
        widgetTextRewards.setTextColor(textColor);
        widgetTextOffers.setTextColor(textColor);
        widgetTextWallet.setTextColor(textColor);

        // The size is in pixels (14sp by default), so it is set as pixels.
        int textSize = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonTitleTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        widgetTextRewards.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        widgetTextOffers.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        widgetTextWallet.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // The font is applied only when the attribute exists, and it replaces the bold font set in
        // widgetInit. API 26 and later read it from the TypedArray; older versions resolve the
        // resource id through ResourcesCompat.
        if(widgetArray.hasValue(R.styleable.FlyyCustomWidget_buttonTitleTextFont)){
            Typeface typeface;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                typeface = widgetArray.getFont(R.styleable.FlyyCustomWidget_buttonTitleTextFont);
            }else{
                typeface = ResourcesCompat.getFont(context, widgetArray.getResourceId(R.styleable.FlyyCustomWidget_buttonTitleTextFont,-1));
            }
            widgetTextRewards.setTypeface(typeface);
            widgetTextOffers.setTypeface(typeface);
            widgetTextWallet.setTypeface(typeface);
        }
        // All attribute reads are done at this point; the click listeners below do not use the
        // array.
        widgetArray.recycle();

        // Each tile opens its screen through a static Flyy method.
        widgetTileRewards.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the context that the view was created with.
                Flyy.navigateToRewardsActivity(context);
            }
        });
        widgetTileOffers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Flyy.navigateToOffersActivity(context);
            }
        });
        widgetTileWallet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Flyy.navigateToWalletActivity(context);
            }
        });
    }

    /**
     * Must run before any styling, because the constructor writes to the views and shapes created
     * here; inflating with this as the root attaches the layout to the widget.
     */
    private void widgetInit() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        widgetRootView = inflater.inflate(R.layout.flyy_custom_widget, this);
        widgetTileShape = new GradientDrawable();
        widgetImageShape = new GradientDrawable();
        widgetContainer = widgetRootView.findViewById(R.id.flyyWidget_container);
        widgetTileRewards = widgetRootView.findViewById(R.id.widget_tile1);
        widgetTileOffers = widgetRootView.findViewById(R.id.widget_tile2);
        widgetTileWallet = widgetRootView.findViewById(R.id.widget_tile3);
        widgetImgRewards = widgetRootView.findViewById(R.id.widget_img1);
        widgetImgOffers = widgetRootView.findViewById(R.id.widget_img2);
        widgetImgWallet = widgetRootView.findViewById(R.id.widget_img3);
        widgetTextRewards = widgetRootView.findViewById(R.id.widget_rewards);
        widgetTextOffers = widgetRootView.findViewById(R.id.widget_offers);
        widgetTextWallet = widgetRootView.findViewById(R.id.widget_wallet);
        // This is the default title font; the constructor replaces it only when a title font
        // attribute is set.
        widgetTextRewards.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        widgetTextOffers.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        widgetTextWallet.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    }

}
