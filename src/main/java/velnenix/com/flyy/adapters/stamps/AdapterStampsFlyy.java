/*
 * Shows the user's stamps as rows, each with a Glide-loaded logo and a count of how many of that
 * stamp were won. A stamp with a count of zero or less is dimmed and its count badge is hidden.
 * Every finished logo load, whether it succeeds or fails, adds its stamp to loadedStamps. When
 * that set grows to the size of the list, the host context's onAllStampsLoaded is called once, so
 * the host learns that every logo has settled. An empty list binds no rows, so the callback never
 * fires for it.
 */
package velnenix.com.flyy.adapters.stamps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyySquareImageView;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.helpers.OnAnyActionsClicked;
import velnenix.com.flyy.model.scratch.StampsObject;

public class AdapterStampsFlyy extends RecyclerView.Adapter<AdapterStampsFlyy.Holder> {

    Context context;
    ArrayList<StampsObject> stampsList;
    /**
     * Set by casting the context in the constructor, so the context must implement
     * OnAnyActionsClicked or construction throws ClassCastException. Casting a null context gives
     * null, and the null check before use covers that case.
     */
    private OnAnyActionsClicked onAnyActionsClicked;
    /**
     * The stamps whose logo load has finished (loaded or failed), each once however often its row
     * is bound again.
     */
    private final Set<StampsObject> loadedStamps = new HashSet<>();



    public AdapterStampsFlyy(Context context, ArrayList<StampsObject> stampsList) {
        this.context = context;
        this.stampsList = stampsList;
        onAnyActionsClicked = (OnAnyActionsClicked) context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_win_rewards, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StampsObject stamp = stampsList.get(position);
        int count = stamp.getCount();
        // Alpha 255 draws the logo fully opaque. Alpha 50 draws it at about a fifth of full
        // opacity, which marks a stamp with no count.
        if(stamp.getCount() > 0){
            holder.ivLogo.setImageAlpha(255);
        }else{
            holder.ivLogo.setImageAlpha(50);
        }
        if(count > 0){
            holder.llCount.setVisibility(View.VISIBLE);
        }else{
            holder.llCount.setVisibility(View.GONE);
        }
        // The count text is set even when its container is hidden, so every bind leaves the text
        // matching the stamp the row currently shows.
        holder.tvGiftsWon.setText(String.valueOf(count));
        // Each bind starts a new Glide request for the row's image view. The listener captures
        // this bind's stamp, so a finished load is recorded against the stamp the row showed when
        // that request was made.
        Glide.with(holder.ivLogo.getContext())
                .load(stamp.getLogo())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@androidx.annotation.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load is counted like a loaded one, so one broken logo does not
                        // keep the grid shimmering. Returning false lets Glide carry on with its
                        // normal failure handling.
                        return onResourceReady(null, model, target, null, isFirstResource);
                    }

                    // Example: with 5 stamps, loads for 4 distinct stamps leave the set at size 4.
                    // The fifth distinct stamp makes add return true and the size reach 5, which
                    // fires the callback. A later rebind of any row makes add return false, so the
                    // callback never fires a second time. Whether two stamps count as distinct
                    // depends on StampsObject's equals and hashCode.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        // Notify once every stamp image has been loaded: only the stamp that
                        // completes the set fires the callback, once.
                        if(loadedStamps.add(stamp) && loadedStamps.size() == stampsList.size()){
                            if(onAnyActionsClicked != null)
                                onAnyActionsClicked.onAllStampsLoaded();
                        }
                        // Returning false lets Glide put the drawable into the image view itself.
                        return false;
                    }
                })
                .into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        return stampsList.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvGiftsWon;
        FlyySquareImageView ivLogo;
        LinearLayout llCount;

        public Holder(View itemView) {
            super(itemView);
            tvGiftsWon = itemView.findViewById(R.id.tv_gifts_won);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            llCount = itemView.findViewById(R.id.ll_count);

            tvGiftsWon.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

        }
    }
}
