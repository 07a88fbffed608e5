/*
 * Drives the offers screen and the custom invite screen against JSON entries stored per user on
 * the test server, then checks what they show and which intents their taps start. open() stores
 * the app info, offers and referral data for u1 and selects that user. It waits for the app info
 * to be saved, and only then builds the activity, passing tab tags in the offer_tags extra. shown,
 * event and click all read the screen field that open() sets, so they work only after it. invite()
 * stores offer 5's details and referral data and builds the invite screen from whatever intent the
 * test passes.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyActivityReferAndEarn;
import velnenix.com.flyy.views.FlyyCustomInviteAndEarnActivity;

public class OffersTest extends ScreenTestBase {

    /**
     * Offer 11 under tag cards: its one event pays the referrer 10 to 50 and, with reward_referee
     * true, the friend a fixed 5, and its details hold HTML that the screen shows without the
     * tags.
     */
    static final String CARD = "{\"name\":\"Card\",\"tags\":[\"cards\"],\"offer\":{\"id\":11,\"details\":\"<b>Refer</b>\","
            + "\"tnc_link\":\"https://x.example/tnc\",\"faqs_link\":\"https://x.example/faq\",\"offer_events\":[{\"name\":\"Signs up\","
            + "\"min_reward_referrer\":10,\"max_reward_referrer\":50,\"reward_referee\":true,\"min_reward_referee\":5,\"max_reward_referee\":5}]}}";
    /**
     * Offer 12 under tag loans: its event pays the referrer exactly 100 and has no referee fields,
     * which the screen shows as a dash.
     */
    static final String LOAN = "{\"name\":\"Loan\",\"tags\":[\"loans\"],\"offer\":{\"id\":12,\"details\":\"Loan offer\","
            + "\"offer_events\":[{\"name\":\"Borrows\",\"min_reward_referrer\":100,\"max_reward_referrer\":100}]}}";
    /**
     * An offer whose only tag is misc, so it matches neither tab, and which has no details or
     * events.
     */
    static final String OTHER = "{\"name\":\"Other\",\"tags\":[\"misc\"],\"offer\":{\"id\":13}}";

    FlyyActivityReferAndEarn screen;

    private void open(String offers, String... tags) throws Exception {
        // The wallet balance of 120.50 is expected back as 120.5, with " Balance" appended to its
        // label.
        server.user("u1").add("app_info", json("{\"user_name\":\"Asha\",\"show_currency_list_offers\":true,"
                + "\"wallet\":{\"balances\":[{\"label\":\"Coins\",\"balance\":\"120.50\"}]}}"));
        server.user("u1").add("offers", json("[" + offers + "]"));
        // Referral data is keyed by offer id, so only offer 11 (CARD) has a link and a share
        // message.
        server.user("u1").add("referral", json("{\"11\":{\"referral_link\":\"https://x.example/r\",\"share_message\":\"Join\"}}"));
        setUser("u1");
        // Waiting here keeps the screen from being built before the app info is stored.
        await(() -> FlyyUtility.getAppInfoFromSP(context) != null);
        Intent intent = new Intent(context, FlyyActivityReferAndEarn.class).putExtra("offer_tags", tags);
        screen = Robolectric.buildActivity(FlyyActivityReferAndEarn.class, intent).setup().get();
        // Returns once the screen has settled either way: either the no-offer view is shown or the
        // first tab has a name.
        await(() -> shown(R.id.flyy_il_no_offer_found) == View.VISIBLE || !text(screen, R.id.flyy_il_credit_text).isEmpty());
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    private String event(int id) {
        // Reads a field from the first row of the offer's event list.
        return text(row((RecyclerView) screen.findViewById(R.id.flyy_il_recyclerview), 0), id);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void eachTabShowsItsOfferAndTheBalancesLinksAndSharing() throws Exception {
        // OTHER comes first, yet each tab shows the offer whose tag it was given, so offers are
        // matched by tag and not by position.
        open(OTHER + "," + CARD + "," + LOAN, "cards", "loans");
        assertEquals("Card", text(screen, R.id.flyy_il_credit_text));
        assertEquals("Loan", text(screen, R.id.flyy_il_personal_Label));
        assertEquals("Refer", text(screen, R.id.flyy_il_details));
        assertEquals("Signs up", event(R.id.tv_event_name));
        // The referrer's min of 10 and max of 50 differ, so they show as a range "10 - 50"; the
        // friend's min and max are both 5, so a single "5".
        assertEquals("10 - 50", event(R.id.tv_event_you_earn));
        assertEquals("5", event(R.id.tv_event_friend_earns));
        View balance = row((RecyclerView) screen.findViewById(R.id.rec_view_balances), 0);
        assertEquals("Coins Balance", text(balance, R.id.tv_balance_label));
        assertEquals("120.5", text(balance, R.id.tv_balance_amount));

        click(R.id.flyy_il_term_condition_textview);
        assertEquals("https://x.example/tnc", next().getStringExtra("url"));
        click(R.id.flyy_il_faq);
        assertEquals("https://x.example/faq", next().getStringExtra("url"));
        click(R.id.flyy_il_ll_customr_Refer_now);
        Intent share = awaitNext();
        assertEquals("com.whatsapp", share.getPackage());
        // The share text is the offer's share_message, a space, then its referral_link.
        assertEquals("Join https://x.example/r", share.getStringExtra(Intent.EXTRA_TEXT));

        // Switching to the personal tab replaces the details and the events with those of the loan
        // offer.
        click(R.id.flyy_il_personal_layout);
        assertEquals("Loan offer", text(screen, R.id.flyy_il_details));
        // A min and max of 100 collapse to "100"; no referee reward gives "-".
        assertEquals("100", event(R.id.tv_event_you_earn));
        assertEquals("-", event(R.id.tv_event_friend_earns));
    }

    @Test
    public void aTabWithoutAnOfferHidesTheOfferAndATabWithOneShowsItAgain() throws Exception {
        // Only the card offer exists and no tags are passed, so the personal tab has nothing to
        // show.
        open(CARD);
        click(R.id.flyy_il_personal_layout);
        assertEquals(View.GONE, shown(R.id.flyy_il_approved_layout));
        assertEquals(View.VISIBLE, shown(R.id.flyy_il_no_offer_found));
        // Refer now on an empty tab starts nothing and only shows a toast.
        click(R.id.flyy_il_ll_customr_Refer_now);
        assertEquals("No Offer Live", ShadowToast.getTextOfLatestToast());

        // Going back to the card tab must bring back the offer views that the empty tab hid.
        click(R.id.flyy_il_credit_layout);
        assertEquals(View.VISIBLE, shown(R.id.flyy_il_approved_layout));
        assertEquals(View.GONE, shown(R.id.flyy_il_no_offer_found));
    }

    @Test
    public void withoutOffersTheScreenSaysNoOfferFound() throws Exception {
        // The only offer is tagged misc, so the cards tab finds none and hides both the event list
        // and the refer button.
        open(OTHER, "cards");
        assertEquals(View.VISIBLE, shown(R.id.flyy_il_no_offer_found));
        assertEquals(View.GONE, shown(R.id.flyy_il_recyclerview));
        assertEquals(View.GONE, shown(R.id.flyy_il_ll_customr_Refer_now));
    }

    private FlyyCustomInviteAndEarnActivity invite(Intent intent) throws Exception {
        setUser("u1");
        server.user("u1").add("offer_details", json("{\"5\":{\"id\":5,\"title\":\"Invite friends\",\"description\":\"Get 100\","
                + "\"button_text\":\"ASHA100\",\"offer_details\":\"Rule one\",\"show_referral_button\":true}}"));
        server.user("u1").add("referral", json("{\"5\":{\"referral_link\":\"https://x.example/r\",\"referral_message\":\"Use it\"}}"));
        // setClass keeps the test's action, data and extras while pointing the intent at the
        // invite screen.
        return Robolectric.buildActivity(FlyyCustomInviteAndEarnActivity.class,
                intent.setClass(context, FlyyCustomInviteAndEarnActivity.class)).setup().get();
    }

    @Test
    public void anInviteShowsItsCodeWhichCopiesSharesAndHasRules() throws Exception {
        // The offer id comes from the offerId query parameter of the deep link.
        FlyyCustomInviteAndEarnActivity screen = invite(new Intent(Intent.ACTION_VIEW, Uri.parse("flyysdk://invite?offerId=5")));
        await(() -> text(screen, R.id.tv_custom_title).equals("Invite friends"));
        assertEquals("Get 100", text(screen, R.id.tv_custom_description));
        // The code shown is the offer's button_text.
        assertEquals("ASHA100", text(screen, R.id.tv_refer_code));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_custom_referral_history).getVisibility());
        assertEquals(new PorterDuffColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) screen.findViewById(R.id.back)).getColorFilter());

        // Copy puts the code on the system clipboard, as the first item of the primary clip.
        screen.findViewById(R.id.ll_custom_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ASHA100", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        screen.findViewById(R.id.tv_custom_refer_now).performClick();
        // Unlike on the offers screen, this share goes through a chooser that wraps the real
        // intent in EXTRA_INTENT.
        Intent chooser = awaitNext();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Here the text is referral_message, a space, then the link.
        assertEquals("Use it https://x.example/r", share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.menu_icon).performClick();
        // The menu icon opens a dialog whose rules come from the offer's offer_details field.
        assertEquals("Rule one", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_rules));
    }

    @Test
    public void aRefusedOfferShowsTheServersMessage() throws Exception {
        // Offer 6 is refused with a message before the screen opens; its id arrives in the
        // flyy_offer_id extra instead of a deep link.
        server.refuse("offers/6", "This offer has ended");
        FlyyCustomInviteAndEarnActivity screen = invite(new Intent().putExtra("flyy_offer_id", 6));
        await(() -> screen.findViewById(R.id.ll_no_data_flyy).getVisibility() == View.VISIBLE);
        // The refusal message is shown unchanged in the no-data card.
        assertEquals("This offer has ended", text(screen, R.id.tv_no_data));
    }
}
