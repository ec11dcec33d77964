/*
 * Checks the dashboard's share, rate and album buttons with and without a network. Each test
 * builds a fresh dashboard, and ad ids are set before and reset after every test. With ids present
 * the album button goes through the ad chain and starts AlbumActivity only later, so that check
 * must poll. Without a network the dashboard shows a toast, adds no ad view and opens the album on
 * the click itself.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.jalverix.intensephotoeffect.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActvityTest {
    /**
     * The store path that both the shared text and the rate link end with.
     */
    private static final String STORE = "details?id=com.jalverix.intensephotoeffect";

    @Before
    public void setIds() {
        // Ids as the splash takes them from the server: the album then goes through both
        // interstitials, which fail, to AdManager's completion.
        LocalServer.adIds("ads");
    }

    /**
     * Runs after every test, whether it passed or not, to undo setIds.
     */
    @After
    public void clearIds() {
        LocalServer.adIds("");
    }

    @Test
    public void sharesRatesAndOpensAlbum() {
        DashBoardActvity dashboard = Robolectric.buildActivity(DashBoardActvity.class).setup().get();
        ShadowActivity shadow = shadowOf(dashboard);

        dashboard.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/" + STORE));

        dashboard.findViewById(R.id.ll_rate_us).performClick();
        assertEquals("market://" + STORE, shadow.getNextStartedActivity().getDataString());

        dashboard.findViewById(R.id.ll_album).performClick();
        // With ad ids set, the album opens only after both ads fail, later on the looper, so the
        // test polls for the started activity.
        LocalServer.waitFor(() -> shadow.peekNextStartedActivity() != null, 10);
        assertEquals(AlbumActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkWarnsAndOpensAlbumWithoutAds() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the dashboard take its offline path during setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        DashBoardActvity dashboard = Robolectric.buildActivity(DashBoardActvity.class).setup().get();

        assertEquals("Required internet connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) dashboard.findViewById(R.id.rl_ads)).getChildCount());
        dashboard.findViewById(R.id.ll_album).performClick();
        // Offline, the album starts on the click itself, so no polling is needed.
        assertEquals(AlbumActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
