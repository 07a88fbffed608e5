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
    LinearLayout widgetTile1, widgetTile2, widgetTile3;

    ImageView widgetImg1, widgetImg2, widgetImg3;
    TextView widgetTextRewards, widgetTextOffers, widgetTextWallet;

    TypedArray widgetArray;

    int containerBgColor, widgetTileBgColor;

    GradientDrawable widgetTileShape, widgetImageShape;

    /**
     * Every styling attribute is read once, at construction; widgetArray is recycled after that.
     */
    public FlyyWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        widgetInit();
        widgetArray = context.obtainStyledAttributes(attrs, R.styleable.FlyyCustomWidget, 0, 0);
        containerBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_containerBackgroundColor, Color.parseColor("#F8F7FC"));
        // A colour attribute explicitly set to 0 (transparent) leaves the layout's own background
        // in place.
        if (containerBgColor != 0) {
            widgetContainer.setBackgroundColor(containerBgColor);
        }

        widgetTileBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBackgroundColor, Color.WHITE);
        // The defaults of 50 and 1 are taken as pixels, not dp, so they look smaller on dense
        // screens.
        int widgetTileCornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonCornerRadius, 50);
        int widgetTileBorderWidth = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_buttonBorderWidth, 1);
        int widgetTileBorderColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonBorderColor, Color.WHITE);

        widgetTileShape.setColor(widgetTileBgColor);
        widgetTileShape.setCornerRadius(widgetTileCornerRadius);
        widgetTileShape.setStroke(widgetTileBorderWidth, widgetTileBorderColor);

        // All three tiles share one GradientDrawable instance, so any later change to
        // widgetTileShape affects all of them. The same holds for widgetImageShape and the icons.
        widgetTile1.setBackground(widgetTileShape);
        widgetTile2.setBackground(widgetTileShape);
        widgetTile3.setBackground(widgetTileShape);

        int iconBgColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconBackgroundColor, Color.parseColor("#654EA3"));
        int iconCornerRadius = widgetArray.getDimensionPixelSize(R.styleable.FlyyCustomWidget_iconCornerRadius, 100);
        // Tints the three tile icons.
        int iconTintColor = widgetArray.getColor(R.styleable.FlyyCustomWidget_buttonIconColor, Color.WHITE);
        widgetImageShape.setColor(iconBgColor);
        widgetImageShape.setCornerRadius(iconCornerRadius);

        widgetImg1.setBackground(widgetImageShape);
        widgetImg2.setBackground(widgetImageShape);
        widgetImg3.setBackground(widgetImageShape);
        Drawable rewards_icon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_rewardsButtonIcon);
        Drawable offers_icon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_offersButtonIcon);
        Drawable wallet_icon = widgetArray.getDrawable(R.styleable.FlyyCustomWidget_walletButtonIcon);
        if (rewards_icon != null) {
            widgetImg1.setImageDrawable(rewards_icon);
        }
        if (offers_icon != null) {
            widgetImg2.setImageDrawable(offers_icon);
        }
        if (wallet_icon != null) {
            widgetImg3.setImageDrawable(wallet_icon);
        }
        widgetImg1.setColorFilter(iconTintColor);
        widgetImg2.setColorFilter(iconTintColor);
        widgetImg3.setColorFilter(iconTintColor);

        String titleRewards = widgetArray.getString(R.styleable.FlyyCustomWidget_rewardsButtonTitle);
        String titleOffers = widgetArray.getString(R.styleable.FlyyCustomWidget_offersButtonTitle);
        String titleWallet = widgetArray.getString(R.styleable.FlyyCustomWidget_walletButtonTitle);

        if (titleRewards != null) {
            widgetTextRewards.setText(titleRewards);
        }
        if (titleOffers != null) {
            widgetTextOffers.setText(titleOffers);
        }
        if (titleWallet != null) {
            widgetTextWallet.setText(titleWallet);
        }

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

        // Replaces the bold typeface from widgetInit only when a font attribute is present. Before
        // API 26 the font is loaded by resource id through ResourcesCompat.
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
        widgetArray.recycle();

        widgetTile1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses View.getContext(), since this class keeps no context field.
                Flyy.navigateToRewardsActivity(context);
            }
        });
        widgetTile2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Flyy.navigateToOffersActivity(context);
            }
        });
        widgetTile3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Flyy.navigateToWalletActivity(context);
            }
        });
    }

    /**
     * Must run before attributes are applied, because it inflates the layout and creates the
     * shapes that the constructor styles.
     */
    private void widgetInit() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        widgetRootView = inflater.inflate(R.layout.flyy_custom_widget, this);
        widgetTileShape = new GradientDrawable();
        widgetImageShape = new GradientDrawable();
        widgetContainer = widgetRootView.findViewById(R.id.flyyWidget_container);
        widgetTile1 = widgetRootView.findViewById(R.id.widget_tile1);
        widgetTile2 = widgetRootView.findViewById(R.id.widget_tile2);
        widgetTile3 = widgetRootView.findViewById(R.id.widget_tile3);
        widgetImg1 = widgetRootView.findViewById(R.id.widget_img1);
        widgetImg2 = widgetRootView.findViewById(R.id.widget_img2);
        widgetImg3 = widgetRootView.findViewById(R.id.widget_img3);
        widgetTextRewards = widgetRootView.findViewById(R.id.widget_rewards);
        widgetTextOffers = widgetRootView.findViewById(R.id.widget_offers);
        widgetTextWallet = widgetRootView.findViewById(R.id.widget_wallet);
        widgetTextRewards.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        widgetTextOffers.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        widgetTextWallet.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
    }

}
