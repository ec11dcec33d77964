/*
 * Robolectric tests for StartActivity and the screens reachable from it, run against a LocalServer
 * that supplies the app list. They check that the list leaves out the app's own package and that
 * tapping an entry opens its store page. They also check that the update check on resume leaves
 * the screen usable, and that start, back, return and exit move between StartActivity,
 * DashBoardActvity and BackActivity, finishing each screen they leave.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalverix.intensephotoeffect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Three entries whose first is this app's own package, so the list should show only One and
     * Two.
     */
    private static final String APPS =
            "[{\"apppkg\":\"com.jalverix.intensephotoeffect\",\"appname\":\"Own\",\"applogo\":\"x\"},"
            + "{\"apppkg\":\"com.example.one\",\"appname\":\"One\",\"applogo\":\"x\"},"
            + "{\"apppkg\":\"com.example.two\",\"appname\":\"Two\",\"applogo\":\"x\"}]";
    private LocalServer server;

    @Before
    public void setUp() {
        // Grants the two permissions the start screen checks before it loads the list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        LocalServer.adIds("");
    }

    @After
    public void stopServer() {
        server.stop();
        LocalServer.adIds("");
    }

    /**
     * Waits for the adapter to be attached after the reply arrives, then measures the grid at
     * exactly 900×1200 and lays it out, so child views exist for getChildAt.
     */
    private static RecyclerView laidOutGrid(StartActivity start) {
        RecyclerView grid = start.findViewById(R.id.recyel_view);
        LocalServer.waitFor(() -> grid.getAdapter() != null, 0);
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 1200);
        return grid;
    }

    @Test
    public void listsOtherAppsWithoutOwnAndTapOpensStorePage() throws Exception {
        server = new LocalServer(200, APPS);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        RecyclerView grid = laidOutGrid(start);

        // The app's own entry is filtered out and the rest keep the server's order.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("One", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Two", ((TextView) grid.getChildAt(1).findViewById(R.id.txt_name)).getText().toString());
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Tapping the second child opens the market details URI for that entry's package.
        assertEquals("market://details?id=com.example.two", store.getDataString());
    }

    @Test
    public void updateCheckLeavesStartScreenUsable() throws Exception {
        server = new LocalServer(200, "[]");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Pausing and resuming runs onResume a second time, where the update check is triggered.
        controller.pause().resume();
        StartActivity start = controller.get();
        long end = System.currentTimeMillis() + 1500;
        // Waits 1.5 s of wall-clock time while moving the looper on 100 ms per round, so any
        // delayed result of the check would have arrived.
        LocalServer.waitFor(() -> System.currentTimeMillis() > end, 100);
        // No Play Store here: no update flow is started and no restart snackbar shows.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNull(start.findViewById(R.id.snackbar_text));

        start.findViewById(R.id.start).performClick();
        assertEquals(DashBoardActvity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startOpensDashboardAndBackOpensExitScreen() throws Exception {
        server = new LocalServer(200, "[]");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        assertEquals(DashBoardActvity.class.getName(), nextStarted(shadowOf(start)));
        assertTrue(start.isFinishing());

        DashBoardActvity dashboard = Robolectric.buildActivity(DashBoardActvity.class).setup().get();
        dashboard.onBackPressed();
        assertEquals(BackActivity.class.getName(), nextStarted(shadowOf(dashboard)));
        assertTrue(dashboard.isFinishing());

        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        back.findViewById(R.id.btn_return).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(shadowOf(back)));
        assertTrue(back.isFinishing());

        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(BackActivity.class.getName(), nextStarted(shadowOf(again)));
        BackActivity exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    /**
     * Takes the queued start off the shadow, so each call sees the next one in order.
     */
    private static String nextStarted(ShadowActivity shadow) {
        return shadow.getNextStartedActivity().getComponent().getClassName();
    }
}
