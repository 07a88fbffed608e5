/*
 * Turns a push data payload into user-facing output: a reward popup or toast, a tray notification,
 * an in-app dialog activity, and a "received" report to the backend. Both public entry points, one
 * taking a Firebase RemoteMessage and one a raw string map, pass the map to a single private
 * method. That method reads each field with a default and shows reward UI when the payload says a
 * reward was won. Only if both title and message are non-empty does it post the notification,
 * later re-posting it with a downloaded image.
 */
package velnenix.com.flyy.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.model.FlyyUIEvent;
import velnenix.com.flyy.views.FlyyDeeplinkHandlerActivity;
import velnenix.com.flyy.views.FlyyDialogActivity;

public class FlyyNotificationHandler {

    /**
     * notifyIntent and drawableIcon may be null; defaults are filled in further down.
     */
    public static void handleCrossPlatformNotification(final Context context, Map<String, String> dataMap,
                                                       Intent notifyIntent, Integer drawableIcon) {
        handleAndShowNotification(context, dataMap, notifyIntent, drawableIcon);
    }

    /**
     * Only the data part of the message is read, so a message with an empty data map produces no
     * output at all.
     */
    public static void handleNotification(final Context context, RemoteMessage remoteMessage, Intent notifyIntent, Integer drawableIcon) {
        handleAndShowNotification(context, remoteMessage.getData(), notifyIntent, drawableIcon);
    }

