/*
 * Lists stamp rules in a RecyclerView, one row per StampRulesObject, with its logo drawn in a
 * circle and its instruction text rendered as HTML. Each row's container stores its rule as the
 * view tag. A tap reads the rule back from that tag and passes its action to
 * FlyyUtility.openDeeplinkWithWebView, but only when the action is non-empty. The adapter keeps
 * the caller's list by reference, so a caller that changes the list must notify the adapter
 * itself.
 */
package velnenix.com.flyy.adapters.stamps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.scratch.StampRulesObject;

public class AdapterStampActions extends RecyclerView.Adapter<AdapterStampActions.Holder> {

    Context context;
    ArrayList<StampRulesObject> actionsList;
    OnAnyActionsClicked onAnyActionsClicked;

    public AdapterStampActions(Context context, ArrayList<StampRulesObject> actionsList) {
        this.context = context;
        this.actionsList = actionsList;
        // The context must implement OnAnyActionsClicked, otherwise this cast throws
        // ClassCastException while the adapter is being built.
        onAnyActionsClicked = (OnAnyActionsClicked) context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stamp_actions, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StampRulesObject rule = actionsList.get(position);

        FlyyUtility.setGlideCircleWithLoader(holder.ivLogo.getContext(), rule.getLogo(), holder.ivLogo);

        // A null instruction empties the text view, so a recycled row drops the previous item's
        // text.
        if (rule.getWhatTo() != null) {
            holder.tvWhatTo.setText(FlyyUtility.getHtmlString(rule.getWhatTo()));
        } else {
            holder.tvWhatTo.setText("");
        }


        // The listener reads the rule back from the tag when the tap happens, so a recycled and
        // rebound row acts on the item it currently shows, not the item it was first bound to.
        holder.llMainContainer.setTag(rule);
        // A new listener is attached on every bind and replaces the one left from the row's
        // previous item; 1000 is passed to DebouncedOnClickListener as its argument.
        holder.llMainContainer.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                StampRulesObject object = (StampRulesObject) v.getTag();
                // A null or empty action makes the tap do nothing.
                if (object.getAction() != null && (object.getAction()).length() > 0) {
                    FlyyUtility.openDeeplinkWithWebView(context, object.getAction());

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actionsList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvWhatTo;
        LinearLayout llMainContainer;

        public Holder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvWhatTo = itemView.findViewById(R.id.tv_what_to);
            llMainContainer = itemView.findViewById(R.id.ll_main_container);

            // The font is set once per holder rather than on every bind, because it is the same
            // for all items.
            tvWhatTo.setTypeface(FlyyUtility.FLYY_TEXT_FONT_MEDIUM);

        }
    }
}
