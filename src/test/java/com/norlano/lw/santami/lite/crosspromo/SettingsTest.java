/*
 * Robolectric tests of the SantaMISettings preference activity: its rows, the featured entries
 * that rotate on resume, the rate prompt schedule, link targets with fallbacks, sharing and
 * support mail, the hologram alert, the slider dialog and the follow row. click() clicks a row the
 * way the list does, tree() calls onPreferenceTreeClick directly, and next() reports what was
 * started. handles() registers a VIEW handler for one scheme so that, once activity checking is
 * on, only intents with registered schemes resolve.
 */
package com.norlano.lw.santami.lite.crosspromo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app;
    ActivityController<SantaMISettings> c;
    SantaMISettings s;

    @Before
    public void setUp() {
        // Both counters are static and would otherwise carry over from earlier tests.
        SantaMISettings.showonedialog = 0;
        SantaMISettings.mResumeCount = 0;
        app = RuntimeEnvironment.getApplication();
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences(SantaMISettings.SHARED_PREFS_NAME, 0);
    }

    void open() {
        c = Robolectric.buildActivity(SantaMISettings.class).setup();
        s = c.get();
        // Runs work the activity posted during setup, such as a rate prompt.
        idle();
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A row click as the list delivers it: PreferenceScreen.onItemClick -> Preference.performClick
    void click(String key) {
        ListView lv = s.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (lv.getAdapter().getItem(i) == s.findPreference(key)) lv.performItemClick(null, i, i);
        idle();
    }

    // What PreferenceScreen's list click hands the activity
    String tree(String key) {
        s.onPreferenceTreeClick(s.getPreferenceScreen(), s.findPreference(key));
        return next();
    }

    String next() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Explicit intents are reported by class name and implicit ones by their data string. The
        // result is null when nothing was started.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    void handles(String scheme) {
        // A separate fake component per scheme, added only if it is not present yet.
        ComponentName cn = new ComponentName("app." + scheme, "A");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    String featured() {
        String r = "";
        PreferenceGroup cat = (PreferenceGroup) s.findPreference("pref_cat_morelws");
        for (int i = 0; i < cat.getPreferenceCount(); i++)
            if (cat.getPreference(i) instanceof IconPreference) r += cat.getPreference(i).getKey() + " ";
        return r;
    }

    @Test
    public void opensWithPreferencesBannerAndRotatingFeatured() {
        open();
        assertTrue(s.findPreference("key_pref_hologram") != null && s.getListView().getCount() > 20);
        AdView ad = (AdView) ((LinearLayout) s.findViewById(R.id.mainLayout)).getChildAt(0);
        assertNotNull(ad.request);
        // The first featured entry stays fireworks. The second moves from nyc to christmaslite to
        // hearts and back to nyc on successive resumes.
        assertEquals("key_fireworks key_nyc ", featured());
        String[] rot = {"key_fireworks key_christmaslite ", "key_fireworks key_hearts ", "key_fireworks key_nyc "};
        for (String f : rot) {
            c.pause();
            assertTrue(ad.paused);
            c.resume();
            assertFalse(ad.paused);
            assertEquals(f, featured());
        }
        c.pause().stop().destroy();
        assertTrue(ad.destroyed);
    }

    @Test
    public void featuredEntriesShowTheirIcons() {
        open();
        int[] res = {R.drawable.featured_fireworks, R.drawable.featured_nyc};
        String[] keys = {"key_fireworks", "key_nyc"};
        for (int i = 0; i < 2; i++) {
            // The icon can only be read by inflating the row's view.
            ImageView iv = s.findPreference(keys[i]).getView(null, s.getListView()).findViewById(android.R.id.icon);
            assertEquals(res[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
        }
    }

    void activate() throws Exception {
        // With the permission granted, the shadow WallpaperManager accepts this app's service, so
        // the activity sees its wallpaper as active.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, SantaMissionImpossibleWS.class));
    }

    @Test
    public void ratePromptOnThirdAndEighthActiveResume() throws Exception {
        activate();
        prefs().edit().putBoolean("pref_previewislaunched", true).commit();
        open();
        String one = OneActivity.class.getName();
        // open() is the first resume and every iteration adds one, nine in all. The prompt is
        // expected only at the third and the eighth.
        for (int i = 1; i <= 8; i++) {
            assertEquals("resume " + i, i == 3 || i == 8 ? one : null, next());
            c.pause().resume();
        }
        assertEquals(7, SantaMISettings.mResumeCount);
    }

    @Test
    public void noPromptUnlessActivePreviewedAndNotOptedOut() throws Exception {
        // Three cases: previewed but not active; active but not previewed; active and previewed
        // but opted out. The activation from k == 1 persists into k == 2.
        for (int k = 0; k < 3; k++) {
            if (k == 1) activate();
            prefs().edit().putBoolean("pref_previewislaunched", k != 1).putBoolean("nosomore", k == 2).commit();
            SantaMISettings.showonedialog = 2;
            open();
            assertNull(next());
        }
    }

    @Test
    public void keysOpenTheirLinks() throws Exception {
        open();
        // Activity checking makes unresolvable intents fail. On the first pass only web handlers
        // exist, so store keys use web pages. After handles("market") the second pass gets store
        // URIs.
        shadowOf(app).checkActivities(true);
        handles("http");
        handles("https");
        String[] store = {"key_full", "santami.gle", "key_full_hd", "santami.hd.gle", "key_smihd", "santami.hd.gle",
            "key_smi", "santami.gle", "key_fireworks", "newyears.lite", "key_bclock", "clockdown.gle", "key_nyc", "newyearscountdown.free", "key_pw", "halloweenfly.gle"};
        for (int m = 0; m < 2; m++) {
            for (int i = 0; i < store.length; i += 2) {
                String p = "com.example.lw." + store[i + 1];
                assertEquals(m == 1 ? "market://details?id=" + p
                    : "https://market.android.com/details?id=" + p + "&feature=search_result", tree(store[i]));
            }
            // key_giv5 has no web fallback and starts nothing until store links resolve.
            assertEquals(m == 1 ? "market://details?id=com.example.lw.santami.lite.gle" : null, tree("key_giv5"));
            handles("market");
        }
        c.pause().resume(); // the featured entries rotate in
        assertEquals("market://details?id=com.example.lw.clockdown.lite.gle", tree("key_christmaslite"));
        c.pause().resume();
        assertEquals("market://details?id=com.example.lw.valentines.gle.lite", tree("key_hearts"));
        // The full-version header opens the HD store page directly.
        s.findViewById(R.id.relativeLayoutFull).performClick();
        assertEquals("market://details?id=com.norlano.lw.santami.hd.gle", next());
        String[] web = {"visitus", "http://www.developer.example/apps", "pref_key_morelws", "http://www.developer.example/apps",
            "followusfacebook", "http://www.facebook.com/examplepage", "followustwitter", "http://twitter.com/#!/examplepage",
            "followusgle", "https://plus.google.com/u/0/000000000000000000000"};
        for (int i = 0; i < web.length; i += 2)
            assertEquals(web[i + 1], tree(web[i]));
    }

    ResolveInfo mailer(String pkg, String name) {
        // Minimal ResolveInfo carrying only a package and a class name.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = name;
        return ri;
    }

    @Test
    public void shareAndSupportFromKeysAndMenu() {
        open();
        Intent send = new Intent(Intent.ACTION_SEND).setType("plain/text");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mailer("com.google.android.gm", "Compose"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mailer("com.mail", "Mail"));
        // Rows drive k 0 and 1, and menu items drive k 2 and 3. Even k shares text holding the
        // store link; odd k sends support mail aimed at the Gmail package.
        for (int k = 0; k < 4; k++) {
            if (k < 2) click(k == 0 ? "key_share" : "key_support");
            else shadowOf(s).clickMenuItem(k == 2 ? R.id.menu_share : R.id.menu_help);
            Intent ch = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, ch.getAction());
            Intent in = ch.getParcelableExtra(Intent.EXTRA_INTENT);
            if (k % 2 == 0) assertEquals(" https://market.android.com/details?id=" + app.getPackageName(), in.getStringExtra(Intent.EXTRA_TEXT));
            else assertEquals("com.google.android.gm", in.getPackage());
        }
    }

    @Test
    public void hologramWithoutGyroscopeAlertsAndNoTurnsItOff() {
        open();
        click("key_pref_hologram");
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Without a gyroscope the alert appears. Its negative button clears both the checkbox and
        // the stored value.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(s.mCheckBoxPreferenceHologramMode.isChecked());
        assertFalse(prefs().getBoolean("key_pref_hologram", true));
        SensorManager sm = (SensorManager) app.getSystemService(SensorManager.class);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // With a gyroscope present, enabling hologram shows no alert and stores true.
        click("key_pref_hologram");
        assertFalse(d.isShowing());
        assertTrue(prefs().getBoolean("key_pref_hologram", false));
    }

    @Test
    public void sliderShowsValueShiftsRangeAndStoresOnOkOnly() {
        open();
        Preference p = s.findPreference("key_pref_world_speed");
        assertEquals("World speed: 35", p.getTitle());
        for (int b : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            click("key_pref_world_speed");
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("World speed", shadowOf(d).getTitle().toString());
            SeekBar bar = d.findViewById(R.id.seek_bar);
            // The bar is offset by 10 from the value: 35 shows as progress 25 of 90. Progress 50
            // therefore stores 60, and only the positive button saves it.
            assertEquals(90, bar.getMax());
            assertEquals(25, bar.getProgress());
            bar.setProgress(50);
            d.getButton(b).performClick();
            idle();
        }
        assertEquals(60, prefs().getInt("key_pref_world_speed", 0));
        assertEquals("World speed: 60", p.getTitle());
    }

    String tap(View row, int id) {
        row.findViewById(id).performClick();
        return next();
    }

    /**
     * Installs the Facebook package with the given version code.
     */
    void facebook(int version) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.facebook.katana";
        pi.versionCode = version;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    @Test
    public void followRowOpensAppsOrWeb() {
        open();
        // Until the fb and twitter schemes resolve, the links open web pages even with Facebook
        // installed. Once they resolve, version 3002850 gets the faceweb modal form, 3002849 gets
        // the page form, and Twitter opens by user name.
        shadowOf(app).checkActivities(true);
        handles("https");
        View row = s.findPreference("key_follow").getView(null, s.getListView());
        String fb = "https://www.facebook.com/exampleapps", tw = "https://twitter.com/example_apps";
        assertEquals("https://plus.google.com/u/0/000000000000000000000", tap(row, R.id.imageViewGoogle));
        assertEquals(fb, tap(row, R.id.imageViewFacebook));
        assertEquals(tw, tap(row, R.id.imageViewTwitter));
        facebook(3002850);
        assertEquals(fb, tap(row, R.id.imageViewFacebook));
        handles("fb");
        handles("twitter");
        assertEquals("fb://facewebmodal/f?href=" + fb, tap(row, R.id.imageViewFacebook));
        assertEquals("twitter://user?screen_name=example_apps", tap(row, R.id.imageViewTwitter));
        facebook(3002849);
        assertEquals("fb://page/exampleapps", tap(row, R.id.imageViewFacebook));
    }
}
