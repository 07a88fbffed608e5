package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scratch card of the user, found by its ref; scratched and processing change on the device
 * while the card is being scratched.
 */
public class FlyyUserOffer {

    @Expose
    @SerializedName("ref")
    private String ref;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * What the card gives, as display text (e.g. "You won 50 coins"); shown once scratched.
     */
    @Expose
    @SerializedName("reward_text")
    private String rewardText;
    /**
     * Kind of reward, e.g. "stamps".
     */
    @Expose
    @SerializedName("reward_type")
    private String rewardType;
    @Expose
    @SerializedName("scratched")
    private boolean scratched;
    /**
     * Set on the device while the card is being scratched. It can differ from what the server last
     * sent.
     */
    @Expose
    @SerializedName("processing")
    private boolean processing;

    public String getRef() {
        return ref;
    }

    public String getTitle() {
        return title;
    }

    public String getRewardText() {
        return rewardText;
    }

    public String getRewardType() {
        return rewardType;
    }

    public boolean isScratched() {
        return scratched;
    }

    /**
     * Changed on the device, so it can disagree with the server's copy until the cards are fetched
     * again.
     */
    public void setScratched(boolean scratched) {
        this.scratched = scratched;
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }
}
