/*
 * Binds experience-point score history records into rows that show the event title, a reference
 * number, the score with a leading plus sign, and a relative time string built by FlyyUtility from
 * the creation time. Each row's views are looked up and given the regular font once, when its
 * holder is created.
 */
package velnenix.com.flyy.adapters.quiz;

import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_REGULAR;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaScoreHistory;

public class AdapterXPHistoryFlyy extends RecyclerView.Adapter<AdapterXPHistoryFlyy.Holder> {

    Context context;
    List<FlyyBonanzaScoreHistory> historyList;

    public AdapterXPHistoryFlyy(Context context, List<FlyyBonanzaScoreHistory> historyList) {
        this.context = context;
        this.historyList = historyList;
    }


    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_xp_history_flyy, parent, false);

        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        FlyyBonanzaScoreHistory historyData = historyList.get(position);
        holder.tvType.setText(String.valueOf(historyData.getEventTitle()));
        holder.tvRank.setText(String.valueOf(historyData.getRefNum()));
        // The score is inserted after a literal plus sign, so a score of 50 shows as "+50".
        holder.tvNumberXP.setText(String.format(Locale.US, "+%s", historyData.getScore()));
        holder.tvTime.setText(FlyyUtility.getTimeAgoString(historyData.getCreatedAt()));

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView pools holders by
        // type, so a holder is never reused for a different position, and each visible position
        // gets its own holder.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the items before it shift.
        return position;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView tvType, tvRank, tvNumberXP, tvTime;

        public Holder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvRank = itemView.findViewById(R.id.tvRank);
            tvNumberXP = itemView.findViewById(R.id.tvNumberXP);
            tvTime = itemView.findViewById(R.id.tvTime);


            tvType.setTypeface(FLYY_TEXT_FONT_REGULAR);
            tvRank.setTypeface(FLYY_TEXT_FONT_REGULAR);
            tvNumberXP.setTypeface(FLYY_TEXT_FONT_REGULAR);
            tvTime.setTypeface(FLYY_TEXT_FONT_REGULAR);

        }
    }
}
