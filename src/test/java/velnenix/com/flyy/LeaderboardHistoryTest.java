/*
 * Tests the leaderboard history list and its detail screen against the test server. The list test
 * stores twelve entries for u1, waits for a first page of ten rows and checks each row's fields
 * and LIVE marker. It then makes one page request fail by pointing the API client at an
 * unreachable address and checks that a later scroll fetches the rest. An adapter test binds two
 * entries into one holder to check that recycled rows drop the live styling. The detail tests
 * check the user's own row, paging of ranks, and the no-data view for an empty first page.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryActivity;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryAdapter;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderBoardHistoryData;
import velnenix.com.flyy.views.leaderboardhistory.FlyyLeaderboardHistoryDetailActivity;

public class LeaderboardHistoryTest extends FlyyTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Every field follows from id: rank id + 2, score id * 10, prize "Rs id". For example, id 1
     * gives rank 3, score 10 and prize Rs 1, as the first-row checks expect. The dates span one
     * fixed week.
     */
    private static String entry(int id, boolean live) {
        return "{\"id\":" + id + ",\"title\":\"Game " + id + "\",\"is_live\":" + live
                + ",\"starts_at\":\"2021-03-01T10:00:00.000Z\",\"ends_at\":\"2021-03-07T10:00:00.000Z\","
                + "\"user_score_data\":{\"rank\":" + (id + 2) + ",\"score\":" + id * 10 + ",\"prize\":\"Rs " + id + "\"}}";
    }

    /**
     * Scrolls to the content's full height. The tests use this to make a screen ask for its next
     * page.
     */
    private static void scrollToTheEnd(NestedScrollView scroll) {
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void theListPagesShowsEachEntryAndOpensItsDetail() throws Exception {
        JsonArray entries = new JsonArray();
        // Only entry 1 is live, so only the first row should read LIVE.
        for (int i = 1; i <= 12; i++)
            entries.add(new JsonParser().parse(entry(i, i == 1)));
        server.user("u1").add("leaderboards", entries);
        setUser("u1");

        // The prize type extra names the title: "Cash" gives "Cash LeaderBoard History".
        Intent intent = new Intent(context, FlyyLeaderBoardHistoryActivity.class).putExtra("flyy_prize_type", "Cash");
        FlyyLeaderBoardHistoryActivity activity = Robolectric.buildActivity(FlyyLeaderBoardHistoryActivity.class, intent).setup().get();
        assertEquals("Cash LeaderBoard History", text(activity.getWindow().getDecorView(), R.id.title));
        final RecyclerView list = activity.findViewById(R.id.rv_leaderboard_history);
        // Twelve entries arrive as a first page of ten.
        await(() -> list.getChildCount() == 10);

        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Game 1", text(first, R.id.tv_title));
        assertEquals("3", text(first, R.id.tv_flh_rank));
        assertEquals("10", text(first, R.id.tv_flh_score));
        assertEquals("Rs 1", text(first, R.id.tv_flh_prize));
        // The ISO start and end instants are shown as day, short month and year, joined by " - ".
        assertEquals("01 Mar 2021 - 07 Mar 2021", text(first, R.id.tv_date_time));
        assertEquals("LIVE", text(first, R.id.tv_won));
        assertEquals("", text(second, R.id.tv_won));

        // A page that fails is asked for again by the next scroll.
        FlyyAPIClient.serverUrl = "http://127.0.0.1:1/";
        // Nothing answers on port 1, so the next page request fails. The wait lasts until the
        // loading dialog closes again.
        NestedScrollView scroll = activity.findViewById(R.id.nested_scroll_view);
        scrollToTheEnd(scroll);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Restoring the URL and scrolling up and back down retries the page. The failed call never
        // reached the server, so exactly two recorded requests mean the first page plus one retry.
        FlyyAPIClient.serverUrl = server.url();
        scroll.scrollTo(0, 0);
        scrollToTheEnd(scroll);
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(2, requests("GET leaderboards/history"));

        // second was captured before paging. Its click opens the detail screen with entry 2's id
        // and title as extras.
        second.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlyyLeaderboardHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("game_id", 0));
        assertEquals("Game 2", detail.getStringExtra("game_title"));
    }

    @Test
    public void aDeeplinksPrizeTypeNamesTheList() {
        // The link's prizeType query wins over the extra, so Coins names the list, not Cash.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("flyy://leaderboards?prizeType=Coins"))
                .setClass(context, FlyyLeaderBoardHistoryActivity.class).putExtra("flyy_prize_type", "Cash");
        FlyyLeaderBoardHistoryActivity activity = Robolectric.buildActivity(FlyyLeaderBoardHistoryActivity.class, intent).setup().get();
        assertEquals("Coins LeaderBoard History", text(activity.getWindow().getDecorView(), R.id.title));
    }

    @Test
    public void aRowReusedAfterALiveEntryDropsTheLiveLook() {
        // Binding a live entry and then a non-live one into the same holder mimics row reuse. The
        // LIVE text must be cleared, and the background must no longer be the theme colour.
        List<FlyyLeaderBoardHistoryData> data = new Gson().fromJson("[" + entry(1, true) + "," + entry(2, false) + "]",
                new TypeToken<List<FlyyLeaderBoardHistoryData>>() {}.getType());
        FlyyLeaderBoardHistoryAdapter adapter = new FlyyLeaderBoardHistoryAdapter(context, data);
        FlyyLeaderBoardHistoryAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        TextView won = holder.itemView.findViewById(R.id.tv_won);
        assertEquals("", won.getText().toString());
        // The SDK's theme colour string is parsed the same way so the colours can be compared as
        // ints.
        int theme = Color.parseColor(FlyyUtility.getThemeColor(context));
        assertFalse(won.getBackground() instanceof ColorDrawable && ((ColorDrawable) won.getBackground()).getColor() == theme);
    }

    private FlyyLeaderboardHistoryDetailActivity openDetail(int gameId) {
        Intent intent = new Intent(context, FlyyLeaderboardHistoryDetailActivity.class)
                .putExtra("game_id", gameId).putExtra("game_title", "Quiz night");
        return Robolectric.buildActivity(FlyyLeaderboardHistoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void theDetailShowsTheUsersRowAndRanksPageByPage() throws Exception {
        // Rank i is user Pi with score 100 - i and prize Rs (13 - i). So P1 holds Rs 12 and P12
        // holds Rs 1.
        StringBuilder ranks = new StringBuilder();
        for (int i = 1; i <= 12; i++)
            ranks.append(i > 1 ? "," : "").append("{\"rank\":").append(i).append(",\"user_name\":\"P").append(i)
                    .append("\",\"score\":").append(100 - i).append(",\"prize\":\"Rs ").append(13 - i).append("\"}");
        // Details are keyed by game id as a string. Game 3 carries the user's own row (rank 5,
        // "Me") and a banner URL on the test server.
        server.user("u1").add("leaderboard_details", new JsonParser().parse("{\"3\":{\"banner_url\":\"" + server.url()
                + "banner.png\",\"user_data\":{\"rank\":5,\"user_name\":\"Me\",\"score\":95,\"prize\":\"Rs 8\"},"
                + "\"leaderboard\":[" + ranks + "]}}"));
        setUser("u1");

        final FlyyLeaderboardHistoryDetailActivity activity = openDetail(3);
        View root = activity.getWindow().getDecorView();
        final RecyclerView list = activity.findViewById(R.id.rv_leaderboard_history_details);
        // The first page shows ten of the twelve ranks.
        await(() -> list.getChildCount() == 10);
        assertEquals("Quiz night", text(root, R.id.title));
        assertEquals("5", text(root, R.id.fld_rank));
        assertEquals("Me", text(root, R.id.fld_user));
        assertEquals("95", text(root, R.id.fld_score));
        assertEquals("Rs 8", text(root, R.id.fld_prize));
        assertEquals("P1", text(list.getChildAt(0), R.id.flhd_user));
        assertEquals("Rs 12", text(list.getChildAt(0), R.id.flhd_prize));

        // Scrolling the outer container loads the second page. The adapter must reach 12 items and
        // the list must then lay out all 12 rows.
        scrollToTheEnd(activity.findViewById(R.id.llHistoryDetail));
        await(() -> list.getAdapter().getItemCount() == 12);
        await(() -> list.getChildCount() == 12);
        assertEquals("P12", text(list.getChildAt(11), R.id.flhd_user));
        // Rows exist, so the no-data view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_filhd_nodata).getVisibility());
    }

    @Test
    public void anEmptyFirstPageShowsNoParticipations() throws Exception {
        // Game 4 has an empty rank list. The no-data view must become visible, yet the user's own
        // row is still filled in.
        server.user("u1").add("leaderboard_details", new JsonParser().parse(
                "{\"4\":{\"user_data\":{\"rank\":0,\"user_name\":\"Me\",\"score\":0,\"prize\":\"-\"},\"leaderboard\":[]}}"));
        setUser("u1");
        final FlyyLeaderboardHistoryDetailActivity activity = openDetail(4);
        await(() -> activity.findViewById(R.id.ll_filhd_nodata).getVisibility() == View.VISIBLE);
        assertEquals("Me", text(activity.getWindow().getDecorView(), R.id.fld_user));
    }
}
