/*
 * Describes one reward event of a refer-and-earn offer, as an element of the offer_events list in
 * FlyyOfferReferAndEarnResponse: its id and name, whether the referee is rewarded, and minimum and
 * maximum rewards for referrer and referee. Gson fills the fields through @SerializedName keys,
 * and the accessors store and return values unchanged.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferEventsResponse {

    @SerializedName("reward_referee")
    boolean rewardReferee;

    /**
     * The four bounds are independent ints; no check keeps a min below its max, and absent keys
     * give 0.
     */
    @SerializedName("min_reward_referrer")
    int minRewardReferrer;

    @SerializedName("max_reward_referrer")
    int maxRewardReferrer;

    @SerializedName("min_reward_referee")
    int minRewardReferee;

    @SerializedName("max_reward_referee")
    int maxRewardReferee;

    @SerializedName("name")
    String name;

    /**
     * The id is a String here, while the enclosing offer's id is an int.
     */
    @SerializedName("id")
    String id;

    public void setRewardReferee(boolean rewardReferee) {
        this.rewardReferee = rewardReferee;
    }

    public boolean getRewardReferee() {
        return rewardReferee;
    }

    public void setMinRewardReferrer(int minRewardReferrer) {
        this.minRewardReferrer = minRewardReferrer;
    }

    public int getMinRewardReferrer() {
        return minRewardReferrer;
    }

    public void setMaxRewardReferrer(int maxRewardReferrer) {
        this.maxRewardReferrer = maxRewardReferrer;
    }

    public int getMaxRewardReferrer() {
        return maxRewardReferrer;
    }

    public void setMinRewardReferee(int minRewardReferee) {
        this.minRewardReferee = minRewardReferee;
    }

    public int getMinRewardReferee() {
        return minRewardReferee;
    }

    public void setMaxRewardReferee(int maxRewardReferee) {
        this.maxRewardReferee = maxRewardReferee;
    }

    public int getMaxRewardReferee() {
        return maxRewardReferee;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