    private static void handleAndShowNotification(final Context context, Map<String, String> dataMap, Intent notifyIntent,
                                                  Integer drawableIcon) {

        // IDs default to 0 when missing or null; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException, which nothing in this method catches.
        int flyyNotificationId = dataMap.containsKey("notification_id") &&
                dataMap.get("notification_id") != null? Integer.parseInt(dataMap.get("notification_id")): 0;
        int offerId = dataMap.containsKey("campaign_id") &&
                dataMap.get("campaign_id") != null ? Integer.parseInt(dataMap.get("campaign_id")) : 0;
        // Text fields default to empty strings when the key is absent, but a key present with a
        // null value stays null, which the later null checks allow for.
        final String title = dataMap.containsKey("title") ? dataMap.get("title") : "";
        final String message = dataMap.containsKey("message") ? dataMap.get("message") : "";
        final String bigImageUrl = dataMap.containsKey("big_image") ? dataMap.get("big_image") : "";
        final String deeplinkUrl = dataMap.containsKey("deeplink") ? dataMap.get("deeplink") : "";
        // Tray display defaults to on and in-app display to off. Boolean.parseBoolean gives false
        // for anything but a case-insensitive "true", so show_tray set to "yes" hides the tray
        // entry.
        final boolean showTray = Boolean.parseBoolean(dataMap.containsKey("show_tray") ? dataMap.get("show_tray") : "true");
        final boolean showInApp = Boolean.parseBoolean(dataMap.containsKey("show_inapp") ? dataMap.get("show_inapp") : "false");
        final String refNum = dataMap.containsKey("ref_num") ? dataMap.get("ref_num") : null;
        final boolean rewardWon = Boolean.parseBoolean(dataMap.containsKey("reward_won") ? dataMap.get("reward_won") : "false");

        try {
            // The popup config is a JSON string inside the map. A malformed string throws
            // JSONException, which skips all reward UI but still lets the notification below be
            // shown.
            JSONObject rewardPopupData = dataMap.containsKey("reward_popup_data") && dataMap.get("reward_popup_data") != null
                    ? new JSONObject(dataMap.get("reward_popup_data")) : null;
            if(rewardPopupData != null) {
                String rewardPopupTitle = rewardPopupData.has("title") ? rewardPopupData.getString("title") : null;
                String rewardPopupMessage = rewardPopupData.has("message") ? rewardPopupData.getString("message") : null;
                String rewardPopupButtonText = rewardPopupData.has("button_text") ? rewardPopupData.getString("button_text") : null;
                String rewardPopupDeeplink = rewardPopupData.has("deeplink") ? rewardPopupData.getString("deeplink") : null;

                // Each flag needs both the key and a true value; getBoolean also accepts the
                // strings "true" and "false". A non-numeric toast_duration becomes 0 through
                // optInt.
                boolean rewardShowConfetti = rewardPopupData.has("show_confetti") && rewardPopupData.getBoolean("show_confetti");
                boolean rewardIsScratchable = rewardPopupData.has("is_scratchable") && rewardPopupData.getBoolean("is_scratchable");
                boolean rewardShowToast = rewardPopupData.has("show_toast") && rewardPopupData.getBoolean("show_toast");
                int rewardToastDuration = rewardPopupData.has("toast_duration") ? rewardPopupData.optInt("toast_duration", 0) : 0;

                // Popup data arriving without reward_won set to true is parsed and then ignored.
                if(rewardWon) {
                    // send callback when reward won
                    new FlyyUIEvent("reward_won").sendCallback();
                    // proceed with showing popup
                    rewardPopupTitle = rewardPopupTitle == null ? title : rewardPopupTitle;
                    // Missing popup fields fall back to the notification's own title, message and
                    // deeplink, and the button text defaults to "Scratch Now".
                    rewardPopupMessage = rewardPopupMessage == null ? message : rewardPopupMessage;
                    rewardPopupDeeplink = rewardPopupDeeplink == null ? deeplinkUrl : rewardPopupDeeplink;
                    rewardPopupButtonText = rewardPopupButtonText == null ? "Scratch Now": rewardPopupButtonText;

                    // Exactly one presentation is chosen, toast before scratch card before plain
                    // popup; show_toast and is_scratchable both true show only the toast. The
                    // scratch popup gets refNum instead of a deeplink and button text.
                    if (rewardShowToast) {
                        Flyy.showToastAlert(context, rewardPopupTitle, rewardPopupButtonText,
                                rewardPopupDeeplink, rewardToastDuration);
                    } else if (rewardIsScratchable) {
                        Flyy.showRewardWonScratchPopup(context, rewardPopupTitle, rewardPopupMessage,
                                rewardShowConfetti, refNum);
                    } else {
                        Flyy.showRewardWonPopup(context, rewardPopupTitle, rewardPopupMessage,
                                rewardPopupDeeplink, rewardPopupButtonText, rewardShowConfetti);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tray, dialog and backend report all need non-empty title and message, so a reward popup
        // can appear with no notification at all.
        if (title != null && title.length() > 0 && message != null && message.length() > 0) {
            if (showTray) {
                String CHANNEL_ID = FlyyUtility.getAppPackage(context);
                // Android 8+ drops a notification whose channel does not exist; this makes it (once).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.getSystemService(NotificationManager.class).createNotificationChannel(
                            new NotificationChannel(CHANNEL_ID, "Rewards", NotificationManager.IMPORTANCE_DEFAULT));
                }

                // Default intent opens the deeplink handler when the notification is tapped
                if(notifyIntent == null){
                    notifyIntent = new Intent(context, FlyyDeeplinkHandlerActivity.class);
                }
                // Extras are also added to a caller-supplied intent, so a custom activity receives
                // the same IDs and deeplink. NEW_TASK allows starting from a non-activity context;
                // CLEAR_TASK replaces the app's existing task.
                notifyIntent.putExtra("flyy_notification_id", flyyNotificationId);
                notifyIntent.putExtra("flyy_offer_id", offerId);
                notifyIntent.putExtra("flyy_deeplink", deeplinkUrl);
                notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent contentIntent;
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // PendingIntents that differ only in extras count as equal, so a random
                    // request code keeps one notification's extras from overwriting another's.
                    // Android 12 and later require a mutability flag, hence FLAG_IMMUTABLE there.
                    contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent,
                            PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(context, new Random().nextInt(), notifyIntent,
                            0);
                }

                // Without a caller icon, the app's own icon is used as the small icon.
                if(drawableIcon == null) {
                    drawableIcon = FlyyUtility.getAppIcon(context);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setSmallIcon(drawableIcon)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true);

                // The millisecond clock cast to int becomes the notification ID, so separate
                // payloads usually get separate tray entries. The same ID is reused below so the
                // image version replaces this one.
                int notificationId = (int) new Date().getTime();
                // Get an instance of the NotificationManager service
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

                // Build the notification and issues it with notification manager.
                notificationManager.notify(notificationId, builder.build());

                if (bigImageUrl != null && bigImageUrl.length() > 0) {

                    // Glide's into() must run on the main thread, hence the post to the main
                    // looper. The text notification is already showing by then; the same builder
                    // keeps its settings when the image is added.
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(context)
                                            .asBitmap().load(bigImageUrl)
                                            .into(new CustomTarget<Bitmap>() {
                                                // The bitmap is handed to the notification and not
                                                // kept here, so there is nothing to release.
                                                @Override
                                                public void onLoadCleared(Drawable placeholder) {
                                                }

                                                // If the download fails this is never called and the
                                                // text-only notification remains.
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // large icon and bitmap style
                                                    builder.setLargeIcon(resource)
                                                            .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).bigLargeIcon(null));
                                                    notificationManager.notify(notificationId, builder.build());
                                                }
                                            });
                                }
                            });
                }
            }
            // The dialog is independent of showTray, so with both set the user sees the tray entry
            // and the dialog. NEW_TASK allows starting it from a service or receiver context.
            if (showInApp) {
                Intent dialogIntent = new Intent(context, FlyyDialogActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("flyy_notification_id", flyyNotificationId);
                dialogIntent.putExtra("flyy_notification_title", title);
                dialogIntent.putExtra("flyy_notification_message", message);
                dialogIntent.putExtra("flyy_notification_big_image", bigImageUrl);
                dialogIntent.putExtra("flyy_notification_deeplink", deeplinkUrl);
                dialogIntent.putExtra("flyy_offer_id", offerId);
                context.startActivity(dialogIntent);
            }

            // Reported once for each payload that passes the title and message check, even when
            // neither tray nor dialog is shown.
            Flyy.sendNotificationDataToBackend(flyyNotificationId, offerId, "received", "");
        }
    }

}
