/*
 * Fills a RecyclerView with one row per offer event, each built from the
 * item_flyy_refer_earn_event layout. Both reward columns are formatted through range, and the
 * friend's column is filled only when the event rewards the referee.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferEventsResponse;

/**
 * One row per event of a refer-and-earn offer: its name, what the referrer earns and, when the
 * event rewards the referee, what the friend earns ("-" otherwise).
 */
public class FlyyAdaptorReferEarn extends RecyclerView.Adapter<FlyyAdaptorReferEarn.Holder> {

    Context context;
    List<FlyyOfferEventsResponse> events;

    public FlyyAdaptorReferEarn(Context context, List<FlyyOfferEventsResponse> events) {
        this.context = context;
        this.events = events;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_flyy_refer_earn_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyOfferEventsResponse event = events.get(position);
        holder.tvName.setText(event.getName());
        holder.tvYouEarn.setText(range(event.getMinRewardReferrer(), event.getMaxRewardReferrer()));
        // The referee's min and max are read only when getRewardReferee is true; otherwise the row
        // shows "-".
        holder.tvFriendEarns.setText(event.getRewardReferee()
                ? range(event.getMinRewardReferee(), event.getMaxRewardReferee()) : "-");
    }

    /**
     * "10 - 50", or "10" when both ends are the same.
     */
    static String range(int min, int max) {
        // Examples: min 10 and max 50 give "10 - 50"; 25 and 25 give "25". The values are printed
        // as given, with no check that min is not above max.
        return min == max ? String.valueOf(min) : min + " - " + max;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list rather than throwing.
        return events == null ? 0 : events.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvYouEarn, tvFriendEarns;

        public Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_event_name);
            tvYouEarn = itemView.findViewById(R.id.tv_event_you_earn);
            tvFriendEarns = itemView.findViewById(R.id.tv_event_friend_earns);
            tvName.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvYouEarn.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
            tvFriendEarns.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);
        }
    }
}
