package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A stamp rule: what to do to earn a stamp (HTML), how, a logo and the action link it opens.
 */
public class StampRulesObject {

    @Expose
    @SerializedName("logo")
    private String logo;
    /**
     * Holds HTML, so it is shown through an HTML parse. Set as plain text, its tags would show.
     */
    @Expose
    @SerializedName("what_to")
    private String whatTo;
    @Expose
    @SerializedName("how_to")
    private String howTo;
    @Expose
    @SerializedName("action")
    private String action;

    public String getLogo() {
        return logo;
    }

    public String getWhatTo() {
        return whatTo;
    }

    public String getHowTo() {
        return howTo;
    }

    public String getAction() {
        return action;
    }
}
