package velnenix.com.flyy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

/**
 * What the screen tests share: store JSON, the next started screen, the text of a view and a row of a list.
 */
public abstract class ScreenTestBase extends FlyyTestBase {

    protected static JsonElement json(String json) {
        return new JsonParser().parse(json);
    }

    /**
     * Each call takes the next started intent off Robolectric's queue, so a second call returns
     * the one after it, or null when none is left.
     */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started screen (answers arrive on the main looper). */
    protected Intent awaitNext() throws Exception {
        // One-element array so the lambda can keep the intent it took off the queue; calling
        // next() again would skip it.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        return started[0];
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The screen that an intent of the SDK's scheme reaches through the manifest. */
    protected String screenOf(Intent intent) {
        // Throws NullPointerException when no activity in the manifest resolves the intent.
        return context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    protected static View row(RecyclerView list, int position) {
        // RecyclerView creates view holders only after measure and layout; with an unspecified
        // height every row gets laid out, so any position has a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
