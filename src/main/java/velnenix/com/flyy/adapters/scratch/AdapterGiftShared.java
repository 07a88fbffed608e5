/*
 * Lists gifts the user has shared, each with a logo and an upper-cased action label, and turns a
 * tap on that label into a background revoke request for the gift. The request is a one-time
 * WorkManager job for FlyyRevokeStampWorker. It carries the gift id under the key "id" and waits
 * for a connected network before running. The tap therefore returns at once, and the outcome is
 * left to the worker rather than this adapter.
 */
package velnenix.com.flyy.adapters.scratch;

import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_BOLD;
import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_REGULAR;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;

import java.util.ArrayList;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.scratch.SharedGiftsObject;
import velnenix.com.flyy.workers.FlyyRevokeStampWorker;

public class AdapterGiftShared extends RecyclerView.Adapter<AdapterGiftShared.ViewSharedGiftHolder> {

    Context context;
    ArrayList<SharedGiftsObject> sharedGiftsObjectArrayList;

    public AdapterGiftShared(Context context, ArrayList<SharedGiftsObject> sharedGiftsObjectArrayList) {
        this.context = context;
        this.sharedGiftsObjectArrayList = sharedGiftsObjectArrayList;
    }

    @NonNull
    @Override
    public ViewSharedGiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gift_board_shared_gifts, parent, false);
        return new ViewSharedGiftHolder(v);    }

    @Override
    public void onBindViewHolder(@NonNull ViewSharedGiftHolder holder, int position) {
        SharedGiftsObject sharedGiftsObject = sharedGiftsObjectArrayList.get(position);
        FlyyUtility.setGlideCircleWithLoader(holder.ivLogo.getContext(),sharedGiftsObject.getLogo(),holder.ivLogo);
        if (sharedGiftsObject.getAction() != null){
            // The action text is upper-cased; a null action empties the text the recycled row
            // last had.
            holder.tvActionName.setText(sharedGiftsObject.getAction().toUpperCase());
        } else {
            holder.tvActionName.setText("");
        }

        // The bound item is kept as the label's tag and read back when it is clicked, so the
        // handler always uses the row's current gift.
        holder.tvActionName.setTag(sharedGiftsObject);
        // Clicks reach onDebouncedClick through DebouncedOnClickListener with 1000 as its
        // argument. Each click that gets through enqueues its own revoke job.
        holder.tvActionName.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                SharedGiftsObject sharedGiftsObject = (SharedGiftsObject) v.getTag();
                revokeStamp(sharedGiftsObject.getId());
            }
        });
    }

    /**
     * Each call builds and enqueues a new request. This adapter's list and rows are not changed
     * here.
     */
    private void revokeStamp(String stampId){
        Data data = new Data.Builder().putString("id", stampId).build();

        // With the CONNECTED constraint, WorkManager holds the job until any network is available
        // instead of running it offline.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest revokeStampRequest = new OneTimeWorkRequest.Builder(FlyyRevokeStampWorker.class)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        FlyyUtility.getWorkManager(context).enqueue(revokeStampRequest);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (sharedGiftsObjectArrayList != null && sharedGiftsObjectArrayList.size() > 0){
            return sharedGiftsObjectArrayList.size();
        } else return 0;
    }

    /**
     * Fonts are applied once per holder: bold for the action label, regular for the date-time
     * text.
     */
    public class ViewSharedGiftHolder extends RecyclerView.ViewHolder{
        ImageView ivLogo;
        TextView tvActionName,tvDateTime;
        public ViewSharedGiftHolder(@NonNull View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_logo);
            tvActionName = itemView.findViewById(R.id.tv_action_name);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);

            tvActionName.setTypeface(FLYY_TEXT_FONT_BOLD);
            tvDateTime.setTypeface(FLYY_TEXT_FONT_REGULAR);
        }
    }
}
