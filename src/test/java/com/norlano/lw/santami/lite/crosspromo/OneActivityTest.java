/*
 * Robolectric tests of the rate prompt activity: its rate, maybe-later and never choices, what
 * each stores in the settings preferences, the back key being ignored, the theme picked by the
 * dialogTheme extra, and its handling of the +1 result code.
 */
package com.norlano.lw.santami.lite.crosspromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OneActivityTest {
    /**
     * JUnit creates a new test instance per method, so every test gets a freshly set-up activity.
     */
    OneActivity a = Robolectric.buildActivity(OneActivity.class).setup().get();
    SharedPreferences prefs = a.getSharedPreferences(SantaMISettings.SHARED_PREFS_NAME, 0);

    @Test
    public void rateStoresNosomoreOpensStoreAndFinishesOnReturn() {
        a.findViewById(R.id.rate).performClick();
        assertTrue(prefs.getBoolean("nosomore", false));
        // Rating opens the store for result under code 410, and the activity stays open until that
        // result returns.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(410, r.requestCode);
        assertEquals("market://details?id=com.example.lw.santami.lite.gle", r.intent.getDataString());
        assertFalse(a.isFinishing());
        // Even a cancelled result for the store request closes the prompt.
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void maybeLaterFinishesWithoutStoring() {
        a.findViewById(R.id.linearLayoutMaybe).performClick();
        assertTrue(a.isFinishing());
        // Empty preferences show that maybe-later writes nothing.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void neverStoresNosomoreAndFinishes() {
        a.findViewById(R.id.linearLayoutNever).performClick();
        assertTrue(prefs.getBoolean("nosomore", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backIsIgnored() {
        a.onBackPressed();
        assertFalse(a.isFinishing());
    }

    @Test
    public void dialogThemeExtraAppliesDialogTheme() {
        assertNotEquals(R.style.DialogTheme, a.getThemeResId());
        Intent i = new Intent().putExtra("dialogTheme", true);
        assertEquals(R.style.DialogTheme, Robolectric.buildActivity(OneActivity.class, i).setup().get().getThemeResId());
    }

    @Test
    public void plusOneResultStoresPlusone() {
        // Only RESULT_OK for code 131 stores "plusone", and handling it does not close the
        // activity.
        a.onActivityResult(131, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains("plusone"));
        a.onActivityResult(131, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("plusone", false));
        assertFalse(a.isFinishing());
    }
}
