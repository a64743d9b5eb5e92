/*
 * Covers the menu, the exit flow and the full-screen ad schedule. The menu test opens and closes
 * the select panel, then checks the share chooser, the rate intent with and without a store app,
 * and the policy dialog. The exit test checks that No only hides the panel. It also checks that
 * Yes sends the stop action, clears the foreground flag, saves favorites and finishes, with
 * System.exit intercepted so the JVM survives. The ad test counts log lines to see after which
 * taps interstitials show.
 */
package com.welvenia.macedonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

import com.welvenia.macedonia.service.ForegroundService;
import unnamed.StationReader;

public class MenuExitAdsTest extends RadioTestBase {

    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.welvenia.macedonia";

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowApplication app = shadowOf(application);

    @Test
    public void menuOpensClosesSharesRatesAndShowsThePolicy() throws Exception {
        MainActivity activity = launch().get();
        activity.selectButton.performClick();
        assertEquals(View.VISIBLE, activity.selectLayout.getVisibility());
        // Tapping the page view behind the panel closes the panel and hides the page view itself.
        activity.pageView.performClick();
        assertEquals(View.GONE, activity.selectLayout.getVisibility());
        assertEquals(View.GONE, activity.pageView.getVisibility());

        activity.shareButton.performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent as its EXTRA_INTENT extra.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://" + STORE_PAGE));

        activity.rateButton.performClick();
        // With activity checks off, Robolectric records the store intent without needing anything
        // to handle it.
        assertEquals("market://details?id=com.welvenia.macedonia", app.getNextStartedActivity().getDataString());

        // With no store app, rating opens the web page.
        app.checkActivities(true);
        // With checks on, an intent that no activity resolves fails to start, so the store intent
        // fails. Registering a browser for the web page lets the fallback intent start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + STORE_PAGE));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(web, browser);
        activity.rateButton.performClick();
        assertEquals("http://" + STORE_PAGE, app.getNextStartedActivity().getDataString());

        activity.policyButton.performClick();
        assertEquals(activity.getString(R.string.privacy_policy),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void exitAsksNoHidesYesStopsTheServiceAndSavesFavorites() throws Exception {
        MainActivity activity = launch().get();
        // Adds position 0, Radio Skopje, to favorites so the save on exit can be checked at the
        // end.
        longPress(activity.radiosGrid, 0);
        activity.powerButton.performClick();
        assertEquals(View.VISIBLE, activity.exitLayout.getVisibility());
        activity.noButton.performClick();
        assertEquals(View.GONE, activity.exitLayout.getVisibility());
        assertEquals(View.GONE, activity.exitPageView.getVisibility());

        activity.powerButton.performClick();
        // System.exit would end the test JVM, so checkExit throws instead, carrying the status.
        // checkPermission is emptied so every other check passes, including removing this manager
        // again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.yesButton.performClick();
            fail("Yes should end the app");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Removed in finally so later tests run without it even when an assertion fails.
            System.setSecurityManager(null);
        }

        assertEquals("com.sampleapp.foregroundservice.action.stopforeground",
                app.getNextStartedService().getAction());
        assertFalse(ForegroundService.isForeground);
        assertEquals("Radio Skopje", StationReader.load(activity, "mangfavorites").get(0).name);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullScreenAdsShowOnTheSecondTapThenEveryThirdAcrossRestarts() throws Exception {
        ActivityController<MainActivity> first = launch();
        first.get().radiosGrid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adsShown());
        first.pause().stop();
        // Zeroed as a new process would have it. The loop numbers its taps from 2 and expects an
        // ad on the first tap here, so the earlier tap must be counted by something that survives
        // this reset.
        MainActivity.fullScreenClickCount = 0;

        MainActivity activity = launch().get();
        StringBuilder shownAfterTap = new StringBuilder();
        for (int tap = 2; tap <= 8; tap++) {
            activity.radiosGrid.performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            shownAfterTap.append(adsShown());
        }
        // One digit per tap, each the running total of ads: taps 2, 5 and 8 each add one, so the
        // ad shows on the second tap and on every third after it.
        assertEquals("1112223", shownAfterTap.toString());
    }

    /**
     * Counts every line logged under the Ads tag with this message during the current test, so the
     * number only grows.
     */
    private static long adsShown() {
        return ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.equals("interstitial shown: interstitial-stand-in")).count();
    }
}
