/*
 * Read-only pair of counts from JSON, live offers and offers the user took part in; with no
 * setters, only deserialization fills them, and missing keys give 0.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOffersCount {

    @Expose
    @SerializedName("participated_offers_count")
    private int participatedOffersCount;
    @Expose
    @SerializedName("live_offers_count")
    private int liveOffersCount;

    public int getLiveOffersCount() {
        return liveOffersCount;
    }

    public int getParticipatedOffersCount() {
        return participatedOffersCount;
    }


}
