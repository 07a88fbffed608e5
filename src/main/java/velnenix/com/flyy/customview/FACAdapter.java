/*
 * Draws a check-in streak as a row of milestone tiles, one per FlyyOfferMilestones, comparing each
 * tile's one-based position with the streak. Tiles up to the streak are shown as reached. Tiles
 * below the streak get the checked icon, and the tile equal to the streak gets it only when
 * checkedIn is true. Later tiles are faded and given a dotted border. The reward block at the end
 * then settles the final background and alpha according to whether the milestone has a reward, and
 * the last tile hides lv_Reward. Every display input is fixed in the constructor.
 */
package velnenix.com.flyy.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyOfferMilestones;

public class FACAdapter extends RecyclerView.Adapter<FACAdapter.FACViewHolder> {
    Context context;
    List<FlyyOfferMilestones> facDataList;
    int streak;
    int titleColor;
    Drawable rewardIcon;
    boolean checkedIn;
    String currencyIconURL;
    String dayText;

    public FACAdapter(Context context, List<FlyyOfferMilestones> facDataList, int streak, int titleColor, Drawable rewardIcon, String currencyIconURL, boolean checkedIn, String dayText) {
        this.context = context;
        this.dayText = dayText;
        this.facDataList = facDataList;
        // Clamping to 1 makes the first tile always count as reached: a streak of 0 or below is
        // treated as 1.
        this.streak = Math.max(streak, 1);
        this.titleColor = titleColor;
        this.rewardIcon = rewardIcon;
        this.currencyIconURL = currencyIconURL;
        this.checkedIn = checkedIn;
    }

    @NonNull
    @Override
    public FACViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fac_item_rv, parent, false);

        return new FACViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FACViewHolder holder, int position) {
        // Rows read the day label plus the milestone value, e.g. "Day " and value 3 give "Day 3".
        holder.tv_facReward.setText(dayText + facDataList.get(position).getValue());
        // getMaxPrice is shown as the reward amount. Both amount views are hidden later for
        // milestones that have no reward.
        holder.tv_facRewardVal.setText(String.valueOf(facDataList.get(position).getMaxPrice()));
        holder.tv_facReward.setTextColor(titleColor);
        // lv_Reward is made visible on every bind, so a recycled holder that last showed the final
        // tile, where it is hidden, shows it again at other positions.
        holder.lv_Reward.setVisibility(View.VISIBLE);
        holder.lv_Reward.setColorFilter(Color.WHITE);
        holder.im_facReward.setVisibility(View.VISIBLE);

        // With a null currency icon URL, im_facRewardVal keeps whatever image and visibility the
        // layout or a previous bind left on it.
        if (currencyIconURL != null) {
            FlyyUtility.setGlide(context, currencyIconURL, holder.im_facRewardVal);
            holder.im_facRewardVal.setVisibility(View.VISIBLE);
        }

        if (rewardIcon != null) {
            holder.im_facReward.setVisibility(View.VISIBLE);
            holder.im_facReward.setImageDrawable(rewardIcon);
        } else {
            holder.im_facReward.setVisibility(View.GONE);
        }

        // Example with streak 3 and five milestones: positions 0 and 1 are tiles 1 and 2, which
        // are below the streak and get the checked icon. Position 2 is the current tile and gets
        // the icon only if checkedIn is true. Positions 3 and 4 are faded and get the dotted
        // border.
        if (position + 1 <= streak) {

            if (position + 1 < streak) {
                holder.im_facReward.setVisibility(View.VISIBLE);
                holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                holder.im_facRewardVal.setImageAlpha(200);
            } else {
                // For the last item in top visible milestone.
                if (checkedIn) {
                    holder.im_facReward.setVisibility(View.VISIBLE);
                    holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                }
            }
        } else {
            // The reward block below runs for every tile and overrides some of these alpha and
            // background values.
            holder.lv_Reward.setImageAlpha(50);

            holder.tv_facReward.setAlpha(0.5f);
            holder.tv_facRewardVal.setAlpha(0.5f);
            holder.im_facRewardVal.setImageAlpha(100);

            holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.fac_dottedborder));
        }

        // The last tile hides lv_Reward whatever its streak state.
        if (position == facDataList.size() - 1) {
            holder.lv_Reward.setVisibility(View.GONE);
        }

        // A tile without a reward hides both amount views. The background and alpha set in this
        // branch replace those set by the streak block above.
        if (!facDataList.get(position).isHasReward()) {
            holder.tv_facRewardVal.setVisibility(View.GONE);
            holder.im_facRewardVal.setVisibility(View.GONE);


            if (position + 1 <= streak) {
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_facrv_reward));
                holder.lv_Reward.setImageAlpha(100);
                holder.tv_facReward.setAlpha(1f);
                holder.tv_facRewardVal.setAlpha(1f);
            } else {
                holder.lv_Reward.setImageAlpha(50);
                holder.tv_facReward.setAlpha(0.5f);
                holder.tv_facRewardVal.setAlpha(0.5f);
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.fac_dottedborder));
            }
        } else {
            holder.tv_facRewardVal.setVisibility(View.VISIBLE);
            if (position + 1 <= streak) {
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_facrv_reward));
                holder.lv_Reward.setImageAlpha(100);
                holder.tv_facReward.setAlpha(1f);
                holder.tv_facRewardVal.setAlpha(1f);
                holder.im_facRewardVal.setImageAlpha(255);
                // Repeats the checked-icon choice from the streak block. For past tiles, alpha 200
                // on the amount icon replaces the 255 set just above.
                if (position + 1 < streak) {
                    holder.im_facReward.setVisibility(View.VISIBLE);
                    holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                    holder.im_facRewardVal.setImageAlpha(200);
                } else {
                    // For the last item in top visible milestone.
                    if (checkedIn) {
                        holder.im_facReward.setVisibility(View.VISIBLE);
                        holder.im_facReward.setImageResource(R.drawable.im_facv_checkedin);
                    }
                }
            } else {
                holder.lv_Reward.setImageAlpha(50);
                holder.tv_facReward.setAlpha(0.5f);
                holder.tv_facRewardVal.setAlpha(0.5f);
                holder.layout_facRV.setBackground(ContextCompat.getDrawable(context, R.drawable.fac_dottedborder));
            }

        }
    }

    @Override
    public int getItemCount() {
        return facDataList.size();
    }

    public class FACViewHolder extends RecyclerView.ViewHolder {
        TextView tv_facReward;
        TextView tv_facRewardVal;
        ImageView lv_Reward;
        ImageView im_facReward;
        LinearLayout layout_facRV;
        ImageView im_facRewardVal;

        public FACViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_facReward = itemView.findViewById(R.id.tv_facrv_reward);
            im_facReward = itemView.findViewById(R.id.iv_facrv_reward);
            lv_Reward = itemView.findViewById(R.id.lv_facrv_reward);
            tv_facRewardVal = itemView.findViewById(R.id.tv_facrv_rewardVal);
            im_facRewardVal = itemView.findViewById(R.id.iv_facrv_rewardVal);
            layout_facRV = itemView.findViewById(R.id.layout_facRV);
            tv_facReward.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
            tv_facRewardVal.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        }
    }
}
