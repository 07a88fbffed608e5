package velnenix.com.flyy.views;

import android.os.Bundle;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyUtility;

/**
 * Opened by a tap on a tray notification: records the "clicked" status, opens the notification's
 * deeplink and closes. It shows nothing of its own.
 */
public class FlyyDeeplinkHandlerActivity extends FlyyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent extras default to 0, so a tap without ids still reports the click, with 0 for
        // both.
        int notificationId = getIntent().getIntExtra("flyy_notification_id", 0);
        int offerId = getIntent().getIntExtra("flyy_offer_id", 0);
        String deeplink = getIntent().getStringExtra("flyy_deeplink");

        Flyy.sendNotificationDataToBackend(notificationId, offerId, "clicked", "");
        if (deeplink != null && !deeplink.isEmpty()) {
            FlyyUtility.openDeeplinkWithWebView(this, deeplink);
        }
        // Finishes whether or not a deeplink was opened, so this screen does not stay open.
        finish();
    }
}
