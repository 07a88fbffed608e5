/*
 * Builds a two-page pager for the quiz screen, with a prize page first and a leaderboard page
 * second. The constructor creates both fragments once and gives each the same argument bundle. The
 * pager then asks for pages and titles by the same index.
 */
package velnenix.com.flyy.views.quiz;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.Gson;

import velnenix.com.flyy.model.quiz.FlyyQuizGameData;

public class FlyyQuizViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] childFragments;
    /**
     * Titles are matched to pages by index, so their order must stay the same as in
     * childFragments.
     */
    private  String[] tabTitles = new String[]{"PRIZE","LEADERBOARD"};
    private boolean isLeader;

    public FlyyQuizViewPagerAdapter(FragmentManager manager, int gameId, boolean isLive, FlyyPrizeFragment.CallPlayQuizButton callPlayQuizButton, boolean isLeader,String startIn,String endIn,FlyyPrizeFragment.UpdatePlayQuizButtonState updatePlayQuizButtonState,FlyyPrizeFragment.UpdateTitle updateTitle,FlyyQuizGameData gameData) {
        super(manager);
        this.isLeader=isLeader;
        FlyyPrizeFragment flyyPrizeFragment= new FlyyPrizeFragment(callPlayQuizButton,updatePlayQuizButtonState,updateTitle);
        FlyyLeaderboardFragment flyyLeaderboardFragment= new FlyyLeaderboardFragment();

        // One Bundle holds the game id, the live flag, the start and end strings and the game
        // data, and it is attached to both fragments, so both get the same arguments.
        Bundle bundle=new Bundle();
        bundle.putInt("game_id",gameId);
        bundle.putBoolean("is_live",isLive);
        bundle.putString("start_in",startIn);
        bundle.putString("end_in",endIn);
        // The game object is turned into a JSON string with Gson and stored under "response", so a
        // fragment has to parse it back itself.
        bundle.putString("response",new Gson().toJson(gameData));


        flyyPrizeFragment.setArguments(bundle);
        flyyLeaderboardFragment.setArguments(bundle);

        childFragments = new Fragment[] {
                flyyPrizeFragment,
                flyyLeaderboardFragment
        };
    }
    @Override
    public Fragment getItem(int position) {

        // Valid positions are 0 (prize) and 1 (leaderboard); any other position throws
        // ArrayIndexOutOfBoundsException.
        return childFragments[position];
    }

    // This determines the number of tabs
    @Override
    public int getCount() {
        return childFragments.length;

    }

    // This determines the title for each tab
    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return tabTitles[position];
    }
}
