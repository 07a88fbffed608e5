/*
 * Lists the people gifts were sent to, each with a profile image, an optional name and a shared
 * count, and lets a tap claim a surprise for that person's first stamp transfer. The claim goes
 * through the Retrofit API client together with the live campaign id read through FlyyUtility. On
 * a successful body it signals the rewards-and-gifts screen through that activity's static
 * handler, then opens a dialog describing the claimed stamp. The holder is an inner class because
 * its click handler and dialog use the adapter's context and list.
 */
package velnenix.com.flyy.adapters.scratch;

import static velnenix.com.flyy.helpers.FlyyUtility.FLYY_TEXT_FONT_REGULAR;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.SentToObject;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;

public class AdapterGiftSentTo extends RecyclerView.Adapter<AdapterGiftSentTo.ViewSentToHolder> {

    Context context;
    ArrayList<SentToObject> sentToObjectArrayList;

    public AdapterGiftSentTo(Context context, ArrayList<SentToObject> sentToObjectArrayList) {
        this.context = context;
        this.sentToObjectArrayList = sentToObjectArrayList;
    }

    @NonNull
    @Override
    public ViewSentToHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_gift_board_stamps_sent_to, parent, false);
        return new ViewSentToHolder(v);    }

    @Override
    public void onBindViewHolder(@NonNull ViewSentToHolder holder, int position) {
        SentToObject sentToObject = sentToObjectArrayList.get(position);

        FlyyUtility.setGlideCircleWithLoaderForProfile(holder.ivUserIcon.getContext(),sentToObject.getLogo(),holder.ivUserIcon);

        // A null name hides the label, so a recycled row does not keep showing a previous person's
        // name.
        if (sentToObject.getName() != null){
            holder.tvUserName.setVisibility(View.VISIBLE);
            holder.tvUserName.setText(sentToObject.getName());
        } else {
            holder.tvUserName.setVisibility(View.GONE);
        }

        // The count badge appears only for a positive count; for example, 3 shows "3", while 0
        // hides the whole badge.
        if (sentToObject.getSharedNumbers() > 0){
            holder.llCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(String.valueOf(sentToObject.getSharedNumbers()));
        } else holder.llCount.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (sentToObjectArrayList != null && sentToObjectArrayList.size() > 0){
            return sentToObjectArrayList.size();
        } else return 0;
    }

    public class ViewSentToHolder extends RecyclerView.ViewHolder{
        ImageView ivUserIcon;
        TextView tvUserName,tvCount;
        LinearLayout llCount;
        public ViewSentToHolder(@NonNull View itemView) {
            super(itemView);
            ivUserIcon = itemView.findViewById(R.id.iv_user_icon);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvCount = itemView.findViewById(R.id.tv_count);
            llCount = itemView.findViewById(R.id.ll_count);

            tvCount.setTypeface(FLYY_TEXT_FONT_REGULAR);
            tvUserName.setTypeface(FLYY_TEXT_FONT_REGULAR);

            // The listener is set once per holder and resolves the item from getAdapterPosition at
            // tap time, so it follows whatever the row was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns -1 (NO_POSITION) while the row is being laid out
                    // or removed. The range check drops such taps and any position past the end of
                    // the list.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < sentToObjectArrayList.size()) {
                        SentToObject sentToObject = sentToObjectArrayList.get(getAdapterPosition());
                        // Only rows with at least one transfer id start a request, and only the
                        // first id is sent.
                        if (sentToObject.getStampTransferIdsList().size() > 0){
                            FlyyAPIInterface apiInterface = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class);
                            apiInterface.claimSurprise(sentToObject.getStampTransferIdsList().get(0),FlyyUtility.getLiveCampaignIdFromSP(context)).enqueue(new Callback<GiftSharedDataResponse>() {
                                @Override
                                public void onResponse(Call<GiftSharedDataResponse> call, Response<GiftSharedDataResponse> response) {
                                    // A non-2xx response gets no feedback. A 2xx body whose
                                    // success flag is false has its message shown as a toast.
                                    if (response.isSuccessful()){
                                        if (response.body() != null && response.body().isSuccess()){
                                            // Message 123 is sent only while the activity's static
                                            // handler field holds a handler; the claimed-gift
                                            // dialog is shown either way.
                                            if(FlyyWinRewardsAndGiftsActivity.handler != null){
                                                FlyyWinRewardsAndGiftsActivity.handler.sendEmptyMessage(123);
                                            }
                                            showGiftClaimedDialog(response.body());
                                        } else if (response.body() != null) {
                                            FlyyUtility.showToast(context,response.body().getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<GiftSharedDataResponse> call, Throwable t) {
                                    t.printStackTrace();
                                    FlyyUtility.showToast(context, "Something went wrong.");
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * Builds and shows a cancellable dialog with the response message, the stamp's logo and
         * its creation time. The message and time are set only when non-null, so the layout's own
         * text stays otherwise.
         */
        private void showGiftClaimedDialog(GiftSharedDataResponse response){
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_gift_claimed_flyy,null);
            Dialog dialog = new Dialog(context);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            TextView tvDialogName = view.findViewById(R.id.tv_name);
            TextView tvDialogDateTime = view.findViewById(R.id.tv_date_time);

            tvDialogName.setTypeface(FLYY_TEXT_FONT_REGULAR);
            tvDialogDateTime.setTypeface(FLYY_TEXT_FONT_REGULAR);

            ImageView ivDialogLogo = view.findViewById(R.id.iv_logo);
            if (response.getMessage() != null){
                tvDialogName.setText(response.getMessage());
            }
            FlyyUtility.setGlideCircleWithLoader(ivDialogLogo.getContext(),response.getStampObject().getLogo(),ivDialogLogo);
            if (response.getStampObject().getCreatedAt() != null){
                tvDialogDateTime.setText(FlyyUtility.getDateAndTimeFromStringObj(response.getStampObject().getCreatedAt()));
            }

            // Copying the current window attributes keeps their other settings, while width and
            // height are set to wrap the content and gravity centres the dialog.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.show();

        }
    }
}
