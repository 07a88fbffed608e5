/*
 * Checks how the spin-the-wheel screen uses the wheel stored for the user under its id. A wheel
 * whose open_with is "webview" loads its URL into a web view that forms the screen's content,
 * while the "browser" wheel goes out as an ACTION_VIEW intent. A refused request shows the
 * server's message in a toast and closes the screen.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import velnenix.com.flyy.views.FlyySpinTheWheelActivity;

public class SpinWheelTest extends FlyyTestBase {

    /**
     * Builds and starts the screen with the wheel id as the flyy_spin_wheel_id extra. The wheel's
     * answer arrives later on the main looper, so callers await its effects instead of asserting
     * right away.
     */
    private FlyySpinTheWheelActivity spin(int id) {
        return Robolectric.buildActivity(FlyySpinTheWheelActivity.class,
                new Intent(context, FlyySpinTheWheelActivity.class).putExtra("flyy_spin_wheel_id", id)).setup().get();
    }

    @Test
    public void aWebviewWheelLoadsInTheScreenAndAnotherIsHandedOn() throws Exception {
        setUser("u1");
        JsonObject wheels = new JsonObject();
        wheels.add("4", new Gson().fromJson("{\"wheel_url\":\"https://wheel.example/4\",\"open_with\":\"webview\"}", JsonObject.class));
        wheels.add("5", new Gson().fromJson("{\"wheel_url\":\"https://wheel.example/5\",\"open_with\":\"browser\"}", JsonObject.class));
        server.user("u1").add("spin_wheels", wheels);

        FlyySpinTheWheelActivity inScreen = spin(4);
        // The web view is taken as the first child of the content frame, so the screen must set
        // the web view as its whole content view.
        WebView webView = (WebView) ((ViewGroup) inScreen.findViewById(android.R.id.content)).getChildAt(0);
        await(() -> "https://wheel.example/4".equals(shadowOf(webView).getLastLoadedUrl()));

        FlyySpinTheWheelActivity handedOn = spin(5);
        // The browser intent is only peeked while waiting, so getNextStartedActivity can still
        // consume it afterwards.
        await(() -> shadowOf(handedOn).peekNextStartedActivity() != null);
        Intent browser = shadowOf(handedOn).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://wheel.example/5", browser.getDataString());
    }

    @Test
    public void aRefusalToastsTheMessageAndCloses() throws Exception {
        setUser("u1");
        server.refuse("spin-wheels", "No spins left today");
        FlyySpinTheWheelActivity screen = spin(4);
        await(screen::isFinishing);
        assertEquals("No spins left today", ShadowToast.getTextOfLatestToast());
    }
}
