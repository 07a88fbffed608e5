/*
 * Shows one offer's terms in a bottom sheet and lets the user accept them. The offer arrives as
 * the "offer" argument and is read in onCreate. The close icon only dismisses the sheet once the
 * terms are accepted; otherwise it finishes the host activity. The action row sends an acceptance
 * request through Retrofit. On success the sheet closes, the app info is refreshed and the
 * server's message is shown. The dialog window gets a layered background whose white layer sits in
 * the navigation bar area.
 */
package velnenix.com.flyy.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.R;
import velnenix.com.flyy.helpers.DebouncedOnClickListener;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAcceptTNCResponse;
import velnenix.com.flyy.model.FlyyOffers;

public class FlyyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Read from the arguments in onCreate; acceptTnc uses its id and the close handler uses its
     * accepted flag.
     */
    private FlyyOffers flyyOffers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before onCreateDialog runs, so that the dialog is built with
        // it.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        // Arguments must be set before the fragment is shown; getParcelable gives null when the
        // "offer" key is absent.
        flyyOffers = getArguments().getParcelable("offer");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog modalBottomSheet = super.onCreateDialog(savedInstanceState);
        // The window background is replaced before the dialog is handed back, so it is already in
        // place when the dialog first draws.
        setWhiteNavigationBar(modalBottomSheet);
        return modalBottomSheet;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bottom_sheet__dialog_flyy_tnc, container, false);

        LinearLayout action = rootView.findViewById(R.id.ll_challenge_action_flyy);
        TextView tvChallengeTnc = rootView.findViewById(R.id.tv_challenge_tnc);

        ((TextView) rootView.findViewById(R.id.tv_tc_title)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        ((TextView) rootView.findViewById(R.id.tv_challenge_action)).setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);
        tvChallengeTnc.setTypeface(FlyyUtility.FLYY_TEXT_FONT_REGULAR);

        ImageView close = rootView.findViewById(R.id.iv_close);
        close.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                // With the terms not yet accepted, or with no offer, closing ends the whole host
                // activity, so the screen goes away along with the sheet.
                if (flyyOffers!=null && flyyOffers.isTncAccepted()){
                    dismiss();
                } else {
                    getActivity().finish();
                }
            }
        });


        action.setOnClickListener(new DebouncedOnClickListener(1000) {
            @Override
            public void onDebouncedClick(View v) {
                acceptTnc();
            }
        });
        // Null or empty terms leave whatever text the layout sets for the terms view.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (flyyOffers != null && flyyOffers.getTnc() != null && !flyyOffers.getTnc().isEmpty()){
                tvChallengeTnc.setText(flyyOffers.getTnc());
            }
        }

        return rootView;
    }

    private void acceptTnc() {
        // A new request is built on every tap from the offer's id, so flyyOffers must be non-null
        // by the time the action is clicked.
        Call<FlyyAcceptTNCResponse> call = FlyyAPIClient.getClient(getActivity()).create(FlyyAPIInterface.class).acceptTnc(flyyOffers.getId());
        call.enqueue(new Callback<FlyyAcceptTNCResponse>() {
            @Override
            public void onResponse(Call<FlyyAcceptTNCResponse> call, Response<FlyyAcceptTNCResponse> response) {
                // A sheet closed, or a screen left, before the answer has nothing to dismiss.
                if (!isAdded())
                    return;
                // A non-2xx status leaves the sheet open and shows no message.
                if (response.isSuccessful()){
                    dismiss();
                    Flyy.checkAppInfo();
                    FlyyUtility.showToast(getActivity(), response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<FlyyAcceptTNCResponse> call, Throwable t) {
                if (!isAdded())
                    return;
                // A network failure keeps the sheet open, so the terms can be accepted again, and
                // says so; the app info is refreshed as after a success.
                FlyyUtility.showToast(getActivity(), "Something went wrong.");
                Flyy.checkAppInfo();
            }
        });
    }

    private void setWhiteNavigationBar(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            // The display height in pixels taken here is used below as the top inset of the white
            // layer.
            DisplayMetrics metrics = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // No colour is set on this layer, so it paints nothing over the dim area.
            GradientDrawable dimDrawable = new GradientDrawable();

            GradientDrawable navigationBarDrawable = new GradientDrawable();
            navigationBarDrawable.setShape(GradientDrawable.RECTANGLE);
            navigationBarDrawable.setColor(Color.WHITE);

            Drawable[] layers = {dimDrawable, navigationBarDrawable};

            // White layer starts below the screen height so only the navigation bar area is painted
            LayerDrawable windowBackground = new LayerDrawable(layers);
            // On a display 1920 pixels high, for example, the white layer's top edge starts at y =
            // 1920.
            windowBackground.setLayerInsetTop(1, metrics.heightPixels);

            window.setBackgroundDrawable(windowBackground);
        }
    }
}
