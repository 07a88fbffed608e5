/*
 * Exercises FlyyChallengesActivity with one challenge, id 5, either stored for user u1 on the test
 * server or passed in the intent as a FlyyOffers extra. Times are built relative to now, so a
 * challenge can be live, upcoming or over, and the main looper is advanced to make countdowns run.
 * The tests cover countdown text and action state when opened by offer id, by deeplink and by
 * extra, the no-data panel on empty, error and offline answers, and the terms sheet: accepting, a
 * failed acceptance, leaving mid-request and closing without accepting.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOffers;
import velnenix.com.flyy.views.FlyyChallengesActivity;

public class ChallengesTest extends FlyyTestBase {

    ActivityController<FlyyChallengesActivity> controller;
    FlyyChallengesActivity screen;

    /**
     * startsIn and endsIn are milliseconds from now, negative for the past; more is appended raw
     * after ends_at, so it must begin with a comma.
     */
    private static String challenge(boolean live, long startsIn, long endsIn, String more) {
        return "{\"id\":5,\"title\":\"Weekend run\",\"description\":\"Run 5 km\",\"offer_terms\":\"Run on Saturday\","
                + "\"button_text\":\"Start running\",\"deeplink\":\"flyysdk://invite?offerId=5\",\"is_live\":" + live
                + ",\"starts_at\":\"" + at(startsIn) + "\",\"ends_at\":\"" + at(endsIn) + "\"" + more + "}";
    }

    /**
     * Formats with the same FlyyUtility.inputFormat the screen's times are read with; now is taken
     * at call time, so each time counts from when the JSON was built.
     */
    private static String at(long fromNow) {
        return FlyyUtility.inputFormat.format(new Date(System.currentTimeMillis() + fromNow));
    }

    /**
     * Challenges are stored under the user in an object keyed by the id as a string, "5".
     */
    private void store(String challenge) throws Exception {
        JsonObject byId = new JsonObject();
        byId.add("5", new Gson().fromJson(challenge, JsonObject.class));
        server.user("u1").add("challenges", byId);
    }

    private void open(Intent intent) throws Exception {
        // setup drives the activity through create, start and resume before returning, and the
        // controller is kept for tearing it down later.
        screen = (controller = Robolectric.buildActivity(FlyyChallengesActivity.class, intent).setup()).get();
    }

    private void openById(String challenge) throws Exception {
        setUser("u1");
        if (challenge != null)
            store(challenge);
        open(new Intent(context, FlyyChallengesActivity.class).putExtra("flyy_offer_id", 5));
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The title appearing is the sign that the asynchronous load has finished.
     */
    private void loaded() throws Exception {
        await(() -> text(R.id.tv_challenges_title_flyy).equals("Weekend run"));
    }

    @Test
    public void aLiveChallengeCountsDownItsActionOpensTheDeeplinkAndItsEndDisablesIt() throws Exception {
        // Started an hour ago and ending in 3 s, so the countdown reads 00h:00m:0x; idling 4 s
        // runs past the end and disables the action.
        openById(challenge(true, -3600_000, 3_000, ""));
        loaded();
        assertEquals("Run 5 km", text(R.id.tv_challenges_desc_flyy));
        assertEquals("Run on Saturday", text(R.id.tv_rules));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_challenge_rules_flyy).getVisibility());
        // The shown text is the failure message, so a mismatch reports what was displayed.
        assertTrue(text(R.id.tv_ends_on), text(R.id.tv_ends_on).startsWith("Ends in 00h:00m:0"));

        TextView action = screen.findViewById(R.id.tv_challenge_action);
        assertEquals("Start running", action.getText().toString());
        assertTrue(action.isEnabled());
        action.performClick();
        // The click starts an activity whose data is the challenge's deeplink.
        assertEquals("flyysdk://invite?offerId=5", shadowOf(screen).getNextStartedActivity().getDataString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(action.isEnabled());
    }

    @Test
    public void aComingChallengeFromADeeplinkCountsDownToItsStart() throws Exception {
        setUser("u1");
        store(challenge(false, 7200_000, 9000_000, ""));
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("flyysdk://challenge?offerId=5")));
        loaded();
        // Starting in 2 h, the few milliseconds already passed put the countdown at 01h:59m; the
        // action stays disabled until the start, and idling 2 h enables it.
        assertTrue(text(R.id.tv_ends_on), text(R.id.tv_ends_on).startsWith("Starts in 01h:59m:"));
        assertFalse(screen.findViewById(R.id.tv_challenge_action).isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertTrue(screen.findViewById(R.id.tv_challenge_action).isEnabled());
    }

    @Test
    public void aPastChallengeGivenAsExtraHasEnded() throws Exception {
        // Ended an hour ago and passed whole as an extra, so the title is checked without waiting
        // for a load.
        FlyyOffers offer = new Gson().fromJson(challenge(true, -7200_000, -3600_000, ""), FlyyOffers.class);
        open(new Intent(context, FlyyChallengesActivity.class).putExtra("flyy_offer_data", offer));
        assertEquals("Weekend run", text(R.id.tv_challenges_title_flyy));
        // An end in the past shows the ended text with a zero countdown and disables the action.
        assertEquals("Challenge Ended 00h:00m:00s", text(R.id.tv_ends_on));
        assertFalse(screen.findViewById(R.id.tv_challenge_action).isEnabled());
    }

    @Test
    public void noChallengeShowsTheNoDataCardAndRetryFetchesItAgain() throws Exception {
        // Nothing stored: the panel shows; once the challenge is stored, tapping retry fetches
        // again and hides the panel.
        openById(null);
        await(() -> screen.findViewById(R.id.ll_no_data_flyy).getVisibility() == View.VISIBLE);
        store(challenge(true, -3600_000, 3600_000, ""));
        screen.findViewById(R.id.ll_retry_call_flyy).performClick();
        loaded();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_no_data_flyy).getVisibility());
    }

    @Test
    public void anErrorAnswerShowsTheNoDataCard() throws Exception {
        // With the challenges request refused with status 500, the stored challenge is not shown
        // and the panel appears.
        server.refuse("challenges", 500);
        openById(challenge(true, -3600_000, 3600_000, ""));
        await(() -> screen.findViewById(R.id.ll_no_data_flyy).getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutConnectionTheNoDataCardShows() throws Exception {
        // Clearing the active network makes the panel show before setup returns, so this test
        // checks it without waiting.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openById(challenge(true, -3600_000, 3600_000, ""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_no_data_flyy).getVisibility());
    }

    private Fragment sheet() {
        // Idling first lets a pending fragment transaction commit before the lookup by the
        // "flyy_tnc" tag.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getSupportFragmentManager().findFragmentByTag("flyy_tnc");
    }

    @Test
    public void acceptingTheTermsRecordsThemAndClosesTheSheet() throws Exception {
        // Terms not yet accepted open the sheet once the challenge loads.
        openById(challenge(true, -3600_000, 3600_000, ",\"tnc\":\"Play fair\",\"tnc_accepted\":false"));
        loaded();
        View sheetView = sheet().getView();
        assertEquals("Play fair", ((TextView) sheetView.findViewById(R.id.tv_challenge_tnc)).getText().toString());
        sheetView.findViewById(R.id.ll_challenge_action_flyy).performClick();
        // Accepting posts once, toasts, records tnc_accepted for the user on the server and
        // dismisses the sheet while the screen stays open.
        await(() -> sheet() == null);
        assertEquals(1, server.acceptedTerms.size());
        assertEquals("Terms accepted", ShadowToast.getTextOfLatestToast());
        assertTrue(server.user("u1").getAsJsonObject("challenges").getAsJsonObject("5").get("tnc_accepted").getAsBoolean());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aFailedAcceptanceKeepsTheSheetAndLeavingBeforeTheAnswerIsSafe() throws Exception {
        openById(challenge(true, -3600_000, 3600_000, ",\"tnc\":\"Play fair\",\"tnc_accepted\":false"));
        loaded();
        // Pointing serverUrl at port 1 on localhost makes the acceptance request fail; the sheet
        // must stay open after the error toast.
        FlyyAPIClient.serverUrl = "http://127.0.0.1:1/";
        sheet().getView().findViewById(R.id.ll_challenge_action_flyy).performClick();
        await(() -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(sheet() != null && sheet().isAdded());

        FlyyAPIClient.serverUrl = server.url();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sheet().getView().findViewById(R.id.ll_challenge_action_flyy).performClick();
        // The activity is destroyed while the request is in flight; the final sleep and idle
        // deliver the late answer, and the test passes if that throws nothing.
        controller.pause().stop().destroy();
        await(() -> server.acceptedTerms.size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closingTheTermsUnacceptedClosesTheScreen() throws Exception {
        FlyyOffers offer = new Gson().fromJson(challenge(true, -3600_000, 3600_000, ",\"tnc\":\"Play fair\""), FlyyOffers.class);
        open(new Intent(context, FlyyChallengesActivity.class).putExtra("flyy_offer_data", offer));
        // Closing the sheet with the terms never accepted finishes the activity.
        sheet().getView().findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
