/*
 * Runs the SDK end to end inside a Robolectric test. It first seeds a FlyyServerStandIn with app
 * info, two offers and one scratch card for a single user, and points FlyyAPIClient at that
 * server's url. It then calls init and setUser and polls until the user's app info has been saved.
 * After that it builds the offers screen and the rewards screen, waits for each one's views to
 * fill, and prints what they show. Each wait goes through waitFor, which keeps idling the main
 * looper so that callbacks posted there get to run.
 */
package velnenix.com.flyy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import flyystub.FlyyServerStandIn;
import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyActivityReferAndEarn;
import velnenix.com.flyy.views.FlyyRewardsActivity;

/**
 * The host app's part, under Robolectric: starts the server stand-in with a little data, starts the
 * SDK, sets the user, opens the offers screen and the rewards screen and prints what they show.
 * Run: mvn -q -B test -Dtest=FlyyExample
 */
@RunWith(RobolectricTestRunner.class)
public class FlyyExample {

    @Test
    public void run() throws Exception {
        // Set before any SDK call builds a Retrofit client, so every response in this run is
        // delivered through the main looper that waitFor idles.
        System.setProperty("java.vm.name", "Dalvik"); // Retrofit answers on the main looper, as on a device
        FlyyServerStandIn server = new FlyyServerStandIn();
        // App info for the user: a name, a theme colour, the flag for currency list offers and one
        // wallet balance, "Coins" at 120. The last print reads this balance back.
        server.user("demo-user").add("app_info", new JsonParser().parse("{\"user_name\":\"Asha\",\"theme_color\":\"#6A1B9A\","
                + "\"show_currency_list_offers\":true,\"wallet\":{\"balances\":[{\"label\":\"Coins\",\"balance\":\"120\"}]}}"));
        // Two offers, and only the first has an offer event. Its referrer reward of 10 to 50 would
        // be shown by FlyyAdaptorReferEarn.range as "10 - 50".
        server.user("demo-user").add("offers", new JsonParser().parse("[{\"name\":\"Invite friends\",\"offer\":{\"id\":1,"
                + "\"details\":\"Earn 50 coins for each friend who joins\",\"offer_events\":[{\"id\":\"1\",\"name\":\"Sign up\","
                + "\"min_reward_referrer\":10,\"max_reward_referrer\":50}]}},"
                + "{\"name\":\"Shop together\",\"offer\":{\"id\":2,\"details\":\"A friend's first order earns you 100 coins\"}}]"));
        // A single scratch card, so the rewards screen should report 1 scratch card(s).
        server.user("demo-user").add("scratch_cards", new JsonParser().parse(
                "[{\"ref\":\"SC1\",\"title\":\"Welcome card\",\"reward_text\":\"25 coins\",\"reward_type\":\"coins\"}]"));
        // Started before url() is read and before any SDK call reaches it.
        server.start();

        Application app = RuntimeEnvironment.getApplication();
        // Must be set before the SDK makes any request: FlyyAPIClient reads serverUrl each time it
        // builds a client, and a non-null value overrides the environment's url.
        FlyyAPIClient.serverUrl = server.url();
        // PRODUCTION is stored as the environment, but it has no effect on the base url while
        // serverUrl is set.
        Flyy.init(app, "demo-partner", Flyy.PRODUCTION);
        // Passing false clears the retry counter. The registration itself runs as queued work, so
        // the app info arrives later and has to be polled for.
        Flyy.setUser("demo-user", false);
        waitFor(() -> FlyyUtility.getAppInfoFromSP(app) != null);
        // Reading the user name assumes the wait above succeeded; after a timeout,
        // getAppInfoFromSP could still be null here.
        System.out.println("User set: " + FlyyUtility.getExtUid(app) + ", name " + FlyyUtility.getAppInfoFromSP(app).getUserName());

        // setup() drives the activity through create, start and resume; its offers still load
        // asynchronously afterwards.
        Activity offers = Robolectric.buildActivity(FlyyActivityReferAndEarn.class).setup().get();
        // Waits until the first offer's details text holds more than one character, or 10 seconds
        // have passed.
        waitFor(() -> text(offers, R.id.flyy_il_details).length() > 1);
        System.out.println("Offers screen: user " + text(offers, R.id.user_name) + "; tabs '" + text(offers, R.id.flyy_il_credit_text)
                + "' and '" + text(offers, R.id.flyy_il_personal_Label) + "'; first offer: " + text(offers, R.id.flyy_il_details));

        // The rewards screen is built only after the offers screen has loaded, so both reach the
        // same saved user and app info.
        Activity rewards = Robolectric.buildActivity(FlyyRewardsActivity.class).setup().get();
        RecyclerView cards = rewards.findViewById(R.id.rv_flyy_scratch_cards);
        // The scratch card list having an adapter is the signal that the rewards screen has
        // loaded.
        waitFor(() -> cards.getAdapter() != null);
        RecyclerView balances = rewards.findViewById(R.id.rv_flyy_rewards_balances);
        // With the seeded data, this prints one balance, "Coins 120", and one scratch card.
        System.out.println("Rewards screen: " + balances.getAdapter().getItemCount() + " wallet balance(s) ("
                + FlyyUtility.getWalletData(app).getFlyyWalletData().get(0).getLabel() + " "
                + FlyyUtility.getWalletData(app).getFlyyWalletData().get(0).getBalance() + "), "
                + cards.getAdapter().getItemCount() + " scratch card(s)");
        // Stopped only on the success path; if any earlier line throws, the server is left
        // running.
        server.stop();
    }

    /**
     * Throws if the id is not in the activity's layout, or if the view it finds is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks the condition before every pass, so it returns at once when the condition already
     * holds. After 10 seconds it just returns without raising anything, and the caller's next read
     * fails on its own if the data never came.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            // Runs the callbacks posted to the main looper, where the responses arrive; the 20 ms
            // sleep then gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
