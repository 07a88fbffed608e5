/*
 * Follows the referral history, the wallet, the rewards list and the home widget from the entry
 * points that open them, and checks what each one shows. Each screen is built from the intent the
 * previous step actually started, taken with next(). launch() first asserts that this intent names
 * the expected activity, so a wrong target fails before any view is read. Data is stored per user
 * on the test server and may be added or removed between the steps of one test.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import velnenix.com.flyy.customview.FlyyWidget;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyActivityReferAndEarn;
import velnenix.com.flyy.views.FlyyReferralsActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;

public class ReferralsRewardsTest extends ScreenTestBase {

    /**
     * Fails at once if the started intent targets another activity, then builds and sets up that
     * activity.
     */
    private <T extends Activity> T launch(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void theReferralHistoryListsTheReferralsOfTheOffer() throws Exception {
        setUser("u1");
        server.user("u1").add("offers", json("[{\"name\":\"Card\",\"offer\":{\"id\":11}}]"));
        // Referrals are keyed by offer id; the second entry is an empty object that still gets its
        // own row.
        server.user("u1").add("referrals", json("{\"11\":[{\"name\":\"Ravi\",\"status\":\"Joined\",\"date\":\"02 Jan\"},{}]}"));
        FlyyActivityReferAndEarn offers = Robolectric.buildActivity(FlyyActivityReferAndEarn.class).setup().get();
        await(() -> text(offers, R.id.flyy_il_credit_text).equals("Card"));
        // Refer now on offer 11 opens the referral history for that offer.
        offers.findViewById(R.id.flyy_il_ll_custom_refer_now).performClick();

        RecyclerView list = launch(FlyyReferralsActivity.class, next()).findViewById(R.id.rv_flyy_referrals);
        await(() -> list.getAdapter() != null);
        // Both entries, the empty one included, count as rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ravi", text(row(list, 0), R.id.tv_referral_name));
        assertEquals("Joined", text(row(list, 0), R.id.tv_referral_status));
        assertEquals("02 Jan", text(row(list, 0), R.id.tv_referral_date));

        Flyy.navigateToReferralHistoryActivity(context); // all of the user's referrals
        RecyclerView all = launch(FlyyReferralsActivity.class, next()).findViewById(R.id.rv_flyy_referrals);
        await(() -> all.getAdapter() != null);
        assertEquals(2, all.getAdapter().getItemCount());

        // With the referrals removed, the next history shows the no-data card and hides the list.
        server.user("u1").remove("referrals");
        Flyy.navigateToReferralHistoryActivity(context);
        FlyyReferralsActivity none = launch(FlyyReferralsActivity.class, next());
        await(() -> shown(none, R.id.ll_no_data_flyy) == View.VISIBLE);
        assertEquals(View.GONE, shown(none, R.id.rv_flyy_referrals));
    }

    @Test
    public void theWalletShowsTheBalancesAndTheScratchCards() throws Exception {
        // The second balance is an empty object, yet both balances appear as rows.
        server.user("u1").add("app_info", json("{\"wallet\":{\"balances\":[{\"label\":\"Coins\",\"balance\":\"120.50\"},{}]}}"));
        setUser("u1");
        // The balances are asserted right after launch with no await, which relies on the app info
        // being stored first.
        await(() -> FlyyUtility.getAppInfoFromSP(context) != null);
        server.user("u1").add("scratch_cards", json("[{\"ref\":\"c1\",\"scratched\":true},{\"ref\":\"c2\",\"scratched\":true}]"));

        Flyy.navigateToWalletActivity(context);
        FlyyRewardsActivity wallet = launch(FlyyRewardsActivity.class, next());
        assertEquals("Wallet", text(wallet, R.id.flyy_rewards_title));
        RecyclerView balances = wallet.findViewById(R.id.rv_flyy_rewards_balances);
        assertEquals(2, balances.getAdapter().getItemCount());
        assertEquals("Coins Balance", text(row(balances, 0), R.id.tv_balance_label));
        // 120.50 is shown as 120.5, under the label with " Balance" appended.
        assertEquals("120.5", text(row(balances, 0), R.id.tv_balance_amount));
        RecyclerView cards = wallet.findViewById(R.id.rv_flyy_scratch_cards);
        await(() -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());

    }

    @Test
    public void withoutCardsTheRewardsSayNoneAndRetryFindsNewOnes() throws Exception {
        setUser("u1");
        FlyyRewardsActivity rewards = Robolectric.buildActivity(FlyyRewardsActivity.class).setup().get();
        // No scratch cards are stored yet, so the list opens on the no-data card.
        await(() -> shown(rewards, R.id.ll_no_data_flyy) == View.VISIBLE);
        assertEquals("No scratch cards yet", text(rewards, R.id.no_data_message));

        server.user("u1").add("scratch_cards", json("[{\"ref\":\"c1\"}]"));
        // Retry asks again and now finds the card just added, swapping the no-data card for the
        // list.
        rewards.findViewById(R.id.ll_retry_call_flyy).performClick();
        await(() -> shown(rewards, R.id.rv_flyy_scratch_cards) == View.VISIBLE);
        assertEquals(View.GONE, shown(rewards, R.id.ll_no_data_flyy));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void theWidgetTakesItsAttributesAndItsTilesOpenTheScreens() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set is built in code, so the widget reads it as if it were inflated from
        // XML.
        FlyyWidget widget = new FlyyWidget(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rewardsButtonTitle, "My rewards")
                .addAttribute(R.attr.buttonTitleTextColor, "#FF0000")
                .addAttribute(R.attr.buttonTitleTextSize, "10dp")
                .addAttribute(R.attr.buttonIconColor, "#00FF00")
                .addAttribute(R.attr.buttonBackgroundColor, "#0000FF")
                .build());

        assertEquals("My rewards", text(widget, R.id.widget_rewards));
        // Offers keeps its default title, since only the rewards title is overridden.
        assertEquals("Offers", text(widget, R.id.widget_offers));
        TextView wallet = widget.findViewById(R.id.widget_wallet);
        assertEquals(Color.RED, wallet.getCurrentTextColor());
        assertEquals(30f, wallet.getTextSize(), 0.01f);
        // The icon colour is applied as an SRC_ATOP tint.
        assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) widget.findViewById(R.id.widget_img2)).getColorFilter());
        // The background colour goes into the tile's GradientDrawable.
        assertEquals(Color.BLUE, ((GradientDrawable) widget.findViewById(R.id.widget_tile3).getBackground())
                .getColor().getDefaultColor());

        // Tile 1 opens the rewards screen with from=rewards, tile 2 opens the offers screen, and
        // tile 3's intent carries from=wallet.
        widget.findViewById(R.id.widget_tile1).performClick();
        Intent rewards = next();
        assertEquals(FlyyRewardsActivity.class.getName(), rewards.getComponent().getClassName());
        assertEquals("rewards", rewards.getStringExtra("from"));
        widget.findViewById(R.id.widget_tile2).performClick();
        assertEquals(FlyyActivityReferAndEarn.class.getName(), next().getComponent().getClassName());
        widget.findViewById(R.id.widget_tile3).performClick();
        assertEquals("wallet", next().getStringExtra("from"));
    }
}
