package velnenix.com.flyy.model.scratch;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.model.FlyyUserOffer;

/**
 * The live stamp campaign of the user: its stamps and rules, the scratch cards it gave, and (for
 * the count call) the stamp counts keyed by stamp id.
 */
public class UserStampsResponse {

    /**
     * An absent success reads as false, since the field is a primitive.
     */
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Campaign id. Gson leaves it 0 when the id field is absent.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * "default" (or absent) shows the title and rules; anything else shows the two banners.
     */
    @Expose
    @SerializedName("show_theme")
    private String showTheme;
    @Expose
    @SerializedName("campaign_banner1")
    private String campaignBanner1;
    @Expose
    @SerializedName("campaign_banner2")
    private String campaignBanner2;
    /**
     * A single rule, separate from the stamp_rules list. Null when stamp_rule is absent.
     */
    @Expose
    @SerializedName("stamp_rule")
    private StampRulesObject singleStampRuleObject;
    /**
     * Game rules as one HTML text.
     */
    @Expose
    @SerializedName("game_rules")
    private String gameRules;
    @Expose
    @SerializedName("stamps")
    private ArrayList<StampsObject> stampsObjectArrayList;
    @Expose
    @SerializedName("stamp_rules")
    private ArrayList<StampRulesObject> stampRulesObjectArrayList;
    /**
     * Scratch cards the campaign gave. Null when user_offers is absent.
     */
    @Expose
    @SerializedName("user_offers")
    private List<FlyyUserOffer> flyyUserOffers;
    /**
     * Stamp id to count, e.g. {"12": 3}.
     */
    @Expose
    @SerializedName("stamps_with_count")
    private JsonObject stampsWithCount;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowTheme() {
        return showTheme;
    }

    public String getCampaignBanner1() {
        return campaignBanner1;
    }

    public String getCampaignBanner2() {
        return campaignBanner2;
    }

    public StampRulesObject getSingleStampRuleObject() {
        return singleStampRuleObject;
    }

    public String getGameRules() {
        return gameRules;
    }

    /**
     * Returned as held, not copied, so a caller changing the list changes this response.
     */
    public ArrayList<StampsObject> getStampsObjectArrayList() {
        return stampsObjectArrayList;
    }

    public ArrayList<StampRulesObject> getStampRulesObjectArrayList() {
        return stampRulesObjectArrayList;
    }

    public List<FlyyUserOffer> getFlyyUserOffers() {
        return flyyUserOffers;
    }

    /**
     * A raw JsonObject keyed by stamp id as text. For {"12": 3}, get("12").getAsInt() gives 3, and
     * get of an absent id returns null.
     */
    public JsonObject getStampsWithCount() {
        return stampsWithCount;
    }
}
