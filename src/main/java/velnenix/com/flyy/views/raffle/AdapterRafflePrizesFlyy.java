/*
 * Lists raffle prizes in a RecyclerView, one row per prize, with a rank label and a prize value.
 * The holder looks up its text views and sets their fonts once. Binding then only copies the two
 * values from the prize at that position.
 */
package velnenix.com.flyy.views.raffle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.raffle.FlyyRafflePrize;

public class AdapterRafflePrizesFlyy extends RecyclerView.Adapter<AdapterRafflePrizesFlyy.Holder> {
    Context context;
    /**
     * Must not be null, because getItemCount calls size() on it without a check.
     */
    List<FlyyRafflePrize> prizesList;

    public AdapterRafflePrizesFlyy(Context context, List<FlyyRafflePrize> prizesList) {
        this.context=context;
        this.prizesList=prizesList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_raffle_prizes,parent,false);
        return new Holder(convertView);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FlyyRafflePrize flyyRafflePrize =prizesList.get(position);
        // Both values go through String.valueOf before being shown, so the text does not depend on
        // the return types of the getters.
        holder.tvRank.setText(String.valueOf(flyyRafflePrize.getRankText()));
        holder.tvPrize.setText(String.valueOf(flyyRafflePrize.getPrize()));

    }

    @Override
    public int getItemCount() {
        return prizesList.size();
    }


    /**
     * Static nested holder, so it keeps no reference to the adapter. It sets all three fonts when
     * it is created, including tvPrizeType, which binding never fills.
     */
    public static class Holder extends RecyclerView.ViewHolder{
        TextView tvRank,tvPrize,tvPrizeType;
        public Holder(View itemView) {
            super(itemView);
            tvRank=itemView.findViewById(R.id.tv_rank);
            tvPrize=itemView.findViewById(R.id.tv_prize);
            tvPrizeType=itemView.findViewById(R.id.tv_prize_type);
            tvRank.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvPrize.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvPrizeType.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        }
    }
}
