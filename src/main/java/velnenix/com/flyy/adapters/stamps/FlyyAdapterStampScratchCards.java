/*
 * Shows a row of fixed-width scratch-card tiles, one per FlyyUserOffer, coloured from FlyyUtility
 * theme colours. Tapping a tile calls FlyyUtility.openScratchDialog with the offer, the whole list
 * and this adapter. Results come back through the static handler. A message with what 234 that
 * carries a FlyyScratchReward marks the matching offer as scratched and no longer processing,
 * hides FlyyUtility.llProcessingDialog, and shows FlyyUtility.actionButton when the offer's reward
 * type is stamps. A message with what 1242 only redraws the list. The handler is static and
 * reassigned in every constructor, so messages reach only the adapter built most recently.
 */
package velnenix.com.flyy.adapters.stamps;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareLinearLayout;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyyUserOffer;

public class FlyyAdapterStampScratchCards extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<FlyyUserOffer> flyyUserOfferList;
    public static Handler handler;

    public FlyyAdapterStampScratchCards(Context context, List<FlyyUserOffer> flyyUserOfferList) {
        this.context = context;
        this.flyyUserOfferList = flyyUserOfferList;

        // The no-argument Handler binds to the looper of the thread running this constructor. That
        // thread must therefore have a looper, and messages are handled on it, which is where the
        // view changes below take place.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Any exception thrown while handling a message, such as a NullPointerException
                // from an offer with a null ref, is caught and printed, so the handler returns
                // normally.
                try {
                    if (msg.what == 234) {

                        // msg.obj is expected to be a FlyyScratchReward or null. Null is ignored,
                        // and any other type throws ClassCastException, which the catch below
                        // absorbs.
                        FlyyScratchReward scratchReward = (FlyyScratchReward) msg.obj;
                        if (null == scratchReward) {
                            return;
                        }
                        for (FlyyUserOffer flyyUserOffer :
                                flyyUserOfferList) {
                            // Offers are matched by their ref string, and the loop stops at the
                            // first match. If two offers share a ref, only the first one is
                            // updated.
                            if (flyyUserOffer.getRef().equals(scratchReward.getFlyyUserOffer().getRef())) {
                                flyyUserOffer.setScratched(true);
                                flyyUserOffer.setProcessing(false);
                                if (null != FlyyUtility.llProcessingDialog)
                                    FlyyUtility.llProcessingDialog.setVisibility(View.GONE);
                                notifyDataSetChanged();
                                if (null != FlyyUtility.actionButton && flyyUserOffer.getRewardType().equalsIgnoreCase("stamps")) {
                                    FlyyUtility.actionButton.setVisibility(View.VISIBLE);

                                }
                                notifyDataSetChanged();
                                break;
                            }
                        }

                    } else if (msg.what == 1242) {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rewards_scratch_cardview_flyy, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FlyyUserOffer flyyUserOffer = flyyUserOfferList.get(position);


        ((Holder) holder).cardView.setTag(flyyUserOffer);

    }

    @Override
    public int getItemCount() {
        return flyyUserOfferList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        FlyySquareLinearLayout cardView;
        ImageView ivScBg, ivScCenterBg;

        public Holder(View itemView) {
            super(itemView);
            // The tile width is forced to 100 dp by changing the layout params directly. The
            // params already exist because the view was inflated against the parent.
            itemView.getLayoutParams().width = FlyyUtility.dpToPx(100);
            ivScBg = itemView.findViewById(R.id.iv_sc_bg);
            ivScCenterBg = itemView.findViewById(R.id.iv_sc_center_bg);
            cardView = itemView.findViewById(R.id.card_view_main);
            FlyyUtility.changeBackgroundSecondaryThemeColor(cardView);
            // Color.parseColor throws IllegalArgumentException if a theme colour string cannot be
            // parsed.
            ivScBg.setColorFilter(Color.parseColor(FlyyUtility.getSCThemeColor(context)));
            ivScCenterBg.setColorFilter(Color.parseColor(FlyyUtility.getThemeColor(context)));
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FlyyUserOffer flyyUserOffer = (FlyyUserOffer) view.getTag();
                    FlyyUtility.openScratchDialog(context, flyyUserOffer, flyyUserOfferList, FlyyAdapterStampScratchCards.this);

                }
            });
        }
    }
}
