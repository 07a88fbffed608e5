/*
 * Exercises the raffle history list and its detail screen against raffle data stored per user on
 * the test server. The tests cover paging as the user scrolls, which rows open a detail, and date
 * display west of UTC. They also cover the empty, offline and retry states, closing the loading
 * dialog on destroy, and the detail's podium and rank list. Several tests point the static
 * FlyyAPIClient.serverUrl at an address that fails or never answers, then back to server.url(), so
 * the order of those assignments within a test matters.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.TimeZone;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.views.raffle.FlyyRaffleHistoryDetailActivity;
import velnenix.com.flyy.views.raffle.FlyyRaffleHistoryListActivity;

public class RaffleHistoryTest extends FlyyTestBase {

    private FlyyRaffleHistoryListActivity openList() {
        // The currency label given here is passed on to the detail screen when a finished raffle
        // is opened.
        Intent intent = new Intent(context, FlyyRaffleHistoryListActivity.class).putExtra("currency_label", "Coins");
        return Robolectric.buildActivity(FlyyRaffleHistoryListActivity.class, intent).setup().get();
    }

    /**
     * Reads a TextView's text under any root view, whether a row, the content or a decor view.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theListPagesOnScrollingToTheEndAndOpensOnlyFinishedRaffles() throws Exception {
        JsonArray raffles = new JsonArray();
        // Twelve raffles whose day is i % 9 + 1, always a single digit: days run 02 to 09 for i 1
        // to 8 and 01 to 04 for i 9 to 12. Only raffle 1 is live.
        for (int i = 1; i <= 12; i++)
            raffles.add(new JsonParser().parse("{\"id\":" + i + ",\"title\":\"Raffle " + i
                    + "\",\"ld_date\":\"2021-03-0" + (i % 9 + 1) + "\",\"is_live\":" + (i == 1) + "}"));
        server.user("u1").add("raffles", raffles);
        setUser("u1");

        FlyyRaffleHistoryListActivity activity = openList();
        final RecyclerView list = activity.findViewById(R.id.rvHistory);
        // The first page holds ten rows; the remaining two need a second page.
        await(() -> list.getAdapter() != null && list.getChildCount() == 10);
        assertEquals("Raffle 1", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_live).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.ll_live).getVisibility());

        // A page that fails is asked for again by the next scroll.
        FlyyAPIClient.serverUrl = "http://127.0.0.1:1/";
        NestedScrollView scroll = activity.findViewById(R.id.ns_flyy_offers);
        // Scrolling to the child's full height reaches the end and asks for the next page, which
        // fails against port 1.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // The loading dialog closing shows that the failed request has finished before the URL is
        // restored.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        FlyyAPIClient.serverUrl = server.url();
        // Moving back to the top first lets the next scroll reach the end again and ask for the
        // same page.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        await(() -> list.getAdapter().getItemCount() == 12);
        // Two requests reach the server, the first page and the retried second; the failed one
        // went to port 1 and never reached it.
        assertEquals(2, requests("GET raffles/history"));

        // Row 0 is the live raffle, whose result is not out, so tapping it starts no activity.
        list.getChildAt(0).performClick();
        assertEquals("Result yet to be announced", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Row 1 is finished and opens the detail with its id of 2, its title and the list's
        // currency label.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlyyRaffleHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("raffle_id", 0));
        assertEquals("Raffle 2", detail.getStringExtra("raffle_title"));
        assertEquals("Coins", detail.getStringExtra("currency_label"));
    }

    @Test
    public void aDrawDateShowsTheSameDayWestOfUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Los Angeles is behind UTC, so a date read as UTC midnight and shown in local time would
        // fall on the previous day. The old default is restored in finally so that other tests
        // keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        try {
            server.user("u1").add("raffles", new JsonParser().parse(
                    "[{\"id\":1,\"title\":\"Spring\",\"ld_date\":\"2021-03-01\",\"is_live\":false}]"));
            setUser("u1");
            final RecyclerView list = openList().findViewById(R.id.rvHistory);
            await(() -> list.getChildCount() == 1);
            // 2021-03-01 must stay in March and on day 01.
            assertEquals("Mar 2021", text(list.getChildAt(0), R.id.tvMonth));
            assertEquals("01", text(list.getChildAt(0), R.id.tvDate));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void noRafflesShowsTheServersMessage() throws Exception {
        setUser("u1");
        final Activity activity = openList();
        await(() -> activity.findViewById(R.id.ll_no_data_flyy).getVisibility() == View.VISIBLE);
        // With no raffles stored for u1, the no-data card shows the message the server sends.
        assertEquals("No raffles", text(activity.getWindow().getDecorView(), R.id.no_data_message));
    }

    @Test
    public void noConnectionOffersRetry() throws Exception {
        // Port 1 on the loopback address is expected to refuse the connection, so the first load
        // fails.
        FlyyAPIClient.serverUrl = "http://127.0.0.1:1/";
        final Activity activity = openList();
        await(() -> activity.findViewById(R.id.cl_no_internet_flyy).getVisibility() == View.VISIBLE);
        // A failed connection shows only the no-internet view and not the no-data card.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data_flyy).getVisibility());

        FlyyAPIClient.serverUrl = server.url();
        // Retry after restoring the URL loads again, and the empty result then swaps the
        // no-internet view for the no-data card.
        activity.findViewById(R.id.ll_retry_flyy).performClick();
        await(() -> activity.findViewById(R.id.cl_no_internet_flyy).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data_flyy).getVisibility());
    }

    @Test
    public void leavingWhileAPageLoadsClosesItsDialog() throws Exception {
        // Port 0 binds any free port, and the socket is never accepted from, so a request to it
        // gets no reply and the load stays pending while the socket is open.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            FlyyAPIClient.serverUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            ActivityController<FlyyRaffleHistoryListActivity> controller = Robolectric.buildActivity(FlyyRaffleHistoryListActivity.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Destroying the activity in the middle of the load must dismiss the loading dialog.
            controller.destroy();
            assertFalse(loading.isShowing());
        }
    }

    private FlyyRaffleHistoryDetailActivity openDetail(int raffleId) {
        Intent intent = new Intent(context, FlyyRaffleHistoryDetailActivity.class)
                .putExtra("raffle_id", raffleId).putExtra("raffle_title", "Mega raffle").putExtra("currency_label", "Coins");
        return Robolectric.buildActivity(FlyyRaffleHistoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailShowsThePodiumTheAttributeTheUsersRowAndTheRanks() throws Exception {
        // Leaderboard for raffle 5: four ranked players with prizes and attributes, plus the
        // user's own row at rank 7. show_attribute is set so that the attribute column appears.
        server.user("u1").add("raffle_leaderboards", new JsonParser().parse("{\"5\":{\"show_attribute\":true,"
                + "\"attribute_label\":\"Tickets\",\"user_data\":{\"rank\":7,\"user_name\":\"Me\",\"prize\":\"0\",\"attribute\":\"2\"},"
                + "\"leaderboard\":[{\"rank\":1,\"user_name\":\"Ann\",\"prize\":\"100.00\",\"attribute\":\"9\"},"
                + "{\"rank\":2,\"user_name\":\"Bo\",\"prize\":\"50.50\",\"attribute\":\"8\"},"
                + "{\"rank\":3,\"user_name\":\"Cy\",\"prize\":\"25\",\"attribute\":\"7\"},"
                + "{\"rank\":4,\"user_name\":\"Di\",\"prize\":\"10\",\"attribute\":\"6\"}]}}"));
        setUser("u1");
        final FlyyRaffleHistoryDetailActivity activity = openDetail(5);
        final View root = activity.getWindow().getDecorView();
        // The user's rank row becoming visible marks the leaderboard as loaded.
        await(() -> root.findViewById(R.id.ll_player_raffle_rank).getVisibility() == View.VISIBLE);

        assertEquals("Mega raffle", text(root, R.id.title));
        assertEquals("Ann", text(root, R.id.tv_first_player_name));
        // Prizes drop trailing zeros, so 100.00 shows as 100 and 50.50 as 50.5, each followed by
        // the currency label.
        assertEquals("100 Coins", text(root, R.id.tv_first_won_message));
        assertEquals("50.5 Coins", text(root, R.id.tv_second_won_message));
        assertEquals("Cy", text(root, R.id.tv_third_player_name));
        assertEquals("25 Coins", text(root, R.id.tv_third_won_message));
        assertEquals("Tickets", text(root, R.id.tv_attribute));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_attribute).getVisibility());
        assertEquals("8", text(root, R.id.tv_second_player_attribute));

        ViewGroup ranks = root.findViewById(R.id.ll_raffle_rank_list);
        // Five rows: the user's rank-7 row first and the fourth-placed Di last.
        assertEquals(5, ranks.getChildCount());
        assertEquals("7", text(ranks.getChildAt(0), R.id.tvRank));
        assertEquals("Me", text(ranks.getChildAt(0), R.id.tvName));
        assertEquals("Di", text(ranks.getChildAt(4), R.id.tvName));
        assertEquals("10", text(ranks.getChildAt(4), R.id.tvRupee));
        assertEquals("6", text(ranks.getChildAt(4), R.id.tv_user_attribute));
    }

    @Test
    public void aRaffleWithoutWinnersShowsTheNoDataCard() throws Exception {
        setUser("u1");
        // No leaderboard is stored for raffle 6, so the detail falls back to the no-data card and
        // hides its content.
        final FlyyRaffleHistoryDetailActivity activity = openDetail(6);
        await(() -> activity.findViewById(R.id.ll_no_data_flyy).getVisibility() == View.VISIBLE);
        assertEquals("No leaderboard for this raffle", text(activity.getWindow().getDecorView(), R.id.no_data_message));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_raffle_history_detail_flyy).getVisibility());
    }
}
