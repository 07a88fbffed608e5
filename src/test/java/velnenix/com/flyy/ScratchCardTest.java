/*
 * Covers scratching reward cards, both from the rewards list and from the popup raised by the
 * pending-card worker. openRewards() stores two unscratched cards for u1 and keeps the rewards
 * list. scratch() taps a row, then taps the scratch area in the dialog that tap opens.
 * server.scratched lists, in order, the refs scratched on the server.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import velnenix.com.flyy.adapters.stamps.FlyyAdapterStampScratchCards;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.views.FlyyDialogActivity;
import velnenix.com.flyy.views.FlyyRewardsActivity;
import velnenix.com.flyy.workers.FlyyCheckSCPendingWorker;

public class ScratchCardTest extends ScreenTestBase {

    /**
     * Set by openRewards() and read by scratch().
     */
    RecyclerView cards;

    private void openRewards() throws Exception {
        setUser("u1");
        // Card c1 pays stamps and c2 pays coins; neither is marked scratched.
        server.user("u1").add("scratch_cards", json("[{\"ref\":\"c1\",\"reward_text\":\"10 stamps\",\"reward_type\":\"stamps\"},"
                + "{\"ref\":\"c2\",\"reward_text\":\"50 coins\",\"reward_type\":\"coins\"}]"));
        cards = Robolectric.buildActivity(FlyyRewardsActivity.class).setup().get().findViewById(R.id.rv_flyy_scratch_cards);
        await(() -> cards.getAdapter() != null);
    }

    /** Taps a card and scratches it in its dialog. */
    private Dialog scratch(int position) {
        row(cards, position).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_flyy_scratch_card).performClick();
        return dialog;
    }

    private static int shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void scratchingShowsTheRewardMarksTheCardAndOffersStampsForAStampsReward() throws Exception {
        openRewards();
        Dialog dialog = scratch(0);
        // The reward appears only once the server answers, so this waits for it.
        await(() -> shown(dialog, R.id.tv_flyy_scratch_reward) == View.VISIBLE);
        assertEquals("10 stamps", text(dialog.getWindow().getDecorView(), R.id.tv_flyy_scratch_reward));
        assertEquals(View.GONE, shown(dialog, R.id.ll_flyy_scratch_processing));
        // A stamps reward shows a follow-up action.
        assertEquals(View.VISIBLE, shown(dialog, R.id.tv_flyy_scratch_action));

        // Reopening the card now shows its reward directly, without the scratch area.
        row(cards, 0).performClick(); // marked scratched: it opens on its reward
        assertEquals(View.GONE, shown(ShadowDialog.getLatestDialog(), R.id.tv_flyy_scratch_card));

        Dialog coins = scratch(1);
        await(() -> shown(coins, R.id.tv_flyy_scratch_reward) == View.VISIBLE);
        // A coins reward shows no such action.
        assertEquals(View.GONE, shown(coins, R.id.tv_flyy_scratch_action));
        assertEquals(Arrays.asList("c1", "c2"), server.scratched);
    }

    @Test
    public void aCardTheServerRefusesStaysToScratchWithItsMessage() throws Exception {
        openRewards();
        // Marking c1 scratched on the server after the list has loaded makes the server refuse the
        // scratch that follows.
        server.user("u1").getAsJsonArray("scratch_cards").get(0).getAsJsonObject().addProperty("scratched", true);
        Dialog dialog = scratch(0);
        await(() -> "Already scratched".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, shown(dialog, R.id.ll_flyy_scratch_processing));
        // After the refusal the processing view is hidden and the card can still be scratched.
        assertEquals(View.VISIBLE, shown(dialog, R.id.tv_flyy_scratch_card));

        // The card can be tapped again.
        server.user("u1").getAsJsonArray("scratch_cards").get(0).getAsJsonObject().addProperty("scratched", false);
        dialog.findViewById(R.id.tv_flyy_scratch_card).performClick();
        await(() -> shown(dialog, R.id.tv_flyy_scratch_reward) == View.VISIBLE);
    }

    @Test
    public void thePendingCheckShowsTheScratchPopupOfAnUnscratchedCardThatScratches() throws Exception {
        FlyyAdapterStampScratchCards.handler = null; // no rewards list is open
        setUser("u1");
        server.user("u1").add("scratch_cards", json("[{\"ref\":\"c1\",\"scratched\":true},"
                + "{\"ref\":\"c2\",\"title\":\"Card 2\",\"reward_text\":\"5 stamps\",\"reward_type\":\"stamps\"}]"));
        // The worker finds c2 as the only card not yet scratched and starts a popup for it.
        FlyyUtility.getWorkManager(context).enqueue(OneTimeWorkRequest.from(FlyyCheckSCPendingWorker.class));
        Intent popup = awaitNext();
        assertEquals("c2", popup.getStringExtra("flyy_popup_scratch_ref"));
        FlyyDialogActivity screen = Robolectric.buildActivity(FlyyDialogActivity.class, popup).setup().get();
        // The popup shows the card's title.
        assertEquals("Card 2", text(screen, R.id.flyy_dialog_message));
        // The popup button opens the scratch dialog for c2.
        screen.findViewById(R.id.flyy_dialog_button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_flyy_scratch_card).performClick();
        await(() -> shown(dialog, R.id.tv_flyy_scratch_reward) == View.VISIBLE);
        assertEquals(View.GONE, shown(dialog, R.id.ll_flyy_scratch_processing));
        assertEquals(View.VISIBLE, shown(dialog, R.id.tv_flyy_scratch_action));
        // Only c2 is scratched, because c1 was already marked as scratched.
        assertEquals(Arrays.asList("c2"), server.scratched);
    }
}
