/*
 * Records one UI action for reporting. Each constructor copies the current user id from
 * Flyy.ext_uid and stamps the creation time, then sets whichever campaign or wallet details it
 * takes. sendCallback passes the event to Flyy.flyyUIEventsListener only when
 * Flyy.sendUIEventsCallback is true and a listener is set, and getUiEventData turns the fields
 * into a JSON string.
 */
package velnenix.com.flyy.model;

import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

import velnenix.com.flyy.Flyy;

public class FlyyUIEvent {

    Integer walletType;
    Integer campaignID;
    String campaignName;
    String userID;
    String actionEventName;
    String walletLabel;
    long createdAt;


    public FlyyUIEvent(Integer campaignID,String campaignName,String actionEventName) {
        this.campaignID = campaignID;
        this.campaignName = campaignName;
        // The id is read at construction, so a later change to Flyy.ext_uid does not alter events
        // already built.
        this.userID = Flyy.ext_uid;
        this.actionEventName = actionEventName;
        // Epoch milliseconds, independent of the device time zone.
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }
    public FlyyUIEvent(Integer campaignID,String actionEventName){
        this.campaignID = campaignID;
        this.userID = Flyy.ext_uid;
        this.actionEventName = actionEventName;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }

    public FlyyUIEvent(String actionEventName){
        this.userID = Flyy.ext_uid;
        this.actionEventName = actionEventName;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Here the first String is the wallet label; with a single String, the one-argument
     * constructor takes only the action name.
     */
    public FlyyUIEvent(String walletLabel, String actionEventName) {
        this.walletLabel = walletLabel;
        this.userID = Flyy.ext_uid;
        this.actionEventName = actionEventName;
        this.walletLabel = walletLabel;
        this.createdAt = Calendar.getInstance().getTimeInMillis();
    }


    public Integer getCampaignID() {
        return campaignID;
    }

    public Integer getWalletType() {
        return walletType;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public String getUserID() {
        return userID;
    }

    public String getActionEventName() {
        return actionEventName;
    }

    public String getWalletLabel() {
        return walletLabel;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void sendCallback(){
        if(Flyy.sendUIEventsCallback && Flyy.flyyUIEventsListener != null){
            Flyy.flyyUIEventsListener.onEventDone(this);
        }
    }

    public String getUiEventData(){
        JSONObject jsonObject = null;
        try{
            jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key instead of writing null, so fields
            // a constructor left unset, such as campaign_name in the one-argument form, are simply
            // absent from the output.
            jsonObject.put("user_id",userID);
            jsonObject.put("campaign_name",campaignName);
            jsonObject.put("action_event_name",actionEventName);
            jsonObject.put("wallet_label",walletLabel);
            jsonObject.put("campaign_id",campaignID);
            jsonObject.put("wallet_type",walletType);
            jsonObject.put("created_at",createdAt);
        }catch(Exception e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void printData(){
        Log.d("data123", "printData: "+ this.actionEventName +":"+this.campaignID +":"+this.campaignName
        +":"+this.userID+":"+this.walletLabel+":"+this.walletType+":"+this.createdAt);
    }
}
