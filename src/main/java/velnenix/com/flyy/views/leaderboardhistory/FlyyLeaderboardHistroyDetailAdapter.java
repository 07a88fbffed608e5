/*
 * A RecyclerView adapter that renders each leaderboard entry as one row with its rank, user name,
 * score and prize. It reads from the list instance the activity passes in, so rows the activity
 * appends to that list are counted and bound after it calls notifyDataSetChanged.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyLeaderboardHistroyDetailAdapter  extends RecyclerView.Adapter<FlyyLeaderboardHistroyDetailAdapter.ViewHolder> {
    Context context;

    /**
     * Kept by reference as passed in, so the adapter always reflects the caller's current
     * contents.
     */
    List<FlyyLeaderBoardHistoryDetailsData.FLHDLeaderboard> leaderboardList;

    public FlyyLeaderboardHistroyDetailAdapter(Context context, List<FlyyLeaderBoardHistoryDetailsData.FLHDLeaderboard> leaderboardList) {

        this.context = context;
        this.leaderboardList = leaderboardList;
    }


    @Override
    public FlyyLeaderboardHistroyDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches the rows itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_leaderboard_history_detail_flyy, parent, false);
        return new FlyyLeaderboardHistroyDetailAdapter.ViewHolder(view);
    }

    // involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final FlyyLeaderboardHistroyDetailAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        FlyyLeaderBoardHistoryDetailsData.FLHDLeaderboard leaderboardEntry = leaderboardList.get(position);

        // Set item views based on your views and data model
        holder.tv_rank.setText(String.valueOf(leaderboardEntry.getRank()));
        holder.tv_user.setText(String.valueOf(leaderboardEntry.getUser_name()));
        holder.tv_score.setText(String.valueOf(leaderboardEntry.getScore()));
        // The prize is set as returned, while rank, user name and score are converted with
        // String.valueOf first.
        holder.tv_prize.setText(leaderboardEntry.getPrize());

    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it includes appended pages once the adapter has
        // been notified.
        return leaderboardList.size();
    }


    /**
     * Looks up the four text views and sets their font once for each inflated row, so binding only
     * has to set the text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_rank, tv_user, tv_score, tv_prize;
        public ViewHolder(View itemView) {
            super(itemView);

            tv_rank = itemView.findViewById(R.id.flhd_rank);
            tv_user = itemView.findViewById(R.id.flhd_user);
            tv_score = itemView.findViewById(R.id.flhd_score);
            tv_prize = itemView.findViewById(R.id.flhd_prize);
            tv_rank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_user.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_score.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_prize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        }


    }
}
