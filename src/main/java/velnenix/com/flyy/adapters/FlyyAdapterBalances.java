/*
 * Fills a RecyclerView with one tile per FlyyWalletData entry, each built from the
 * item_flyy_balance layout. Binding joins the entry's label with the adapter-wide caption suffix,
 * formats the balance through FlyyUtility.checkAmount, and loads the icon through
 * FlyyUtility.setGlide only when icons are enabled and the entry has an icon url.
 */
package velnenix.com.flyy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyWalletData;

/**
 * One tile per wallet currency: the currency's label with the given caption (e.g. "Coins Balance"),
 * its amount and, when showIcon is set, its icon.
 */
public class FlyyAdapterBalances extends RecyclerView.Adapter<FlyyAdapterBalances.Holder> {

    Context context;
    List<FlyyWalletData> flyyWalletData;
    boolean showIcon;
    /**
     * The suffix added after each currency's label; null or empty leaves the label alone.
     */
    String label;

    public FlyyAdapterBalances(Context context, List<FlyyWalletData> flyyWalletData, boolean showIcon, String label) {
        this.context = context;
        this.flyyWalletData = flyyWalletData;
        this.showIcon = showIcon;
        this.label = label;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_flyy_balance, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FlyyWalletData walletData = flyyWalletData.get(position);
        // Examples: label "Coins" with suffix "Balance" gives "Coins Balance"; a null label gives
        // just "Balance"; an empty suffix gives "Coins".
        String caption = walletData.getLabel() == null ? "" : walletData.getLabel();
        if (label != null && !label.isEmpty()) {
            caption = caption.isEmpty() ? label : caption + " " + label;
        }
        holder.tvLabel.setText(caption);
        holder.tvAmount.setText(FlyyUtility.checkAmount(walletData.getBalance()));
        // The GONE branch matters because holders are recycled: without it, a tile with no icon
        // could keep a previous tile's image.
        if (showIcon && walletData.getIconUrl() != null && !walletData.getIconUrl().isEmpty()) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            FlyyUtility.setGlide(context, walletData.getIconUrl(), holder.ivIcon);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null here.
        return flyyWalletData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvLabel, tvAmount;

        public Holder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_balance_icon);
            tvLabel = itemView.findViewById(R.id.tv_balance_label);
            tvAmount = itemView.findViewById(R.id.tv_balance_amount);
            // Fonts come from FlyyUtility's static fields at the time each holder is created.
            tvLabel.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tvAmount.setTypeface(FlyyUtility.FLYY_TEXT_FONT_BOLD);
        }
    }
}
