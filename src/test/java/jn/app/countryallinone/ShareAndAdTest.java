/*
 * Robolectric tests of the home screen's share buttons and interstitial ads. Each test launches
 * the activity and opens a tab's list with the base class helpers. Ads are counted from the log
 * lines that the ad stub writes under its tag. The tests then check permission prompts, the share
 * chooser, the temporary PNG and the tap counter kept in shared preferences.
 */
package jn.app.countryallinone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import jn.app.countryallinone.Fragment.CountriesFragment;
import jn.app.countryallinone.Fragment.PeakFragment;
import jn.app.countryallinone.Fragment.RiversFragment;
import jn.app.countryallinone.Fragment.WondersFragment;
import jn.app.countryallinone.Service.MyApplication;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class ShareAndAdTest extends AppTestBase {

    /**
     * The count covers the whole run, so callers compare it against an earlier baseline. Idling
     * first lets work posted to the main looper, such as the stub's onAdClosed callback, finish
     * before the log is read.
     */
    private static int adsShown() {
        idle();
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void shareWithoutPermissionAsksForItAndSharesNothing() throws Exception {
        HomeActivity activity = launch();
        RecyclerView list = loaded(activity, CountriesFragment.class);
        list.getChildAt(0).findViewById(R.id.share).performClick();
        idle();

        ShadowActivity shadow = shadowOf(activity);
        // Request code 101 is the same one the granted-permission test expects on the chooser.
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadow.getLastRequestedPermission().requestedPermissions);
        View window = activity.getWindow().getDecorView();
        assertEquals("Go to settings and enable permissions", text(window, android.support.design.R.id.snackbar_text));
        // The permission request is the only activity started: no chooser.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        // A second null here proves the denied path started no share chooser.
        assertNull(shadow.getNextStartedActivity());

        // The snackbar action must open this app's details page in system settings.
        window.findViewById(android.support.design.R.id.snackbar_action).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), settings.getData());
    }

    @Test
    public void shareWritesRowPngOpensChooserThenCleansUpAndShowsAd() throws Exception {
        // With storage permission already granted, tapping share skips the prompt and goes
        // straight to writing the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        // Every tab writes to this same path, so each pass of the loop checks a freshly written
        // file.
        File png = new File(Environment.getExternalStorageDirectory(), "Screenshots/temp_file1.png");
        int ads = adsShown();
        for (Class<? extends Fragment> tab : TABS) {
            RecyclerView list = loaded(activity, tab);
            View share = list.getChildAt(1).findViewById(R.id.share);
            share.performClick();
            assertEquals(View.VISIBLE, share.getVisibility());

            ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            // Only the lower 16 bits hold the caller's code when the start goes through a
            // fragment; for example 0x10065 & 0xffff is 0x65, which is 101.
            assertEquals(101, chooser.requestCode & 0xffff);
            Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/*", send.getType());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));
            assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
            // The file must exist and start with the four-byte PNG signature.
            byte[] magic = new byte[4];
            try (FileInputStream in = new FileInputStream(png)) {
                assertEquals(4, in.read(magic));
            }
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, magic);

            // Delivering the chooser result must delete the PNG and show exactly one ad; ++ads
            // raises the baseline for the next tab.
            shadow.receiveResult(chooser.intent, Activity.RESULT_OK, null);
            assertFalse(png.exists());
            assertEquals(++ads, adsShown());
        }
    }

    @Test
    public void everyFifthCountedTapShowsTheInterstitialWhenOnline() throws Exception {
        HomeActivity activity = launch();
        View river = loaded(activity, RiversFragment.class).getChildAt(0).findViewById(R.id.main_layout);
        View peak = loaded(activity, PeakFragment.class).getChildAt(0).findViewById(R.id.ripple);
        View wonder = loaded(activity, WondersFragment.class).getChildAt(0).findViewById(R.id.main_layout);
        int before = adsShown();
        // Ten taps spread over three tabs check that they all feed one shared counter.
        View[] rows = {river, peak, wonder, river, peak, wonder, river, peak, wonder, river};
        for (int tap = 1; tap <= rows.length; tap++) {
            rows[tap - 1].performClick();
            // Integer division gives the expected ads: taps 1–4 add 0, taps 5–9 add 1 and tap 10
            // adds 2.
            assertEquals("after tap " + tap, before + tap / 5, adsShown());
        }
        // The counter is saved in preferences and reaches 10 after all ten taps.
        assertEquals(10, activity.getSharedPreferences(MyApplication.PREFERENCE_TAG, Context.MODE_PRIVATE)
                .getInt(MyApplication.CLICK, 0));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device counts as offline; tap 15 is a fifth tap, yet no third
        // ad may show.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int tap = 11; tap <= 15; tap++) {
            river.performClick();
        }
        assertEquals(before + 2, adsShown());
    }
}
