/*
 * Robolectric tests for SplashScreen's startup against a LocalServer. In each case the splash
 * moves on to StartActivity: after a good reply, after an error status or an unparsable body, or
 * without a network, in which case it sends no request at all. Ad ids are cleared before and after
 * each test because AdManager holds them statically, and each test must create server before
 * stopServer runs.
 */
package com.jalverix.intensephotoeffect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.jalverix.intensephotoeffect.ads.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private LocalServer server;

    @Before
    public void clearIds() {
        LocalServer.adIds("");
    }

    @After
    public void stopServer() {
        server.stop();
        LocalServer.adIds("");
    }

    @Test
    public void postsPackageNameTakesIdsAndOpensStartAfterDelay() throws Exception {
        // The keys map one to one: fbBanner, fbPopUp, banner and popUp fill the Facebook banner,
        // Facebook interstitial, AdMob banner and AdMob interstitial ids.
        server = new LocalServer(200, "[{\"fbBanner\":\"fb1\",\"fbPopUp\":\"fb2\",\"banner\":\"ad1\",\"popUp\":\"ad2\"}]");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A step of 0 waits for the reply without moving the main looper's clock, so the 1999 ms
        // check below still starts from zero.
        LocalServer.waitFor(() -> "ad2".equals(AdManager.admobInterstitialAdId), 0);

        // The request body is form-encoded with the app's package name and a trailing ampersand.
        assertEquals("PkgName=com.jalverix.intensephotoeffect&", server.bodies.get(0));
        assertEquals("fb1 fb2 ad1", AdManager.fbBannerAdId + " " + AdManager.fbInterstitialAdId
                + " " + AdManager.admobBannerAdId);
        ShadowActivity shadow = shadowOf(splash);
        // At 1999 ms nothing has started yet, so the splash holds for at least two seconds before
        // moving on.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertNull(shadow.peekNextStartedActivity());
        // After the delay both interstitials fail (no ad is ever available) and the splash moves on.
        LocalServer.waitFor(() -> shadow.peekNextStartedActivity() != null, 1);
        assertEquals(StartActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkLeavesSplashWithoutARequest() throws Exception {
        server = new LocalServer(200, "[]");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash must skip the request and go straight on.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        LocalServer.waitFor(() -> shadow.peekNextStartedActivity() != null, 100);
        assertEquals(StartActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.bodies.isEmpty());
    }

    @Test
    public void malformedReplyStillLeavesSplash() throws Exception {
        server = new LocalServer(200, "<html>busy</html>");
        assertLeavesSplash();
        // The id is still "" from clearIds, so an unreadable reply sets nothing.
        assertEquals("", AdManager.admobInterstitialAdId);
    }

    @Test
    public void failedReplyStillLeavesSplash() throws Exception {
        server = new LocalServer(500, "error");
        assertLeavesSplash();
    }

    /**
     * Shared by the failing cases: the splash must still reach StartActivity, and exactly one
     * request was sent.
     */
    private void assertLeavesSplash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        LocalServer.waitFor(() -> shadow.peekNextStartedActivity() != null, 100);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.bodies.size());
    }
}
