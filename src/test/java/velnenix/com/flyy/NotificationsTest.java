/*
 * Tests how the SDK handles push data and links. Messages arrive as string maps through the
 * cross-platform entry or as a RemoteMessage. The tests check the tray notification and its tap
 * intent, the in-app dialog activity and its button, reward popups with the UI listener event, and
 * the received and clicked statuses reported to the server. The last tests open links through the
 * utility methods. They then drive the web view client's shouldOverrideUrlLoading with web, store,
 * intent, geo and unregistered schemes, checking what gets started or loaded each time.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.ParticleSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import velnenix.com.flyy.helpers.CustomWebViewClient;
import velnenix.com.flyy.helpers.FlyyNotificationHandler;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyColor;
import velnenix.com.flyy.views.FlyyChallengesActivity;
import velnenix.com.flyy.views.FlyyCustomInviteAndEarnActivity;
import velnenix.com.flyy.views.FlyyDeeplinkHandlerActivity;
import velnenix.com.flyy.views.FlyyDialogActivity;
import velnenix.com.flyy.views.FlyyWebViewActivity;

public class NotificationsTest extends ScreenTestBase {

    /**
     * Expects an even number of arguments, alternating key and value. A repeated key keeps its
     * last value.
     */
    static Map<String, String> data(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2)
            map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private FlyyDialogActivity popup(Intent intent) {
        assertEquals(FlyyDialogActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FlyyDialogActivity.class, intent).setup().get();
    }

    /**
     * Waits until exactly one status has reached the server and returns it. Calling it again
     * returns that same first record.
     */
    private JsonObject status() throws Exception {
        await(() -> server.notificationStatuses.size() == 1);
        return server.notificationStatuses.get(0);
    }

    @Test
    public void aPushMessagePostsATrayNotificationWhoseTapOpensTheHandler() throws Exception {
        setUser("u1");
        // Without a title or a message nothing is shown.
        FlyyNotificationHandler.handleCrossPlatformNotification(context, data("message", "m", "show_inapp", "true"), null, null);
        FlyyNotificationHandler.handleCrossPlatformNotification(context, data("title", "t", "show_inapp", "true"), null, null);
        // Neither incomplete message started any activity.
        assertNull(next());
        // With both a title and a message, the RemoteMessage posts exactly one tray notification,
        // on a channel that exists.
        FlyyNotificationHandler.handleNotification(context, new RemoteMessage.Builder("flyy").setData(data(
                "notification_id", "7", "campaign_id", "3", "title", "Bonus", "message", "50 coins",
                "deeplink", "https://x.example/bonus")).build(), null, null);

        assertEquals(1, shadowOf(manager()).getAllNotifications().size());
        Notification shown = shadowOf(manager()).getAllNotifications().get(0);
        assertNotNull(manager().getNotificationChannel(shown.getChannelId()));
        assertEquals("Bonus", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("50 coins", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap target is the deeplink handler activity. It carries the notification id, the
        // campaign id as flyy_offer_id, and the deeplink as extras.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FlyyDeeplinkHandlerActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7, tap.getIntExtra("flyy_notification_id", 0));
        assertEquals(3, tap.getIntExtra("flyy_offer_id", 0));
        assertEquals("https://x.example/bonus", tap.getStringExtra("flyy_deeplink"));
        // Showing the message reports a received status naming the current user.
        assertEquals("received", status().get("status").getAsString());
        assertEquals("u1", status().get("user").getAsString());
    }

    @Test
    public void anInAppMessageShowsTitleMessageAndImageAndItsButtonOpensTheDeeplinkAndRecordsTheClick() throws Exception {
        // show_tray false suppresses the tray entry, and show_inapp true starts the dialog
        // activity instead. The image view must be visible even though nothing answers the image
        // URL.
        FlyyNotificationHandler.handleCrossPlatformNotification(context, data("notification_id", "8", "campaign_id", "5",
                "title", "Sale", "message", "Double coins",
                "big_image", "http://127.0.0.1:1/sale.png", "deeplink", "https://x.example/sale", "show_tray", "false",
                "show_inapp", "true"), null, null);
        assertTrue(shadowOf(manager()).getAllNotifications().isEmpty());

        FlyyDialogActivity dialog = popup(next());
        assertEquals("Sale", text(dialog, R.id.flyy_dialog_title));
        assertEquals("Double coins", text(dialog, R.id.flyy_dialog_message));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.flyy_dialog_image).getVisibility());
        // The button starts an intent with the deeplink under url and finishes the dialog. It then
        // reports clicked with notification 8 and campaign 5 as offer_id.
        dialog.findViewById(R.id.flyy_dialog_button).performClick();
        assertEquals("https://x.example/sale", next().getStringExtra("url"));
        assertTrue(dialog.isFinishing());
        await(() -> server.notificationStatuses.stream().anyMatch(s -> "clicked".equals(s.get("status").getAsString())
                && "8".equals(s.get("notification_id").getAsString()) && "5".equals(s.get("offer_id").getAsString())));
    }

    @Test
    public void aRewardWonTellsTheListenerAndItsFlagsChooseThePopup() throws Exception {
        List<String> events = new ArrayList<>();
        // Events reach the listener only while sendUIEventsCallback is set. The base class clears
        // both before each test.
        Flyy.sendUIEventsCallback = true;
        Flyy.flyyUIEventsListener = event -> events.add(event.getActionEventName());
        // Three reward popups that differ only in reward_popup_data: a button with a deeplink and
        // confetti, a toast lasting 2 s, and a scratch card.
        for (String popup : new String[]{"{\"button_text\":\"See\",\"deeplink\":\"https://x.example/won\",\"show_confetti\":true}",
                "{\"show_toast\":true,\"toast_duration\":2}", "{\"is_scratchable\":true}"})
            FlyyNotificationHandler.handleCrossPlatformNotification(context, data("title", "You won", "message", "50 coins",
                    "show_tray", "false", "reward_won", "true", "ref_num", "R1", "reward_popup_data", popup), null, null);
        assertEquals(Arrays.asList("reward_won", "reward_won", "reward_won"), events);

        Intent scratch = next(), toast = next(), reward = next(); // the latest first
        // The scratch popup carries ref_num as its reference.
        assertEquals("R1", scratch.getStringExtra("flyy_popup_scratch_ref"));
        FlyyDialogActivity alert = popup(toast); // gone after its 2 s
        // The toast dialog is still open at 1.9 s. After a further 0.2 s, past its 2 s, it is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(alert.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(alert.isFinishing());
        // The colour list must be set before the popup is built. The confetti's particle system,
        // read through its private colors field, must hold red then green.
        FlyyColor.setColorList(Arrays.asList(new FlyyColor("#FF0000"), new FlyyColor("#00FF00")));
        FlyyDialogActivity won = popup(reward);
        assertEquals("See", text(won, R.id.flyy_dialog_button));
        KonfettiView confetti = won.findViewById(R.id.flyy_dialog_confetti);
        assertEquals(View.VISIBLE, confetti.getVisibility());
        Field colours = ParticleSystem.class.getDeclaredField("colors");
        colours.setAccessible(true);
        assertArrayEquals(new int[]{Color.RED, Color.GREEN}, (int[]) colours.get(confetti.getActiveSystems().get(0)));
        won.findViewById(R.id.flyy_dialog_button).performClick();
        assertEquals("https://x.example/won", next().getStringExtra("url"));
    }

    @Test
    public void aTapOnTheNotificationRecordsTheClickOpensTheDeeplinkAndCloses() throws Exception {
        // Built like the notification's tap intent. The handler finishes at once, opens the SDK
        // screen named by the invite link and reports clicked for offer 3.
        Intent tap = new Intent(context, FlyyDeeplinkHandlerActivity.class).putExtra("flyy_notification_id", 7)
                .putExtra("flyy_offer_id", 3).putExtra("flyy_deeplink", "flyysdk://invite?offerId=3");
        assertTrue(Robolectric.buildActivity(FlyyDeeplinkHandlerActivity.class, tap).setup().get().isFinishing());
        assertEquals(FlyyCustomInviteAndEarnActivity.class.getName(), screenOf(next()));
        assertEquals("clicked", status().get("status").getAsString());
        assertEquals("3", status().get("offer_id").getAsString());
    }

    private WebView webView() {
        // Opening a link with the web view starts the web view activity. The test builds that
        // activity and returns its WebView.
        FlyyUtility.openDeeplinkWithWebView(context, "https://x.example/page");
        Intent intent = next();
        assertEquals(FlyyWebViewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FlyyWebViewActivity.class, intent).setup().get().findViewById(R.id.flyy_webView);
    }

    @Test
    public void webLinksOpenTheWebViewBrowserLinksTheBrowserAndSdkLinksTheirScreen() {
        WebView webView = webView();
        assertEquals("https://x.example/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof CustomWebViewClient);

        // With "browser", the link goes out as a plain VIEW intent. With an empty mode, a flyysdk
        // link opens the matching SDK screen.
        FlyyUtility.openDeeplinkWith(context, "https://x.example/page", "browser");
        Intent browser = next();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://x.example/page", browser.getDataString());

        FlyyUtility.openDeeplinkWith(context, "flyysdk://challenge?offerId=4", "");
        assertEquals(FlyyChallengesActivity.class.getName(), screenOf(next()));
    }

    @Test
    public void linksInsideTheWebViewGoWhereTheirKindSays() {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Web links load inside the web view (false). A store link is handed to the system as a
        // VIEW intent (true).
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://x.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.other"));
        assertEquals("market://details?id=com.other", next().getDataString());

        // No app takes the intent: its fallback page loads.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.other;"
                + "S.browser_fallback_url=https%3A%2F%2Ffallback.example%2Fscan;end"));
        // No app resolves the intent link, so its S.browser_fallback_url, URL-decoded, loads in
        // the web view and nothing is started.
        assertEquals("https://fallback.example/scan", shadowOf(webView).getLastLoadedUrl());
        assertNull(next());

        // Registering an app that resolves the geo intent makes the client start the intent pinned
        // to that app's package.
        ResolveInfo maps = new ResolveInfo();
        maps.activityInfo = new ActivityInfo();
        maps.activityInfo.packageName = "com.google.android.apps.maps";
        maps.activityInfo.name = "Maps";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=cafe")), maps);
        assertTrue(client.shouldOverrideUrlLoading(webView, "geo:0,0?q=cafe"));
        assertEquals("com.google.android.apps.maps", next().getPackage());

        // A scheme no app is registered for is still consumed, but nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=hi"));
        assertNull(next());

        // No store app takes a store fallback: a message, not a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes starting an unresolvable intent throw. The client must turn
        // that case into a toast.
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://scan/#Intent;scheme=zxing;package=com.other;"
                + "S.browser_fallback_url=market%3A%2F%2Fdetails%3Fid%3Dcom.other;end"));
        assertEquals("No App found to handle this request", ShadowToast.getTextOfLatestToast());
    }
}
