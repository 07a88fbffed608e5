/*
 * Robolectric tests for FlyyAdvancedCheckInView, built on a set-up FlyyBaseActivity with two
 * templated texts from attributes and a proxy listener that records which listener methods are
 * called. Check-in data is parsed from JSON with three events and a seven-day streak whose
 * milestones reward days 3 and 7. Each test sets data, then reads which of the four cards is
 * visible and what their texts and lists show. They cover the card chosen by events done and by a
 * broken streak, the claimed card after a claim, and the public setters.
 */
package velnenix.com.flyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.customview.FlyyAdvancedCheckInView;
import velnenix.com.flyy.customview.FlyyAdvancedCheckinData;
import velnenix.com.flyy.customview.FlyyAdvancedCheckinResp;
import velnenix.com.flyy.helpers.CustomCheckinListener;
import velnenix.com.flyy.model.FlyyOfferMilestones;
import velnenix.com.flyy.views.FlyyBaseActivity;

public class AdvancedCheckInViewTest extends FlyyTestBase {

    FlyyAdvancedCheckInView view;
    /**
     * Filled by the proxy in call order, so clicks.get(1) is the second listener call.
     */
    final List<String> clicks = new ArrayList<>();

    @Before
    public void showView() {
        // The placeholders {events_done} and {total_events} are kept in the attributes so the
        // tests can see them filled in once data arrives.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.eventCardTitleText, "{events_done} of {total_events} done")
                .addAttribute(R.attr.congratulationCardDescriptionText, "All {total_events} done")
                .build();
        view = new FlyyAdvancedCheckInView(Robolectric.buildActivity(FlyyBaseActivity.class).setup().get(), attrs);
        // A dynamic proxy records the name of each listener method invoked instead of reacting to
        // it.
        view.setCheckinListener((CustomCheckinListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CustomCheckinListener.class}, (proxy, method, args) -> clicks.add(method.getName())));
    }

    /**
     * Only events done, the broken flag and the current streak vary; the rest is fixed: today's
     * reward 5, 3 events, a 7-day total streak and milestones on day 3 (10) and day 7 (50).
     */
    private static FlyyAdvancedCheckinData data(int done, boolean broken, int streak) {
        return new Gson().fromJson("{\"todays_reward\":5,\"events_done\":" + done + ",\"total_events\":3,\"streak_broken\":"
                + broken + ",\"streak\":" + streak + ",\"total_streak\":7,\"milestones\":[{\"id\":1,\"value\":\"3\","
                + "\"max_price\":10,\"has_reward\":true},{\"id\":2,\"value\":\"7\",\"max_price\":50,\"has_reward\":true}]}",
                FlyyAdvancedCheckinData.class);
    }

    /**
     * Joins the entry names of the visible cards in a fixed order, so one visible card yields
     * exactly its name and two would yield both run together.
     */
    private String shown() {
        String cards = "";
        for (int id : new int[]{R.id.event_card, R.id.congratulation_card, R.id.claimedReward_card, R.id.breakStreak_card})
            if (view.findViewById(id).getVisibility() == View.VISIBLE)
                cards += view.getResources().getResourceEntryName(id);
        return cards;
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return view.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theCardFollowsTheEventsDoneAndTheDaysFillIn() {
        // Before any data the title shows the raw template.
        assertEquals("{events_done} of {total_events} done", text(R.id.tv_eventCardTitle));
        view.setCheckInData(data(0, false, 2));
        assertEquals("event_card", shown());
        assertEquals("0 of 3 done", text(R.id.tv_eventCardTitle));
        assertTrue(visible(R.id.tv_eventRewardCardStartAction));

        view.setCheckInData(data(1, false, 2));
        assertEquals("event_card", shown());
        assertEquals("1 of 3 done", text(R.id.tv_eventCardTitle));
        // With one event done the continue action replaces the start action.
        assertTrue(visible(R.id.tv_eventRewardCardContinueAction));
        assertFalse(visible(R.id.tv_eventRewardCardStartAction));

        // With the streak broken the break card shows even with no events done, where the same
        // count without the flag showed the event card.
        view.setCheckInData(data(0, true, 1));
        assertEquals("breakStreak_card", shown());

        FlyyAdvancedCheckinData allDone = data(3, false, 2);
        view.setCheckInData(allDone);
        assertEquals("congratulation_card", shown());
        assertEquals("All 3 done", text(R.id.tv_congratulationCardDescription));
        assertEquals("5", text(R.id.tv_congratulationCardDetailRewardText));
        // Seven items match total_streak; the loop below shows that setCheckInData rewrote the
        // parsed object's own milestone list, turning two milestones into seven days with the
        // rewards on days 3 and 7 kept.
        assertEquals(7, ((RecyclerView) view.findViewById(R.id.congratulationCard_recyclerview)).getAdapter().getItemCount());
        List<String> days = new ArrayList<>();
        for (FlyyOfferMilestones day : allDone.getMilestones())
            days.add(day.getValue() + (day.isHasReward() ? "=" + day.getMaxPrice() : ""));
        assertEquals("[1, 2, 3=10, 4, 5, 6, 7=50]", days.toString());
    }

    @Test
    public void aClaimShowsTheClaimedCardForTheRestOfTheDay() {
        view.setCheckInData(data(3, false, 2));
        // Claiming calls onCongratulationActionButtonClicked once and swaps to the claimed card
        // with the reward detail.
        view.findViewById(R.id.tv_congratulationCardRewardAction).performClick();
        assertEquals("[onCongratulationActionButtonClicked]", clicks.toString());
        assertEquals("claimedReward_card", shown());
        assertTrue(visible(R.id.ll_claimedRewardCardRewardDetail));
        assertFalse(visible(R.id.ll_claimedRewardCardRewardCompleteDetail));

        // Setting the same data again keeps the claimed card, so the view remembers the claim
        // across updates.
        view.setCheckInData(data(3, false, 2));
        assertEquals("claimedReward_card", shown());
        assertTrue(visible(R.id.ll_claimedRewardCardRewardDetail));

        // When the streak reaches total_streak, 7 of 7, the complete detail replaces the reward
        // detail and shows the day 7 milestone's 50.
        view.setCheckInData(data(3, false, 7));
        assertFalse(visible(R.id.ll_claimedRewardCardRewardDetail));
        assertTrue(visible(R.id.ll_claimedRewardCardRewardCompleteDetail));
        assertEquals("50", text(R.id.tv_claimedRewardCardDetailCardRewardText));
        view.findViewById(R.id.tv_claimedRewardCardRewardAction).performClick();
        assertEquals("onRewardClaimedActionButtonClicked", clicks.get(1));
    }

    @Test
    public void theSettersAndTheResponseReachTheView() {
        // Wraps the data in a success response to check that setAdvancedCheckinData reaches the
        // same event card as setCheckInData.
        view.setAdvancedCheckinData(context, new Gson().fromJson("{\"success\":true,\"data\":"
                + new Gson().toJson(data(1, false, 2)) + "}", FlyyAdvancedCheckinResp.class));
        assertEquals("event_card", shown());
        // The setters act on a view already showing data: the new title template is filled in at
        // once with 1 and 3.
        view.setTitleName("Daily streak: {events_done}/{total_events}");
        view.setButtonDescription("Keep going");
        view.setButtonDescriptionColor(Color.BLUE);
        view.setEventBtn1Text("Watch");
        view.setLayoutBgColor(Color.RED);
        view.setButtonBgColor(Color.GREEN);
        assertEquals("Daily streak: 1/3", text(R.id.tv_facTitle));
        assertEquals("Keep going", text(R.id.tv_facRewardDescription));
        assertEquals(Color.BLUE, ((TextView) view.findViewById(R.id.tv_facRewardDescription)).getCurrentTextColor());
        assertEquals("Watch", text(R.id.tv_facRewardEvent));
        // The layout and button backgrounds are GradientDrawables, so their fill colours can be
        // read back.
        assertEquals(Color.RED, ((GradientDrawable) view.findViewById(R.id.layout_fac).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.GREEN, ((GradientDrawable) view.findViewById(R.id.layout_facReward).getBackground()).getColor().getDefaultColor());

        // Set before the next setCheckInData so the day list is rebuilt with it.
        view.setRewardButtonText("Streak ");
        view.setCheckInData(data(1, false, 2));
        RecyclerView days = view.findViewById(R.id.eventRewardCard_recyclerview);
        // The day adapter is driven by hand: position 2 is the third day, labelled with the button
        // text plus the day number, "Streak 3".
        RecyclerView.ViewHolder day = days.getAdapter().createViewHolder(days, 0);
        days.getAdapter().bindViewHolder(day, 2);
        assertEquals("Streak 3", ((TextView) day.itemView.findViewById(R.id.tv_facrv_reward)).getText().toString());
    }
}
