/*
 * Tests the full check-in screen opened from an intent that carries a parcelled offer. The offer
 * is CheckInViewTest.OFFER with a title added; it is stored for u1 on the server and passed in the
 * intent. The test checks the screen's texts, the seven milestone steps and their completed
 * colouring, and the deeplink path for an event offer. It also checks that a check-in click
 * updates both the screen and the stored offer.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.views.FlyyCheckinActivity;

public class CheckinActivityTest extends FlyyTestBase {

    @Test
    public void showsTheOfferItsMilestonesAndStreakAndChecksIn() throws Exception {
        setUser("u1");
        String offer = CheckInViewTest.OFFER.replace("\"id\":11,", "\"id\":11,\"title\":\"Seven days\",");
        server.user("u1").add("checkin", new Gson().fromJson(offer, JsonObject.class));
        FlyyCheckinActivity screen = open(offer);

        assertEquals("Daily check-in", ((TextView) screen.findViewById(R.id.tv_checkin_title)).getText().toString());
        assertEquals("Check in every day", ((TextView) screen.findViewById(R.id.tv_checkin_desc)).getText().toString());
        ViewGroup steps = screen.findViewById(R.id.step_view_flyy);
        assertEquals(7, steps.getChildCount());
        // Step 2 (day 3) shows the 10 reward, and step 3 has no reward. With a streak of 2, two
        // steps carry the completed colour.
        assertEquals("10", CheckInViewTest.step(steps, 2, 0));
        assertEquals("", CheckInViewTest.step(steps, 3, 0));
        assertEquals(2, completed(steps));

        // An offer with an event opens its deeplink instead.
        FlyyCheckinActivity event = open(offer.replace("\"id\":11,", "\"id\":11,\"event_id\":\"watch\",\"deeplink\":\"flyysdk://challenge?offerId=4\","));
        event.findViewById(R.id.tv_check_in).performClick();
        assertEquals("flyysdk://challenge?offerId=4", shadowOf(event).getNextStartedActivity().getDataString());

        TextView button = screen.findViewById(R.id.tv_check_in);
        assertEquals("Check in now", button.getText().toString());
        button.performClick();
        await(() -> button.getText().toString().equals("Checked In"));
        assertFalse(button.isEnabled());
        // After the check-in, the streak of 3 colours a third step.
        assertEquals(3, completed(steps));
        assertTrue(server.user("u1").getAsJsonObject("checkin").get("checked_in").getAsBoolean());
    }

    /**
     * Puts the offer into the intent the way the check-in view hands it over: the JSON is parsed
     * straight into FlyyOffers under flyy_offer_data.
     */
    private FlyyCheckinActivity open(String offer) {
        Intent intent = new Intent(context, FlyyCheckinActivity.class)
                .putExtra("flyy_offer_data", new Gson().fromJson(offer, FlyyOffers.class));
        return Robolectric.buildActivity(FlyyCheckinActivity.class, intent).setup().get();
    }

    /** Steps whose name has the completed text colour (that of step 1, which the streak covers). */
    private static int completed(ViewGroup steps) {
        // Step 0's name colour serves as the completed colour. The count means something only
        // while the streak covers step 0: for example, streak 2 gives 2 of 7 matches.
        int colour = name(steps, 0).getCurrentTextColor(), count = 0;
        for (int i = 0; i < steps.getChildCount(); i++)
            if (name(steps, i).getCurrentTextColor() == colour)
                count++;
        return count;
    }

    private static TextView name(ViewGroup steps, int index) {
        return (TextView) ((ViewGroup) steps.getChildAt(index)).getChildAt(2);
    }
}
