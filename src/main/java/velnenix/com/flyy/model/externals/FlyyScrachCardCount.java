/*
 * Scratch card tallies from the fetch response: total, scratched, unscratched and locked counts,
 * each an int that is 0 when its key is missing. Besides Gson deserialization, the four-argument
 * constructor lets code build an instance directly.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyScrachCardCount {
    @Expose
    @SerializedName("total_sc_count")
    private int totalScratchCardCount;

    @Expose
    @SerializedName("scratched_sc_count")
    private int scratchedScratchCardCount;

    @Expose
    @SerializedName("unscratched_sc_count")
    private int unscratchedScratchCardCount;

    @Expose
    @SerializedName("locked_sc_count")
    private int lockedScratchCardCount;

    /**
     * Stores the four counts in argument order without relating them to each other. For example,
     * (10, 4, 5, 1) gives total 10, scratched 4, unscratched 5 and locked 1.
     */
    public FlyyScrachCardCount(int totalScratchCardCount, int scratchedScratchCardCount, int unscratchedScratchCardCount, int lockedScratchCardCount) {
        this.totalScratchCardCount = totalScratchCardCount;
        this.scratchedScratchCardCount = scratchedScratchCardCount;
        this.unscratchedScratchCardCount = unscratchedScratchCardCount;
        this.lockedScratchCardCount = lockedScratchCardCount;
    }

    /**
     * Leaves every count at 0. Gson can call this no-argument constructor before it fills the
     * fields from JSON.
     */
    public FlyyScrachCardCount() {
    }

    public int getTotalScratchCardCount() {
        return totalScratchCardCount;
    }

    public int getScratchedScratchCardCount() {
        return scratchedScratchCardCount;
    }

    public int getUnscratchedScratchCardCount() {
        return unscratchedScratchCardCount;
    }

    public int getLockedScratchCardCount() {
        return lockedScratchCardCount;
    }
}
