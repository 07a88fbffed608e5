/*
 * Checks the stamps campaign screen against a campaign stored for user u1: its texts, the stamp
 * grid, rule actions and reward cards. It also checks the reactions to messages sent to the
 * screen's static handler, and the three error layouts. Each test opens the screen once and then
 * awaits the asynchronous answer before asserting.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyStampsActivity;
import velnenix.com.flyy.views.FlyyWebViewActivity;

public class StampsTest extends FlyyTestBase {

    /**
     * Campaign 9 has two stamps, one with a count of 2 and one with none, plus one rule with an
     * action URL and one unscratched stamps reward card.
     */
    static final String CAMPAIGN = "{\"id\":9,\"name\":\"Coffee Club\",\"show_theme\":\"default\","
            + "\"stamp_rule\":{\"what_to\":\"Collect 5 stamps\",\"how_to\":\"One per coffee\"},"
            + "\"game_rules\":\"Stamps expire in a year\","
            + "\"stamps\":[{\"id\":\"1\",\"logo\":\"http://127.0.0.1:1/latte.png\",\"count\":2},{\"id\":\"2\",\"count\":0}],"
            + "\"stamp_rules\":[{\"what_to\":\"Buy a latte\",\"action\":\"https://coffee.example/latte\"}],"
            + "\"user_offers\":[{\"ref\":\"r1\",\"title\":\"Card\",\"reward_type\":\"stamps\",\"scratched\":false}]}";

    FlyyStampsActivity screen;

    /**
     * A null campaign leaves the user's stamps entry unset, so GET stamps answers success:false
     * with "No campaign".
     */
    private void open(String campaign) throws Exception {
        setUser("u1");
        if (campaign != null)
            server.user("u1").add("stamps", new Gson().fromJson(campaign, JsonObject.class));
        screen = Robolectric.buildActivity(FlyyStampsActivity.class).setup().get();
    }

    private int shown(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * Measures the list at 1000 pixels wide with unspecified height and lays it out, so rows get
     * view holders; without this, findViewHolderForAdapterPosition finds no row.
     */
    private View item(int list, int position) {
        RecyclerView rv = screen.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String count(int position) {
        return ((TextView) item(R.id.rv_stamps, position).findViewById(R.id.tv_gifts_won)).getText().toString();
    }

    @Test
    public void showsTheCampaignItsStampsRulesActionsAndRewards() throws Exception {
        open(CAMPAIGN);
        await(() -> ((TextView) screen.findViewById(R.id.title)).getText().toString().equals("Coffee Club"));
        assertEquals(View.VISIBLE, shown(R.id.ns_main_content));
        assertEquals("Collect 5 stamps", ((TextView) screen.findViewById(R.id.tv_stamp_title)).getText().toString());
        assertEquals("One per coffee", ((TextView) screen.findViewById(R.id.tv_stamp_desc)).getText().toString());
        assertEquals("Stamps expire in a year", ((TextView) screen.findViewById(R.id.text)).getText().toString());

        // Stamp 1 has count 2, so its badge shows "2"; stamp 2 has count 0, so its badge is gone
        // and its logo is drawn at alpha 50.
        assertEquals("2", count(0));
        assertEquals(View.VISIBLE, item(R.id.rv_stamps, 0).findViewById(R.id.ll_count).getVisibility());
        assertEquals(View.GONE, item(R.id.rv_stamps, 1).findViewById(R.id.ll_count).getVisibility());
        assertEquals(50, ((ImageView) item(R.id.rv_stamps, 1).findViewById(R.id.iv_logo)).getImageAlpha());
        await(() -> shown(R.id.shimmer_frame_layout) == View.GONE);
        assertEquals(View.VISIBLE, shown(R.id.rv_stamps));

        item(R.id.rv_stamps_rules, 0).performClick();
        Intent action = shadowOf(screen).getNextStartedActivity();
        assertEquals(FlyyWebViewActivity.class.getName(), action.getComponent().getClassName());
        assertEquals("https://coffee.example/latte", action.getStringExtra("url"));

        assertEquals(View.VISIBLE, shown(R.id.rv_stamp_sc));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_stamp_sc)).getAdapter().getItemCount());
        // Showing the campaign also saves its id, 9, as the live campaign id in preferences.
        assertEquals(9, FlyyUtility.getLiveCampaignIdFromSP(context));
    }

    @Test
    public void theHandlerRefreshesCountsReloadsAndHidesTheRewards() throws Exception {
        open(CAMPAIGN);
        await(() -> ((TextView) screen.findViewById(R.id.title)).getText().toString().equals("Coffee Club"));
        // Raising stamp 2's count to 3 in the store makes a refresh visible, because the row can
        // only change if the screen asks the server again.
        server.user("u1").getAsJsonObject("stamps").getAsJsonArray("stamps").get(1).getAsJsonObject().addProperty("count", 3);

        // Message 132654 must fetch counts for campaign 9 and update the rows, 13256 must hide the
        // reward cards and their title, and 123 must reload the campaign.
        FlyyStampsActivity.handler.sendEmptyMessage(132654);
        await(() -> count(1).equals("3"));
        assertTrue(server.requests.contains("GET stamps/count?campaign_id=9"));

        FlyyStampsActivity.handler.sendEmptyMessage(13256);
        // Hiding needs no server call, so running the queued main-looper work is enough before
        // asserting.
        shadowOf(screen.getMainLooper()).idle();
        assertEquals(View.GONE, shown(R.id.rv_stamp_sc));
        assertEquals(View.GONE, shown(R.id.tv_stamp_rewards_title));

        FlyyStampsActivity.handler.sendEmptyMessage(123);
        await(() -> server.requests.contains("GET stamps?campaign_id=9"));
    }

    @Test
    public void noCampaignShowsNoDataAndNoConnectionNoInternet() throws Exception {
        open(null);
        await(() -> shown(R.id.ll_no_data_flyy) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.ns_main_content));

        // Each retry click repeats the campaign request: HTTP 500 must show the API error layout,
        // and a stopped server must show the no-internet layout.
        server.refuse("stamps", 500);
        screen.findViewById(R.id.ll_retry_call_flyy).performClick();
        await(() -> shown(R.id.ll_api_error_flyy) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.ns_main_content));

        server.stop();
        screen.findViewById(R.id.ll_retry_call_flyy).performClick();
        await(() -> shown(R.id.cl_no_internet_flyy) == View.VISIBLE);
        assertEquals(View.GONE, shown(R.id.ll_no_data_flyy));
    }
}
