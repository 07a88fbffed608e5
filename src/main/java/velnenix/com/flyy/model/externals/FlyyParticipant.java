package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Hold details of participant, or user
 */
public class FlyyParticipant {
    /**
     * Primitive ints here mean a missing rank or score deserializes to 0, not null.
     */
    @Expose
    @SerializedName("rank")
    int rank;
    @Expose
    @SerializedName("score")
    int score;
    @Expose
    @SerializedName("user_name")
    String userName;
    /**
     * The label and value arrive as separate strings and are paired only by sharing this object;
     * either may be null independently.
     */
    @Expose
    @SerializedName("extra_data_label")
    String extraDataLabel;
    @Expose
    @SerializedName("extra_data_value")
    String extraDataValue;

    /**
     * @return rank of user in event
     */
    public int getRank() {
        return rank;
    }

    /**
     * @return score of user in event
     */
    public int getScore() {
        return score;
    }

    /**
     * @return name of user in event
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return label of the extra data related to the user
     */
    public String getExtraDataLabel() {
        return extraDataLabel;
    }

    /**
     * @return value of the extra data related to the user
     */
    public String getExtraDataValue() {
        return extraDataValue;
    }
}
