package velnenix.com.flyy;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import flyystub.FlyyServerStandIn;
import velnenix.com.flyy.helpers.FlyyAPIClient;

/**
 * Starts the server stand-in, points the SDK at it and starts the SDK, as a host app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FlyyTestBase {
    static {
        // Retrofit answers on the main looper only on an Android VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected FlyyServerStandIn server;
    protected Context context;

    @Before
    public void startSdk() throws Exception {
        server = new FlyyServerStandIn();
        server.start();
        FlyyAPIClient.serverUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        // Each test has a new application: WorkManager starts again with it.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        WorkManagerImpl.setDelegate(null);
        // Flyy keeps these in static fields, which outlive a test. They are cleared so one test's
        // listeners and flags don't see the next test's events.
        Flyy.taskComplete = null;
        Flyy.loggedIn = null;
        Flyy.flyyUIEventsListener = null;
        Flyy.flyyCheckInViewOfferStatus = null;
        Flyy.sendUIEventsCallback = false;
        // Called after serverUrl is set, so the SDK's first requests already reach the test
        // server.
        Flyy.init(context, "partner-1", Flyy.PRODUCTION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (answers arrive on it), for at most 10 s.
     */
    protected void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall time because answers come from HTTP threads, which idling the
        // looper does not run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives those threads time to answer before the looper is idled again.
            Thread.sleep(20);
        }
    }

    /**
     * Sets the user and waits until the stand-in has it.
     */
    protected void setUser(final String extUid) throws Exception {
        Flyy.setUser(extUid, false);
        // setUser only sends the request. Waiting until the server has recorded ext_uid makes
        // later requests belong to that user.
        await(() -> server.usersSet.stream().anyMatch(u -> extUid.equals(u.get("ext_uid").getAsString())));
    }

    /**
     * How many requests the stand-in had for a path, e.g. "POST user/set".
     */
    protected int requests(String methodAndPath) {
        int count = 0;
        for (String request : server.requests)
            if (request.split("\\?")[0].equals(methodAndPath))
                count++;
        return count;
    }
}
