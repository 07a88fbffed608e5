/*
 * Exercises the check-in custom view against the test server. Each test stores an offer for user
 * u1, or none, and installs a status callback that records what the view reports. It then builds
 * the view inside a base activity and waits for the first report. The tests read the view's texts
 * and step rows, click its button or step strip, and check either the offer the server now stores
 * or the intent the host started. CheckinActivityTest also uses OFFER and step.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.customview.FlyyCheckInView;
import velnenix.com.flyy.customview.FlyyCheckInViewOfferStatus;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.views.FlyyBaseActivity;
import velnenix.com.flyy.views.FlyyCheckinActivity;

public class CheckInViewTest extends FlyyTestBase {

    /**
     * Offer with a streak of 2, not yet checked in, and milestones at values 3 and 7 paying 10 and
     * 50. Variants are made by replacing the leading "id":11, text, so that exact substring must
     * stay at the start.
     */
    static final String OFFER = "{\"id\":11,\"offer_type_title\":\"Daily check-in\",\"description\":\"Check in every day\","
            + "\"button_text\":\"Check in now\",\"is_live\":true,\"streak\":2,\"checked_in\":false,\"milestones\":["
            + "{\"id\":1,\"value\":\"3\",\"max_price\":10,\"has_reward\":true},{\"id\":2,\"value\":\"7\",\"max_price\":50,\"has_reward\":true}]}";

    /**
     * One entry per callback, in arrival order: "live <flag>" or "error". Tests compare it whole,
     * so a second report would fail the string checks.
     */
    final List<String> status = new ArrayList<>();
    Activity host;
    FlyyCheckInView view;

    /**
     * The user is set and the offer stored before the view exists, and the callback is installed
     * before the view is built. The view's first report therefore lands in status. A null
     * offerJson stores no checkin entry.
     */
    private void showView(String offerJson) throws Exception {
        setUser("u1");
        if (offerJson != null)
            server.user("u1").add("checkin", new Gson().fromJson(offerJson, JsonObject.class));
        Flyy.flyyCheckInViewOfferStatus = new FlyyCheckInViewOfferStatus() {
            public void isFlyyCheckInOfferLive(boolean isLive) {
                status.add("live " + isLive);
            }

            public void flyyCheckInError(String msg) {
                status.add("error");
            }
        };
        host = Robolectric.buildActivity(FlyyBaseActivity.class).setup().get();
        view = new FlyyCheckInView(host, null);
        host.setContentView(view);
        // Pumps the main looper until the view has reported either liveness or an error.
        await(() -> !status.isEmpty());
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    @Test
    public void loadsTheOfferChecksInAndOpensTheScreen() throws Exception {
        showView(OFFER);
        assertEquals("[live true]", status.toString());
        assertEquals("Daily check-in", text(R.id.tv_custom_checkin_title).getText().toString());
        assertEquals("Check in every day", text(R.id.tv_custom_checkin_desc).getText().toString());
        assertEquals("Check in now", text(R.id.tv_check_in).getText().toString());
        // The steps are built after the load, so the test waits for seven children: one per day up
        // to the last milestone value, 7. In the last step, row 2 is the day label and row 0 the
        // 50 reward from the second milestone.
        ViewGroup steps = view.findViewById(R.id.step_view_flyy);
        await(() -> steps.getChildCount() == 7);
        assertEquals("Day 7", step(steps, 6, 2));
        assertEquals("50", step(steps, 6, 0));

        // Checking in raises the stored streak from 2 to 3 and sets checked_in. The button becomes
        // a disabled "Checked In".
        text(R.id.tv_check_in).performClick();
        await(() -> text(R.id.tv_check_in).getText().toString().equals("Checked In"));
        assertFalse(text(R.id.tv_check_in).isEnabled());
        JsonObject stored = server.user("u1").getAsJsonObject("checkin");
        assertEquals(3, stored.get("streak").getAsInt());
        assertTrue(stored.get("checked_in").getAsBoolean());
        // The bundled reward icon (no currency icon given) stays on the milestone steps.
        assertNotNull(((TextView) ((ViewGroup) steps.getChildAt(2)).getChildAt(0)).getCompoundDrawables()[0]);

        // The strip opens the full check-in screen. The offer is parcelled under flyy_offer_data
        // and already reflects the check-in: id 11, checked in, streak 3.
        view.findViewById(R.id.ll_step_view).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FlyyCheckinActivity.class.getName(), started.getComponent().getClassName());
        FlyyOffers handed = started.getParcelableExtra("flyy_offer_data");
        assertEquals(11, handed.getId());
        assertTrue(handed.isCheckedIn());
        assertEquals(3, handed.getStreak());
    }

    /**
     * Text of one row of the step at index: row 0 is the reward amount, row 2 the day name.
     */
    static String step(ViewGroup steps, int index, int row) {
        return ((TextView) ((ViewGroup) steps.getChildAt(index)).getChildAt(row)).getText().toString();
    }

    @Test
    public void anOfferWithAnEventOpensItsDeeplinkInsteadOfCheckingIn() throws Exception {
        // Adding event_id and deeplink right after the id makes the button start the deeplink
        // instead. The stored offer therefore still has checked_in false.
        showView(OFFER.replace("\"id\":11,", "\"id\":11,\"event_id\":\"watch\",\"deeplink\":\"flyysdk://challenge?offerId=4\","));
        text(R.id.tv_check_in).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("flyysdk://challenge?offerId=4", started.getDataString());
        assertFalse(server.user("u1").getAsJsonObject("checkin").get("checked_in").getAsBoolean());
    }

    @Test
    public void aLoadedCurrencyIconIsTheStepsRewardIcon() throws Exception {
        // A currency icon given as a data URI replaces the bundled icon. The left compound
        // drawable of step 2's reward row must then be a loaded BitmapDrawable.
        showView(OFFER.replace("\"id\":11,", "\"id\":11,\"currency_icon_url\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\","));
        ViewGroup steps = view.findViewById(R.id.step_view_flyy);
        await(() -> steps.getChildCount() == 7);
        TextView reward = (TextView) ((ViewGroup) steps.getChildAt(2)).getChildAt(0);
        assertTrue(reward.getCompoundDrawables()[0] instanceof BitmapDrawable);
    }

    @Test
    public void aMissingOfferIsReportedAsAnError() throws Exception {
        // With no offer stored, the view reports only an error, keeps its default "Check In" label
        // and builds no steps.
        showView(null);
        assertEquals("[error]", status.toString());
        assertEquals("Check In", text(R.id.tv_check_in).getText().toString());
        assertEquals(0, ((ViewGroup) view.findViewById(R.id.step_view_flyy)).getChildCount());
    }
}
