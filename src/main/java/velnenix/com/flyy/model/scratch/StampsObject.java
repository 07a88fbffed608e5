package velnenix.com.flyy.model.scratch;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stamp of a campaign and how many of it the user holds. The id is a string because it keys
 * the "stamps_with_count" object of UserStampsResponse.
 */
public class StampsObject {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("count")
    private int count;

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public int getCount() {
        return count;
    }

    /**
     * The count can be overwritten after parsing, for instance with the value stamps_with_count
     * holds under this stamp's id.
     */
    public void setCount(int count) {
        this.count = count;
    }
}
