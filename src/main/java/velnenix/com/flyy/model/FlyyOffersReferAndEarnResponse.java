/*
 * Outer wrapper of a refer-and-earn response: a name and the offer object, which Gson builds as
 * FlyyOfferReferAndEarnResponse; a missing offer key makes getOffer return null.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOffersReferAndEarnResponse {

    @SerializedName("name")
    String name;

    @SerializedName("offer")
    FlyyOfferReferAndEarnResponse offer;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setOffer(FlyyOfferReferAndEarnResponse offer) {
        this.offer = offer;
    }

    public FlyyOfferReferAndEarnResponse getOffer() {
        return offer;
    }
}
