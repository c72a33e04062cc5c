/*
 * Checks end to end that the analytics SDK delivers events and crashes to a TelemetryServer on a
 * local port, and that it keeps them in the crash database when delivery fails. setUp points
 * EventSender's static host, port and plaintext flag at a fresh server and drops any channel left
 * from the last test. It then installs a recording uncaught-exception handler and restarts the SDK
 * through start(). Each test acts through the app or EventTracker, then polls with waitFor, either
 * server.events through await or the stored rows through stored; tearDown restores the handler and
 * stops the server.
 */
package app.analytics.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import abc.scanner.mix.AnalyticsParam;
import abc.scanner.mix.EventTracker;
import abc.scanner.ui.MainActivity;

import app.analytics.AnalyticsCore;

import com.island.crashreporter.storage.CrashDatabase;
import com.island.crashreporter.storage.PendingEvent;
import com.ruelaparicio.smartscanner.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import protocol.ErrCodeOuterClass.EventRequest;
import telemetry.TelemetryServer;

@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    /**
     * Started on port 0 so the system picks a free port, which getPort reads back.
     */
    private TelemetryServer server;
    private Application app;
    /**
     * Exceptions handed on to the default handler; the list is new for each test, since JUnit
     * makes a new instance per test method.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler original;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new TelemetryServer(0, TelemetryServer.DEFAULT_CONFIG).start();
        EventSender.host = "127.0.0.1";
        EventSender.port = server.getPort();
        EventSender.plaintext = true;
        // The channel is static and may still point at the previous test's port; shutting it down
        // and nulling it makes the next send open one to this server.
        if (EventSender.channel != null) EventSender.channel.shutdownNow();
        EventSender.channel = null;
        original = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before start(), so any handler the SDK start sets up sits on top of this
        // recorder; the crash tests expect each crash to arrive here once.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        start();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
        server.stop();
    }

    /** A new start of the SDK, as MyApplication makes it; returns once the service has ev_app_start. */
    private void start() throws Exception {
        // The private static flag is cleared by reflection so that initialize runs as a fresh
        // start, both in each test and for the second start in
        // refusedEventIsStoredAndResentAtNextStart.
        Field initialized = AnalyticsCore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        AnalyticsCore.initialize(app, "secret-token");
        await("ev_app_start");
    }

    private EventRequest await(String name) throws Exception {
        // Returns the first received request with that event name, or null so that waitFor keeps
        // polling.
        return waitFor(() -> server.events.stream().filter(e -> e.getEvent().getName().equals(name)).findFirst().orElse(null));
    }

    private List<PendingEvent> stored(String name) {
        List<PendingEvent> rows = new ArrayList<>();
        for (PendingEvent row : CrashDatabase.getInstance(app).eventDao().getAll()) if (row.name.equals(name)) rows.add(row);
        return rows;
    }

    /**
     * Polls up to 1200 times, 50 ms apart, so about 60 s, and returns the first result that is
     * neither null nor Boolean.FALSE; this lets one helper wait for an object or for a Boolean
     * condition. On time-out it throws an AssertionError.
     */
    private static <T> T waitFor(Callable<T> check) throws Exception {
        for (int i = 0; i < 1200; i++) {
            T value = check.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void buttonEventAndEngagementReachTheService() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_camera).performClick();
        EventRequest click = await("cammer_click");
        assertEquals("{\"source\":\"homepage\"}", click.getEvent().getParam());
        assertEquals("android", click.getExtInfo().getOS());
        assertEquals(app.getPackageName(), click.getExtInfo().getPackageName());
        assertTrue(!click.getDeviceId().isEmpty());

        // The screen stays resumed for one second before pause and stop, so the engagement time
        // reported must be at least 1000.
        Thread.sleep(1000);
        controller.pause().stop();
        String engagement = await("ev_user_engagement").getEvent().getParam();
        // Deleting every non-digit leaves just the number: {"engagement_time_msec":1012} becomes
        // 1012. This holds only while the param carries a single number.
        assertTrue(engagement, engagement.startsWith("{\"engagement_time_msec\":")
                && Long.parseLong(engagement.replaceAll("\\D", "")) >= 1000);
    }

    @Test
    public void refusedEventIsStoredAndResentAtNextStart() throws Exception {
        // With status false the server refuses requests, so both events must end up as rows in the
        // crash database, with their params as data.
        server.status = false;
        EventTracker.getInstance().track("cammer_click", new AnalyticsParam("source", "filepage"));
        EventTracker.getInstance().track("list_click");
        PendingEvent row = waitFor(() -> stored("cammer_click").isEmpty() ? null : stored("cammer_click").get(0));
        assertEquals("{\"source\":\"filepage\"}", row.data);
        assertEquals("", waitFor(() -> stored("list_click").isEmpty() ? null : stored("list_click").get(0)).data);

        server.status = true;
        // Cleared so that await below can only match requests sent after the restart.
        server.events.clear();
        start();
        // The restart must resend the stored rows and delete them; waitFor gets a Boolean here and
        // waits until both lists are empty.
        waitFor(() -> stored("cammer_click").isEmpty() && stored("list_click").isEmpty());
        EventRequest resent = await("cammer_click");
        assertEquals("{\"source\":\"filepage\"}", resent.getEvent().getParam());
        // The resent request must carry the time stored with the row, not the time it was resent.
        assertEquals(row.time, resent.getTimestamp());
        assertEquals("", await("list_click").getEvent().getParam());
    }

    @Test
    public void uncaughtExceptionReachesTheServiceAsFatalCrash() throws Exception {
        Thread thread = new Thread(() -> { throw new IllegalStateException("boom"); });
        thread.start();
        // join waits until the exception has gone through the handlers before the server is
        // polled.
        thread.join();
        assertTrue(await("fatal_crash").getEvent().getValue().contains("IllegalStateException: boom"));
        assertEquals("boom", passedOn.get(0).getMessage());
    }

    @Test
    public void withTheServiceDownEventsAndCrashesAreStored() throws Exception {
        // With the server stopped, delivery fails, so the tracked event and the crash report must
        // both be stored instead.
        server.stop();
        EventTracker.getInstance().track("list_pdf");
        Thread thread = new Thread(() -> { throw new IllegalStateException("offline"); });
        thread.start();
        thread.join();
        waitFor(() -> !stored("list_pdf").isEmpty());
        assertTrue(stored("fatal_crash").get(0).data.contains("IllegalStateException: offline"));
        // Even unsent, the crash is passed on exactly once to the recording handler.
        assertEquals(1, passedOn.size());
    }
}
