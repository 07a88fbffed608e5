/*
 * One prize row from the prizes list of a raffle: an id, display text for the rank and an int
 * prize amount. Missing keys give 0 for the ints and null for the text.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyRafflePrize {
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("rank_text")
    @Expose
    private String rankText;
    @SerializedName("prize")
    @Expose
    private int prize;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRankText() {
        return rankText;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

}
