/*
 * Binds leaderboard history entries to RecyclerView rows and opens a detail screen when a row is
 * tapped. The list passed to the constructor is the same one the history activity later appends
 * pages to before calling notifyDataSetChanged, so row count and bindings follow that list. Each
 * holder finds its views and sets fonts once. onBindViewHolder fills the texts, styles the live
 * badge and stores the entry as the row's tag. The click listener reads that tag to build the
 * detail Intent.
 */
package velnenix.com.flyy.views.leaderboardhistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyyLeaderBoardHistoryAdapter extends RecyclerView.Adapter<FlyyLeaderBoardHistoryAdapter.ViewHolder> {

    /**
     * This is objectd for History
     */
    List<FlyyLeaderBoardHistoryData> leaderBoardHistoryDataList;
    /**
     * This is Context Object
     */
    Context context;

    /**
     * Constructor for initializing Context and Data
     *
     * @param leaderBoardHistoryDataList LeaderBoard history entries to show
     */

    public FlyyLeaderBoardHistoryAdapter(Context context, List<FlyyLeaderBoardHistoryData> leaderBoardHistoryDataList) {
        this.context = context;
        // Keeps the caller's list reference, so rows appended by the activity appear here once it
        // notifies the adapter.
        this.leaderBoardHistoryDataList = leaderBoardHistoryDataList;
    }

    @Override
    public FlyyLeaderBoardHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom Layout Attached with recycler View for each item

        View view = LayoutInflater.from(context).inflate(R.layout.item_leaderboard_history_flyy, parent, false);
        // Viewholder
        return new FlyyLeaderBoardHistoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FlyyLeaderBoardHistoryAdapter.ViewHolder holder, int position) {
        // The position indexes straight into the shared list, which holds page 1 first and then
        // each later page in load order.
        FlyyLeaderBoardHistoryData leaderBoardHistoryData = leaderBoardHistoryDataList.get(position);

        holder.tvTitle.setText(leaderBoardHistoryData.getTitle());
        holder.tv_rank.setText(String.valueOf(leaderBoardHistoryData.getUserScoreData().getRank()));
        holder.tv_score.setText(String.valueOf(leaderBoardHistoryData.getUserScoreData().getScore()));
        holder.tv_prize.setText(String.valueOf(leaderBoardHistoryData.getUserScoreData().getPrize()));
        // Both ends of the period go through the same date formatter and are joined as "start -
        // end"; Locale.ENGLISH fixes only this pattern, not the formatter's output.
        holder.tvDateTime.setText(String.format(Locale.ENGLISH, "%s - %s", FlyyUtility.formateDateForBonanzaHistory(leaderBoardHistoryData.getStartsAt()), FlyyUtility.formateDateForBonanzaHistory(leaderBoardHistoryData.getEndsAt())));
        holder.llRank.setTag(leaderBoardHistoryData);

        // Live entries restyle tvWon; other entries clear it, since a recycled holder may carry
        // the LIVE styling of an earlier row.
        if (leaderBoardHistoryData.isLive()) {
            holder.tvWon.setText("LIVE");
            holder.tvWon.setTextColor(Color.WHITE);
            // The theme color is taken as a color string and parsed, so the LIVE badge follows the
            // app's theme color.
            holder.tvWon.setBackgroundColor(Color.parseColor(FlyyUtility.getThemeColor(context)));
        } else {
            holder.tvWon.setText("");
            holder.tvWon.setBackgroundColor(Color.TRANSPARENT);
        }
        // Reset on every bind, so a recycled holder's click opens the entry it currently shows,
        // not the one it was created for.
        holder.itemView.setTag(leaderBoardHistoryData);
    }

    @Override
    public int getItemCount() {
        // Grows as the activity appends later pages to the shared list.
        return leaderBoardHistoryDataList.size();
    }

    /**
     * Non-static, so the click listener can use the adapter's context to start the detail
     * activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * TextViews of the item
         */
        TextView tvTitle,
                tvDateTime,
                tvWon,
                tv_rank,
                tv_score,
                tv_prize;
        /**
         * Variabled of LinearLayout
         */
        LinearLayout llRank;

        /**
         * Runs once per inflated row; the lookups, fonts and click listener here are reused across
         * every later bind of this holder.
         */
        public ViewHolder(View v) {
            super(v);
            /**
             * Views of the item layout
             */

            tvTitle = v.findViewById(R.id.tv_title);
            tvDateTime = v.findViewById(R.id.tv_date_time);
            tv_rank = v.findViewById(R.id.tv_flh_rank);
            tv_score = v.findViewById(R.id.tv_flh_score);
            tv_prize = v.findViewById(R.id.tv_flh_prize);
            tvWon = v.findViewById(R.id.tv_won);
            llRank = v.findViewById(R.id.ll_rank);
            tvTitle.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvWon.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvDateTime.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tv_rank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_score.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tv_prize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            ((TextView) v.findViewById(R.id.tv_rank_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            ((TextView) v.findViewById(R.id.tv_score_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            ((TextView) v.findViewById(R.id.tv_prize_label)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            /**
             * Here Setting OnClickListener on ItemView of RecyclerView
             */
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag was set in onBindViewHolder to the entry bound to this row.
                    FlyyLeaderBoardHistoryData data = (FlyyLeaderBoardHistoryData) v.getTag();
                    Intent detailIntent = new Intent(context, FlyyLeaderboardHistoryDetailActivity.class);
                    // The detail screen receives only the entry's id and title under these two
                    // extra keys, not the whole entry.
                    detailIntent.putExtra("game_id", data.getId());
                    detailIntent.putExtra("game_title", data.getTitle());
                    context.startActivity(detailIntent);
                }
            });
        }
    }
}
