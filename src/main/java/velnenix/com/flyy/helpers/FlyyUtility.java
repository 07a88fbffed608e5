/*
 * Static helpers shared by the SDK's screens: settings read from the app's default
 * SharedPreferences, theme colouring, formatting, link handling, and the check-in, terms and
 * scratch-card flows. App info is stored as JSON and decoded with Gson on each lookup, so every
 * theme and wallet getter reads the latest saved copy and falls back to defaults when none is
 * saved. Server calls go through FlyyAPIClient with Retrofit's enqueue, and their callbacks update
 * the views passed in. The scratch flow shares state through the static llProcessingDialog and
 * actionButton: openScratchDialog sets them and scratch then uses them, so it must run first.
 */
package velnenix.com.flyy.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.adapters.stamps.FlyyAdapterStampScratchCards;
import velnenix.com.flyy.model.FlyyAppInfoData;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyOfferMilestones;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.model.FlyyReferralDetails;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyyStepBean;
import velnenix.com.flyy.model.FlyyUserOffer;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.views.FlyyBottomSheetDialogFragment;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.views.FlyyWebViewActivity;

/**
 * Settings, theming, formatting and the shared dialogs of the SDK's screens.
 */
public class FlyyUtility {

    /**
     * Fonts applied by the screens; all three are system families, created once when the class
     * loads.
     */
    public static Typeface FLYY_TEXT_FONT_REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);
    public static Typeface FLYY_TEXT_FONT_MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static Typeface FLYY_TEXT_FONT_BOLD = Typeface.create("sans-serif", Typeface.BOLD);
    public static boolean IS_RTL = false;

    public static List<Integer> confettiColorsList = new ArrayList<>();

    /**
     * The server's dates, in UTC.
     */
    public static SimpleDateFormat inputFormat = utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * The open scratch dialog's processing view and action button; scratch and the scratch-card
     * adapter's handler hide and show them.
     */
    public static View llProcessingDialog;
    public static View actionButton;

    /**
     * Fallbacks for getThemeColor and getSCThemeColor when no app info or no colour is saved.
     */
    static final String DEFAULT_THEME_COLOR = "#1CAFFD";
    static final String DEFAULT_SC_THEME_COLOR = "#FFB300";

    /**
     * The English locale keeps month names and digits fixed whatever the device language. Setting
     * UTC matters because the quoted 'Z' in the server pattern is a literal, not a zone; without
     * it, parsed times would be read in the device's zone.
     */
    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * Every setting below lives in the host app's default preferences file, so its keys share that
     * file with the host's own values.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Null until a token has been saved.
     */
    public static String getPartnerToken(Context context) {
        return prefs(context).getString("flyy_partner_token", null);
    }

    /**
     * Without a saved value the SDK talks to the production environment.
     */
    public static int getCurrentEnvironment(Context context) {
        return prefs(context).getInt("flyy_environment", Flyy.PRODUCTION);
    }

    /**
     * Falls back to the host app's own package name.
     */
    public static String getAppPackage(Context context) {
        return prefs(context).getString("flyy_app_package", context.getPackageName());
    }

    /**
     * Null when no user id is saved; this key starts with an underscore, unlike the others.
     */
    public static String getExtUid(Context context) {
        return prefs(context).getString("_flyy_user_id", null);
    }

    /**
     * Parses the saved JSON on every call rather than caching it, so callers always see the last
     * saved app info. Returns null when none is saved; malformed JSON makes Gson throw.
     */
    public static FlyyAppInfoData getAppInfoFromSP(Context context) {
        String json = prefs(context).getString("flyy_app_info", null);
        return json == null ? null : new Gson().fromJson(json, FlyyAppInfoData.class);
    }

    /**
     * Null both when no app info is saved and when it has no wallet.
     */
    public static FlyyWalletModel getWalletData(Context context) {
        FlyyAppInfoData appInfoData = getAppInfoFromSP(context);
        return appInfoData == null ? null : appInfoData.getWallet();
    }

    /**
     * Example: saved info whose theme_color is null yields "#1CAFFD". Every caller feeds the
     * result to Color.parseColor, which throws on a malformed string.
     */
    public static String getThemeColor(Context context) {
        FlyyAppInfoData appInfoData = getAppInfoFromSP(context);
        return appInfoData != null && appInfoData.getThemeColor() != null ? appInfoData.getThemeColor() : DEFAULT_THEME_COLOR;
    }

    public static String getSCThemeColor(Context context) {
        FlyyAppInfoData appInfoData = getAppInfoFromSP(context);
        return appInfoData != null && appInfoData.getScThemeColor() != null ? appInfoData.getScThemeColor() : DEFAULT_SC_THEME_COLOR;
    }

    /**
     * False when no app info is saved.
     */
    public static boolean getShowCurrencyListOffers(Context context) {
        FlyyAppInfoData appInfoData = getAppInfoFromSP(context);
        return appInfoData != null && appInfoData.isShowCurrencyListOffers();
    }

    /**
     * 0 means no campaign id has been saved.
     */
    public static int getLiveCampaignIdFromSP(Context context) {
        return prefs(context).getInt("flyy_live_campaign_id", 0);
    }

    /**
     * apply() updates the in-memory value at once and writes to disk in the background.
     */
    public static void saveLiveCampaignIdToSP(Context context, int campaignId) {
        prefs(context).edit().putInt("flyy_live_campaign_id", campaignId).apply();
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static int getAppIcon(Context context) {
        // An application icon id of 0 means none is set, so the system info icon stands in.
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.ic_dialog_info;
    }

    /**
     * Returns the host's WorkManager, initialising one only when getInstance throws
     * IllegalStateException.
     */
    public static WorkManager getWorkManager(Context context) {
        try {
            return WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            // The host has not initialised WorkManager: do it once with the default configuration.
            WorkManager.initialize(context.getApplicationContext(), new Configuration.Builder().build());
            return WorkManager.getInstance(context);
        }
    }

    public static void sendFirebaseToken(final Context context) {
        // Without an initialised Firebase app FirebaseMessaging.getInstance would throw, so in
        // that case the token is not sent at all.
        if (FirebaseApp.getApps(context).isEmpty())
            return;
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                // Fire-and-forget: a successful reply is ignored and a failed call is only logged.
                // A failed token fetch has no listener and ends silently.
                FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).sendDeviceToken(token).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        Log.e(Flyy.TAG, "Device token: " + t);
                    }
                });
            }
        });
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and the lack of an active network both count as offline.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // Theme colouring

    public static void setThemeBgColor(View view) {
        if (view != null)
            view.setBackgroundColor(Color.parseColor(getThemeColor(view.getContext())));
    }

    /**
     * Recolours a shape background and keeps its shape; any other background becomes the colour.
     */
    public static void changeBackgroundThemeColor(View view) {
        if (view != null)
            setBackgroundColorKeepingShape(view, Color.parseColor(getThemeColor(view.getContext())));
    }

    public static void changeBackgroundSecondaryThemeColor(View view) {
        if (view != null)
            setBackgroundColorKeepingShape(view, Color.parseColor(getSCThemeColor(view.getContext())));
    }

    /**
     * Shape backgrounds keep their corners and strokes because only their fill changes.
     */
    private static void setBackgroundColorKeepingShape(View view, int color) {
        Drawable background = view.getBackground();
        // mutate() gives this view its own drawable state first; without it, every view sharing
        // the same background resource would change colour too.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setThemeTextColor(TextView textView) {
        textView.setTextColor(Color.parseColor(getThemeColor(textView.getContext())));
    }

    public static void setStatusbarColor(Window window) {
        // The status bar colour can only be set from Lollipop on; older versions keep their
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            window.setStatusBarColor(Color.parseColor(getThemeColor(window.getContext())));
    }

    public static void setVectorColor(Context context, ImageView imageView) {
        // Tints the whole image in the theme colour while keeping its transparency.
        imageView.setColorFilter(Color.parseColor(getThemeColor(context)));
    }

    // Images

    public static void setGlide(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setGlideCircleWithLoader(Context context, String url, ImageView imageView) {
        // A spinning circular loader shows in the image until Glide finishes, and the loaded image
        // is cropped to a circle; the stroke width and radius are in pixels.
        CircularProgressDrawable loader = new CircularProgressDrawable(context);
        loader.setStrokeWidth(5f);
        loader.setCenterRadius(30f);
        loader.start();
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).placeholder(loader).into(imageView);
    }

    // Text, sizes, dates, amounts

    public static Spanned getHtmlString(String html) {
        // Null in, null out.
        if (html == null)
            return null;
        // Legacy mode on N and up gives the same spacing as the one-argument call used below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }

    public static void showToast(Context context, String message) {
        if (context != null && message != null)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(int dp) {
        // Uses the system density, not a context's, and rounds: 1 dp at density 1.5 gives 2 px,
        // where convertDip2Pixels truncates to 1.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int convertDip2Pixels(Context context, float dip) {
        // Truncates the scaled value: 16 dp at density 2.75 is exactly 44 px, but 3 dp is 8.25 and
        // gives 8.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * "d:h:m:s", or "h:m:s" when less than a day is left.
     */
    public static String getDateTimeDifferenceWithoutText(long millis) {
        // Example: 90061000 ms is 90061 s, which gives 1 day, 1 hour, 1 minute and 1 second, shown
        // as "01:01:01:01"; 3661000 ms gives "01:01:01". Hours wrap at 24 only because days are
        // shown separately.
        long seconds = millis / 1000;
        long days = seconds / 86400, hours = seconds / 3600 % 24, minutes = seconds / 60 % 60;
        if (days > 0)
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d:%02d", days, hours, minutes, seconds % 60);
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds % 60);
    }

    public static String formateDateForBonanzaHistory(String date) {
        try {
            // Reformats a server timestamp as day, short month name and year. An unparsable or
            // null date comes back unchanged.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(inputFormat.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Drops a zero fraction: "100.00" reads "100", "12.50" reads "12.5".
     */
    public static String checkAmount(String amount) {
        try {
            // toPlainString avoids the exponent that stripTrailingZeros can leave: "100.00" strips
            // to 1E+2 and prints as "100". Null or non-numeric input comes back unchanged.
            return new BigDecimal(amount).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            return amount;
        }
    }

    // Share, copy, links, web views

    public static void getShareLink(final Context context, final String appPackage, int offerId) {
        // Fetches the offer's referral details, then shares the link as plain text; any failure
        // only shows a toast.
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).fetchReferralDetails(offerId).enqueue(new Callback<FlyyReferralDetails>() {
            @Override
            public void onResponse(@NonNull Call<FlyyReferralDetails> call, @NonNull Response<FlyyReferralDetails> response) {
                FlyyReferralDetails details = response.body();
                if (!response.isSuccessful() || details == null || details.getReferralLink() == null) {
                    showToast(context, "Could not get the referral link");
                    return;
                }
                // Prefers the share message over the referral message.
                String message = details.getShareMessage() != null ? details.getShareMessage() : details.getReferralMessage();
                // The link is appended unless the message already contains it: "Join me" with link
                // L becomes "Join me L", while a message that already holds L is sent as is.
                String text = message == null ? details.getReferralLink()
                        : message.contains(details.getReferralLink()) ? message : message + " " + details.getReferralLink();
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                // A named target app is tried first; if it is not installed, the
                // ActivityNotFoundException falls through to the chooser.
                if (appPackage != null && !appPackage.isEmpty()) {
                    try {
                        startActivity(context, new Intent(share).setPackage(appPackage));
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log.d(Flyy.TAG, appPackage + " is not installed");
                    }
                }
                startActivity(context, Intent.createChooser(share, "Share via"));
            }

            @Override
            public void onFailure(@NonNull Call<FlyyReferralDetails> call, @NonNull Throwable t) {
                showToast(context, "Could not get the referral link");
            }
        });
    }

    public static void copyText(Context context, String message, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard contents; the toast is skipped when message is null.
        clipboard.setPrimaryClip(ClipData.newPlainText("flyy", text));
        showToast(context, message);
    }

    /**
     * Starts a screen from any context: outside an activity, in a new task.
     */
    public static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added to the caller's own intent.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * "browser" opens the system browser; anything else as openDeeplinkWithWebView.
     */
    public static void openDeeplinkWith(Context context, String url, String openWith) {
        // A null url, or any other openWith value including null, goes to openDeeplinkWithWebView,
        // which ignores a blank url.
        if (url != null && "browser".equalsIgnoreCase(openWith)) {
            openView(context, url);
        } else {
            openDeeplinkWithWebView(context, url);
        }
    }

    /**
     * Web links open in the SDK's web view screen; other links (the SDK's own scheme, other apps)
     * go out as a view intent.
     */
    public static void openDeeplinkWithWebView(Context context, String url) {
        if (url == null || url.trim().isEmpty())
            return;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            startActivity(context, new Intent(context, FlyyWebViewActivity.class).putExtra("url", url));
        } else {
            openView(context, url);
        }
    }

    private static void openView(Context context, String url) {
        // When no app can handle the link, the user gets a toast instead of a crash.
        try {
            startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            showToast(context, "No App found to handle this request");
        }
    }

    public static void loadWebView(Context context, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(context, webView));
    }

    // Check-in

    /**
     * One step a day up to the last milestone; a milestone day shows its reward with the given
     * drawable.
     */
    public static List<FlyyStepBean> getBeanList(Context context, FlyyOffers offer, Drawable drawable) {
        List<FlyyStepBean> beans = new ArrayList<>();
        List<FlyyOfferMilestones> milestones = offer.getMilestones();
        // The step count is the largest milestone value. With null milestones it stays 0 and the
        // list is empty, so the inner loop never reads the null list. A non-numeric value throws
        // NumberFormatException.
        int days = 0;
        if (milestones != null)
            for (FlyyOfferMilestones milestone : milestones)
                days = Math.max(days, Integer.parseInt(milestone.getValue()));
        // Example: milestones "3" and "7" with streak 4 give seven steps, with days 1 to 4
        // completed and days 5 to 7 not; days 3 and 7 carry rewards when their milestones have
        // one.
        for (int day = 1; day <= days; day++) {
            FlyyOfferMilestones reward = null;
            // When two milestones share a day value, the later one in the list wins.
            for (FlyyOfferMilestones milestone : milestones)
                if (Integer.parseInt(milestone.getValue()) == day)
                    reward = milestone;
            FlyyStepBean bean = new FlyyStepBean("Day " + day, day <= offer.getStreak() ? FlyyStepBean.STEP_COMPLETED : FlyyStepBean.STEP_UNDO);
            if (reward != null && reward.isHasReward()) {
                // The reward label is the milestone's max price.
                bean.setReward(String.valueOf(reward.getMaxPrice()));
                bean.setRewardDrawable(drawable);
            }
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Checks the user in; on success the button reads "Checked In" and the steps move to the new
     * streak. showMessage toasts the server's message.
     */
    public static void checkin(final Context context, final TextView tvCheckin, final FlyyOffers offer,
                               final FlyyHorizontalStepView stepView, final Drawable rewardDrawable, final boolean showMessage) {
        // Disabled so a second tap cannot send another check-in while this one runs. It is
        // re-enabled only on failure, so after success it stays disabled.
        tvCheckin.setEnabled(false);
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).checkin(offer.getId()).enqueue(new Callback<FlyyCheckInDetailsData>() {
            @Override
            public void onResponse(@NonNull Call<FlyyCheckInDetailsData> call, @NonNull Response<FlyyCheckInDetailsData> response) {
                FlyyCheckInDetailsData body = response.body();
                // Success needs a 2xx reply, a body, the server's success flag and the updated
                // offer; anything short of that counts as failure.
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getFlyyOffers() != null) {
                    FlyyOffers updated = body.getFlyyOffers();
                    tvCheckin.setText("Checked In");
                    tvCheckin.setTag(updated);
                    // The step view is optional; when given, it is rebuilt from the updated offer
                    // and completed up to the new streak.
                    if (stepView != null)
                        stepView.setCompletingPosition(updated.getStreak())
                                .setStepViewTexts(getBeanList(context, updated, rewardDrawable));
                    if (showMessage)
                        showToast(context, body.getMessage());
                } else {
                    tvCheckin.setEnabled(true);
                    // A body with a null message shows no toast, because showToast ignores null;
                    // an error reply has no body and gets the generic text.
                    showToast(context, body != null ? body.getMessage() : "Something went wrong.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyyCheckInDetailsData> call, @NonNull Throwable t) {
                tvCheckin.setEnabled(true);
                showToast(context, "Something went wrong.");
            }
        });
    }

    // Terms

    /**
     * Opens the terms sheet for an offer with terms that the user has not accepted yet.
     */
    public static void displayTncDialog(Context context, FragmentManager fragmentManager, FlyyOffers offer) {
        // Returns without showing anything for a null offer, already accepted terms, or missing or
        // empty terms.
        if (offer == null || offer.isTncAccepted() || offer.getTnc() == null || offer.getTnc().isEmpty())
            return;
        // A sheet already added under the same tag stops a second one from stacking on top.
        if (fragmentManager.findFragmentByTag("flyy_tnc") != null)
            return;
        FlyyBottomSheetDialogFragment sheet = new FlyyBottomSheetDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("offer", offer);
        sheet.setArguments(arguments);
        // Not cancelable, so back presses and outside taps cannot dismiss it.
        sheet.setCancelable(false);
        sheet.show(fragmentManager, "flyy_tnc");
    }

    // Scratch card

    /**
     * Shows the card; a tap scratches it through the server, shows the reward and tells the
     * adapter (message 234 with the FlyyScratchReward). After a failure the card can be tapped again.
     */
    public static void openScratchDialog(final Context context, final FlyyUserOffer userOffer, List<FlyyUserOffer> userOffers,
                                         FlyyAdapterStampScratchCards adapter) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_flyy_scratch_card);
        final TextView tvCard = dialog.findViewById(R.id.tv_flyy_scratch_card);
        final TextView tvReward = dialog.findViewById(R.id.tv_flyy_scratch_reward);
        // Each new dialog overwrites these statics, and scratch reads them when its reply arrives
        // rather than at tap time.
        llProcessingDialog = dialog.findViewById(R.id.ll_flyy_scratch_processing);
        actionButton = dialog.findViewById(R.id.tv_flyy_scratch_action);
        changeBackgroundSecondaryThemeColor(tvCard);
        changeBackgroundThemeColor(actionButton);
        // The action button leads to the stamps screen; scratch makes it visible only after a
        // stamps reward.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                startActivity(context, new Intent(context, FlyyStampsActivity.class));
            }
        });
        dialog.findViewById(R.id.iv_flyy_scratch_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // An already scratched card goes straight to its saved reward text and gets no tap
        // handler.
        if (userOffer.isScratched()) {
            tvCard.setVisibility(View.GONE);
            tvReward.setText(userOffer.getRewardText());
            tvReward.setVisibility(View.VISIBLE);
        } else {
            tvCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removing the handler first stops repeated taps from sending more scratch
                    // requests; passing this lets a failure reattach the same handler.
                    tvCard.setOnClickListener(null);
                    scratch(context, userOffer, tvCard, tvReward, this);
                }
            });
        }
        dialog.show();
    }

    private static void scratch(final Context context, final FlyyUserOffer userOffer, final TextView tvCard, final TextView tvReward,
                                final View.OnClickListener onCard) {
        // The offer stays marked as processing after success; only failed clears it.
        userOffer.setProcessing(true);
        llProcessingDialog.setVisibility(View.VISIBLE);
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).scratchCard(userOffer.getRef()).enqueue(new Callback<FlyyScratchReward>() {
            @Override
            public void onResponse(@NonNull Call<FlyyScratchReward> call, @NonNull Response<FlyyScratchReward> response) {
                FlyyScratchReward reward = response.body();
                // Success needs a 2xx reply, a body and the server's success flag. The reward text
                // comes from the offer in the reply, not from the one passed in.
                if (response.isSuccessful() && reward != null && reward.isSuccess()) {
                    tvCard.setVisibility(View.GONE);
                    tvReward.setText(reward.getFlyyUserOffer().getRewardText());
                    tvReward.setVisibility(View.VISIBLE);
                    llProcessingDialog.setVisibility(View.GONE);
                    // Only a stamps reward reveals the button to the stamps screen.
                    if ("stamps".equalsIgnoreCase(reward.getFlyyUserOffer().getRewardType()))
                        actionButton.setVisibility(View.VISIBLE);
                    // The handler is static on the adapter and may be null, in which case no
                    // adapter is told. The message carries what 234 and the reward as obj.
                    if (FlyyAdapterStampScratchCards.handler != null)
                        FlyyAdapterStampScratchCards.handler.sendMessage(Message.obtain(FlyyAdapterStampScratchCards.handler, 234, reward));
                } else {
                    failed(reward != null ? reward.getMessage() : "Something went wrong.");
                }
            }

            @Override
            public void onFailure(@NonNull Call<FlyyScratchReward> call, @NonNull Throwable t) {
                failed("Something went wrong.");
            }

            // Puts the card back into its tappable state so the user can retry, hides the spinner
            // and toasts the reason.
            private void failed(String message) {
                userOffer.setProcessing(false);
                llProcessingDialog.setVisibility(View.GONE);
                tvCard.setOnClickListener(onCard);
                showToast(context, message);
            }
        });
    }
}
