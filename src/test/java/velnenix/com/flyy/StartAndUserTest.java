/*
 * Checks the SDK's background entry points: setting a user, logging in, sending an extra event,
 * tracking a session, UI event callbacks and confetti colours. Most of this work runs through
 * WorkManager and is answered on the main looper, so tests await their results. Results are read
 * back from preferences, static fields of Flyy, the WorkManager database and the server's recorded
 * requests and bodies. Static listeners such as Flyy.taskComplete must be set before the work they
 * observe starts.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import velnenix.com.flyy.helpers.FlyyTrackingAPIClient;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnFlyyLoginUserListener;
import velnenix.com.flyy.model.FlyyColor;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.workers.FlyyCheckSCPendingWorker;
import velnenix.com.flyy.workers.FlyyLoginUserWorker;
import velnenix.com.flyy.workers.FlyySendExtraEventWorker;
import velnenix.com.flyy.workers.FlyyTrackDataWorker;

public class StartAndUserTest extends FlyyTestBase {

    @Test
    public void setUserRecordsTheUserSavesTheAppInfoAndCompletesOnce() throws Exception {
        server.user("u1").add("app_info", new JsonParser().parse(
                "{\"success\":true,\"user_name\":\"Asha\",\"theme_color\":\"#FF0000\"}"));
        // A one-element array lets the lambda count calls; the listener must run exactly once and
        // then be cleared to null.
        final int[] completed = {0};
        Flyy.taskComplete = () -> completed[0]++;
        // The count is taken first, so the later assertion proves that this setUser queues exactly
        // one pending-check worker.
        int pendingChecks = works(FlyyCheckSCPendingWorker.class).size();

        setUser("u1");
        await(() -> FlyyUtility.getAppInfoFromSP(context) != null);

        assertEquals("u1", FlyyUtility.getExtUid(context));
        assertEquals("Asha", FlyyUtility.getAppInfoFromSP(context).getUserName());
        assertEquals("#FF0000", FlyyUtility.getThemeColor(context));
        assertEquals(pendingChecks + 1, works(FlyyCheckSCPendingWorker.class).size());
        assertEquals(1, completed[0]);
        assertNull(Flyy.taskComplete);
    }

    @Test
    public void aRefusedSetUserIsRetriedAfterFiveSecondsAtMostNineTimes() throws Exception {
        server.refuse("user/set", 500);
        Flyy.setUser("u2", false);
        await(() -> requests("POST user/set") == 1);
        // Attempts 2 to 10 must each come at least 5000 ms of looper time after the wait for them
        // began. Inside await, the clock moves in 500 ms steps so that delayed retries can fire.
        for (int attempt = 2; attempt <= 10; attempt++) {
            final int expected = attempt;
            long start = SystemClock.uptimeMillis();
            await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return requests("POST user/set") == expected;
            });
            assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        }
        // Twenty more seconds of looper time, with short real sleeps for background threads, must
        // bring no eleventh request. That leaves one call plus nine retries, with 9 saved under
        // SET_USER_RETRY_KEY.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        assertEquals(10, requests("POST user/set"));
        assertEquals(9, PreferenceManager.getDefaultSharedPreferences(context).getInt(Flyy.SET_USER_RETRY_KEY, 0));

        // A new setUser removes the saved retry count synchronously, before any request is
        // answered.
        Flyy.setUser("u2", false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains(Flyy.SET_USER_RETRY_KEY));
    }

    @Test
    public void loginTellsTheListenerAndSavesTheUser() throws Exception {
        final List<String> told = new ArrayList<>();
        Flyy.loggedIn = new OnFlyyLoginUserListener() {
            @Override
            public void onLoginSuccess(String extUid, String userName) {
                told.add("ok " + extUid + " " + userName);
            }

            @Override
            public void onLoginFailure(String message) {
                told.add("failed " + message);
            }
        };
        login("u3", "Ravi");
        await(() -> told.size() == 1);
        assertEquals("ok u3 Ravi", told.get(0));
        assertEquals("u3", FlyyUtility.getExtUid(context));
        assertEquals("u3", Flyy.ext_uid);

        // A refused login must reach onLoginFailure with the server's message and leave u3 in both
        // preferences and Flyy.ext_uid.
        server.refuse("user/login", "User is blocked");
        login("u4", "Mira");
        await(() -> told.size() == 2);
        assertEquals("failed User is blocked", told.get(1));
        assertEquals("u3", FlyyUtility.getExtUid(context));
        assertEquals("u3", Flyy.ext_uid);
    }

    /**
     * Enqueues FlyyLoginUserWorker on the SDK's WorkManager with ext_uid and user_name as its
     * input data.
     */
    private void login(String extUid, String userName) {
        FlyyUtility.getWorkManager(context).enqueue(new OneTimeWorkRequest.Builder(FlyyLoginUserWorker.class)
                .setInputData(new Data.Builder().putString("ext_uid", extUid).putString("user_name", userName).build())
                .build());
    }

    @Test
    public void anExtraEventReachesTheServerAndCompletes() throws Exception {
        setUser("u5");
        final int[] completed = {0};
        Flyy.taskComplete = () -> completed[0]++;
        FlyySendExtraEventWorker.sendExtraEvent(context, "purchase", "250");
        await(() -> completed[0] == 1);
        // The server adds the ext-uid header to the recorded body as "user", so u5 there shows the
        // header was sent.
        assertEquals(1, server.events.size());
        JsonObject event = server.events.get(0);
        assertEquals("u5", event.get("user").getAsString());
        assertEquals("purchase", event.get("key").getAsString());
        assertEquals("250", event.get("value").getAsString());
    }

    @Test
    public void trackingEnqueuesTheSessionExceptOnStage() throws Exception {
        setUser("u6");
        List<WorkInfo> before = works(FlyyTrackDataWorker.class);
        FlyyTrackingAPIClient.track(context);
        List<WorkInfo> after = works(FlyyTrackDataWorker.class);
        assertEquals(before.size() + 1, after.size());
        WorkInfo added = null;
        for (WorkInfo info : after)
            if (!before.contains(info))
                added = info;
        final String id = added.getId().toString();
        // The work's input is read from WorkManager's own database through its work spec DAO, on a
        // separate executor thread. It must hold the user, partner, device maker, platform and a
        // timestamp within a minute of now.
        Data input = Executors.newSingleThreadExecutor().submit(() -> WorkManagerImpl.getInstance(context)
                .getWorkDatabase().workSpecDao().getWorkSpec(id).input).get();
        assertEquals("u6", input.getString("ext_uid"));
        assertEquals("partner-1", input.getString("partner"));
        assertEquals(FlyyUtility.getDeviceManufacturer(), input.getString("model"));
        assertEquals("Android", input.getString("platform"));
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(input.getString("timestamp"))) < 60000);

        // After re-initialising with the STAGE environment, track must queue no further work.
        Flyy.init(context, "partner-1", Flyy.STAGE);
        FlyyTrackingAPIClient.track(context);
        assertEquals(after.size(), works(FlyyTrackDataWorker.class).size());
    }

    private List<WorkInfo> works(Class<?> worker) throws Exception {
        return FlyyUtility.getWorkManager(context).getWorkInfosByTag(worker.getName()).get();
    }

    @Test
    public void uiEventsReachTheListenerOnlyWhileSwitchedOn() throws Exception {
        final List<FlyyUIEvent> events = new ArrayList<>();
        // Events reach the listener only once sendUIEventsCallback is true; before that,
        // sendCallback passes nothing on.
        Flyy.flyyUIEventsListener = events::add;
        Flyy.ext_uid = "u7";
        FlyyUIEvent event = new FlyyUIEvent(12, "Diwali", "offer_clicked");
        event.sendCallback();
        assertTrue(events.isEmpty());

        Flyy.sendUIEventsCallback = true;
        event.sendCallback();
        assertEquals(1, events.size());
        // The event data is JSON with the user id taken from Flyy.ext_uid, the campaign id and
        // name, the action name and the creation time. It has no wallet_label key when none was
        // given.
        JSONObject data = new JSONObject(event.getUiEventData());
        assertEquals("u7", data.getString("user_id"));
        assertEquals(12, data.getInt("campaign_id"));
        assertEquals("Diwali", data.getString("campaign_name"));
        assertEquals("offer_clicked", data.getString("action_event_name"));
        assertEquals(event.getCreatedAt(), data.getLong("created_at"));
        assertFalse(data.has("wallet_label"));
    }

    @Test
    public void confettiColoursAreCheckedAndListed() {
        try {
            // A string that is not a colour is rejected with IllegalArgumentException, and
            // setColorList keeps valid colours as ints in confettiColorsList, in order.
            new FlyyColor("not a colour");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        FlyyColor.setColorList(Arrays.asList(new FlyyColor("#FF0000"), new FlyyColor("#00FF00")));
        assertEquals(Arrays.asList(Color.RED, Color.GREEN), FlyyUtility.confettiColorsList);
    }
}
