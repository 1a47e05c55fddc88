/*
 * Robolectric tests that drive MainActivity through its lifecycle with an ActivityController,
 * click its views and then check the intents it starts, the shared preferences it writes and the
 * dialogs it shows. Every test builds its activity through open(), which first tears down any
 * earlier one, and the @After end() tears down the last one. The @Before reset() restores the
 * activity's two static fields, because their values carry over from one activity instance to the
 * next. next() drains the queue of started activities. back() replays a result for the intent that
 * setUs() saved, and prompted() reads the queue to see whether the rate prompt was launched.
 */
package com.norlano.lw.santami.lite.crosspromo;

import static android.app.WallpaperManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.widget.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Preferences stored under the activity's package name, read back to check what the activity
     * wrote.
     */
    SharedPreferences p = app.getSharedPreferences(MainActivity.PACKAGE_NAME, 0);
    ActivityController<MainActivity> c;
    MainActivity a;
    /**
     * Intent from the most recent start-for-result, which back() hands back to the activity with a
     * result code.
     */
    Intent req;

    @Before
    public void reset() {
        // Both fields are static, so a value left by an earlier test would still be seen;
        // resetting them makes each test begin as a first launch with a zero interstitial count.
        MainActivity.mInertialshowsCount = 0;
        MainActivity.mFirstLaunched = true;
    }

    @After
    public void end() {
        // Follows the real lifecycle order, so pause and destroy reach the banner ad. Nulling c
        // makes a second call do nothing, which lets tests call end() themselves before @After
        // runs.
        if (c != null) c.pause().stop().destroy();
        c = null;
    }

    MainActivity open() {
        // Tearing down first keeps only one activity alive, so lifecycle checks on the ad apply to
        // the instance under test; setup() carries the new activity through create, start and
        // resume.
        end();
        return a = (c = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    void click(int id) {
        a.findViewById(id).performClick();
    }

    Intent next() {
        // Drains the whole queue and keeps the last intent, or null when nothing was started, so
        // older starts cannot be mistaken for the result of the latest action.
        Intent i, last = null;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) last = i;
        return last;
    }

    String uri(int id) {
        click(id);
        // Throws a NullPointerException if the click starts no activity.
        return next().getDataString();
    }

    void back(int code) {
        // The pause, result and resume order mirrors coming back from another activity, so
        // resume-time logic sees whatever the result handler set.
        c.pause();
        shadowOf(a).receiveResult(req, code, null);
        c.resume();
    }

    void setUs(android.view.View v) {
        v.performClick();
        // The wallpaper chooser is always expected under request code 105, and its intent is kept
        // for back().
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(105, r.requestCode);
        req = r.intent;
        // A start-for-result is also recorded in the plain started queue, and draining it here
        // stops prompted() from reading it later.
        next();
    }

    boolean prompted() {
        Intent i = next();
        // A rate prompt counts only when OneActivity is started with the dialogTheme extra set to
        // true.
        return i != null && i.getComponent().getClassName().equals(OneActivity.class.getName()) && i.getBooleanExtra("dialogTheme", false);
    }

    /**
     * Minimal ResolveInfo that lets the shadow package manager report an app able to handle a
     * given intent.
     */
    ResolveInfo ri(String pkg, String cls) {
        ResolveInfo r = new ResolveInfo();
        r.activityInfo = new ActivityInfo();
        r.activityInfo.packageName = pkg;
        r.activityInfo.name = cls;
        r.activityInfo.applicationInfo = new ApplicationInfo();
        r.activityInfo.applicationInfo.packageName = pkg;
        return r;
    }

    int res(android.view.View v) {
        // Resource id the image's drawable was inflated from, which can be compared with
        // R.drawable constants; the view must be an ImageView.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensWithDefaultsInstallDialogAndBanner() {
        open();
        assertFalse(((PlusOneButton) a.findViewById(R.id.plus_one_button)).isEnabled());
        // On the first launch the activity writes its defaults: version 18 and graphics
        // performance "60".
        assertEquals(18, p.getInt("pref_version", -1));
        assertEquals("60", p.getString("pref_key_graphicsperformance", null));
        assertFalse(((ToggleButton) a.findViewById(R.id.toggleButton1)).isChecked());
        assertTrue(((ToggleButton) a.findViewById(R.id.toggleMusicButton)).isChecked());
        assertEquals(R.drawable.featured_fireworks, res(a.mImageViewFeatured));
        // The first launch shows the install dialog. Its Welcome button dismisses it without
        // starting the wallpaper chooser.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.buttonWelcome).performClick();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // The banner is added as the first child of mainLayout, and its fields record the request,
        // the unit id and its pause and destroy state.
        AdView ad = (AdView) ((LinearLayout) a.findViewById(R.id.mainLayout)).getChildAt(0);
        assertNotNull(ad.request);
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.adUnitId);
        // One interstitial request is made while the activity is created.
        assertEquals(1, a.interstitialAd.requests);
        c.pause();
        assertTrue(ad.paused);
        c.resume();
        assertFalse(ad.paused);
        end();
        assertTrue(ad.destroyed);

        // second launch: no +1 once stored, defaults and install dialog not again
        p.edit().putString("pref_key_graphicsperformance", "30").putBoolean(MainActivity.PREF_KEY_REMOVE_GPLUS, true).commit();
        open();
        // Once PREF_KEY_REMOVE_GPLUS is stored, the +1 button is no longer in the layout at all.
        assertNull(a.findViewById(R.id.plus_one_button));
        // The stored "30" is not overwritten by the defaults on the second launch.
        assertEquals("30", p.getString("pref_key_graphicsperformance", null));
        // The shown-dialog list spans both launches, so a size of 1 means the install dialog was
        // not shown again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void slotsRotateWithoutRepeatsAndOpenWhatTheyShow() {
        open();
        // Each row holds one slot's name text, icon image and "show" link.
        int[][] v = {{R.id.textViewLWText1, R.id.imageViewLWIcon1, R.id.textViewShowLW1},
                {R.id.textViewLWText2, R.id.imageViewLWIcon2, R.id.textViewShowLW2},
                {R.id.textViewLWText3, R.id.imageViewLWIcon3, R.id.textViewShowLW3}};
        List<String> names = Arrays.asList(a.mMoreLWsText);
        Set<String> seen = new HashSet<>();
        // Runs 300 rotation ticks. On each tick every slot's text must be found in mMoreLWsText
        // and its icon must be the resource at the same index. On every hundredth tick the slot's
        // link must open that entry's store page.
        for (int n = 0; n < 300; n++) {
            Set<String> now = new HashSet<>();
            for (int[] s : v) {
                String t = ((TextView) a.findViewById(s[0])).getText().toString();
                int e = names.indexOf(t);
                assertEquals(a.mMoreLWsIconResources[e], res(a.findViewById(s[1])));
                if (n % 100 == 0) assertEquals("market://details?id=" + a.mMoreLWsPackageNames[e], uri(s[2]));
                now.add(t);
            }
            // The three slots never show the same entry at the same time.
            assertEquals(3, now.size());
            seen.addAll(now);
            a.TimerMethod();
        }
        // More than five distinct names over the run shows that rotation moves through the list
        // and does not cycle a fixed set.
        assertTrue(seen.size() > 5);
    }

    @Test
    public void setAsWallpaperAndReturn() {
        open();
        // The install dialog's Open button starts the chooser and dismisses the dialog.
        setUs(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOpen));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(ACTION_CHANGE_LIVE_WALLPAPER, req.getAction());
        ComponentName ws = req.getParcelableExtra(EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(new ComponentName(app, SantaMissionImpossibleWS.class), ws);
        assertEquals(MainActivity.PACKAGE_NAME, ws.getPackageName());
        // Each set-wallpaper click adds one to the count before any result comes back.
        assertEquals(1, MainActivity.mInertialshowsCount);
        // no ad: counts back to 0 and flags; wallpaper not active -> no prompt yet
        back(0);
        assertEquals(0, MainActivity.mInertialshowsCount);
        assertFalse(prompted());
        // With this permission granted, the shadow WallpaperManager accepts the component, so the
        // app's wallpaper becomes the active one.
        shadowOf(app).grantPermissions(android.Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(ws);
        // The first resume with the wallpaper active shows the flagged prompt; the next resume
        // does not show it again.
        c.pause().resume();
        assertTrue(prompted());
        c.pause().resume();
        assertFalse(prompted());
        // loaded ad shown at 1, not at 2
        a.interstitialAd.loaded = true;
        // With a loaded ad, count 1 shows it. Count 2 does not show it but keeps the count at 2.
        setUs(a.findViewById(R.id.linearLayoutSetUs));
        back(0);
        assertEquals(1, a.interstitialAd.shows);
        setUs(a.findViewById(R.id.linearLayoutSetUs));
        back(0);
        assertEquals(1, a.interstitialAd.shows);
        assertEquals(2, MainActivity.mInertialshowsCount);
        assertFalse(prompted());
        a.interstitialAd.loaded = false;
        // With no ad loaded the click's increment is undone: 3 drops back to 2, just as 1 dropped
        // to 0 earlier.
        setUs(a.findViewById(R.id.linearLayoutSetUs));
        back(0);
        assertEquals(2, MainActivity.mInertialshowsCount);
        assertFalse(prompted());
        // ad closed or left for: next ad asked, rate flagged, but "nosomore" holds it
        a.interstitialAd.listener.onAdClosed();
        assertEquals(2, a.interstitialAd.requests);
        c.pause().resume();
        assertTrue(prompted());
        a.interstitialAd.listener.onAdLeftApplication();
        assertEquals(3, a.interstitialAd.requests);
        // Once "nosomore" is stored, a flagged prompt is no longer shown on resume.
        p.edit().putBoolean("nosomore", true).commit();
        c.pause().resume();
        assertFalse(prompted());
    }

    @Test
    public void settingsButtons() {
        open();
        // All three layouts open the settings activity.
        for (int id : new int[]{R.id.linearLayoutSettings, R.id.linearLayoutAction1, R.id.linearLayoutAction1200}) {
            click(id);
            assertEquals(SantaMISettings.class.getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void shareFacebookWhatsappOrChooser() {
        // Send intent of the same type the activity queries for when it picks a share target.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        open();
        // With no matching app installed, sharing falls back to a chooser whose text ends with
        // this app's store link.
        click(R.id.linearLayoutShare);
        Intent i = next();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertTrue(((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + MainActivity.PACKAGE_NAME));
        // A resolvable WhatsApp target is launched directly, and the share icon changes to match.
        // open() rebuilds the activity so it queries the targets again.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, ri("com.whatsapp", "com.whatsapp.ContactPicker"));
        open();
        click(R.id.linearLayoutShare);
        assertEquals("com.whatsapp.ContactPicker", next().getComponent().getClassName());
        assertEquals(R.drawable.icon_whatsapp48, res(a.findViewById(R.id.imageViewShare)));
        // WhatsApp stays registered, so this shows Facebook taking precedence when both apps are
        // present.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, ri("com.facebook.katana", "com.facebook.composer.ShareHandler"));
        open();
        click(R.id.linearLayoutShare);
        i = next();
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.composer.ShareHandler"), i.getComponent());
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + MainActivity.PACKAGE_NAME, i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void storeLinksWithWebFallback() {
        open();
        String m = "market://details?id=", w = "https://play.google.com/store/apps/details?id=";
        // Each image or layout opens the store details page of the package it advertises.
        assertEquals(m + "com.norlano.lw.santami.hd.gle", uri(R.id.imageView2));
        assertEquals(m + "com.norlano.lw.santami.gle", uri(R.id.imageView3));
        assertEquals(m + "com.norlano.lw.newyears.lite", uri(R.id.imageViewFeatured));
        // Each resume rotates the featured entry: fireworks, then New Year countdown, then tree.
        c.pause().resume();
        assertEquals(R.drawable.featured_nyc, res(a.mImageViewFeatured));
        assertTrue(a.mTextViewFeatured.getText().toString().contains("New Year"));
        assertEquals(m + "com.norlano.lw.newyearscountdown.free", uri(R.id.linearLayoutFeatured));
        c.pause().resume();
        assertEquals(R.drawable.featuredtree2, res(a.mImageViewFeatured));
        assertEquals("market://search?q=com.norlano.lw.santami", uri(R.id.linearLayoutActionFull));
        assertEquals("http://www.wallpapers.example/apps", uri(R.id.linearLayoutMore));
        // no store app: the web page
        ComponentName br = new ComponentName("b.b", "b.b.Browser");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(br);
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("https");
        pm.addIntentFilterForActivity(br, f);
        shadowOf(app).checkActivities(true);
        assertEquals(w + "com.norlano.lw.santami.hd.gle&feature=search_result", uri(R.id.imageView2));
        // The featured entry has rotated to the tree by now, so its link names the xmastree
        // package.
        assertEquals(w + "com.norlano.lw.xmastree.lite&feature=search_result", uri(R.id.imageViewFeatured));
        assertEquals(w + a.mMoreLWsPackageNames[a.mCurrentLWsResources[0]] + "&feature=search_result", uri(R.id.textViewShowLW2));
        assertEquals("https://play.google.com/store/search?q=com.norlano.lw.santami", uri(R.id.linearLayoutActionFull));
    }

    @Test
    public void togglesStoredAndNoGyroscopeAlert() {
        open();
        ToggleButton h = a.findViewById(R.id.toggleButton1);
        // Turning hologram on stores true at once. Because no gyroscope is registered, an alert
        // follows.
        h.performClick();
        assertTrue(p.getBoolean("key_pref_hologram", false));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // Idling the main looper runs the dialog's posted handlers. The negative button unchecks
        // the toggle and stores false.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(h.isChecked());
        assertFalse(p.getBoolean("key_pref_hologram", true));
        // The same dialog instance is shown again. Its positive button keeps hologram on.
        h.performClick();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertTrue(h.isChecked() && p.getBoolean("key_pref_hologram", false));
        // Once a gyroscope is present, turning hologram off and on shows no alert.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        h.performClick();
        h.performClick();
        assertFalse(d.isShowing());
        click(R.id.toggleSoundButton);
        click(R.id.toggleMusicButton);
        // Music starts checked, so a single click turns it off.
        assertFalse(p.getBoolean("key_pref_sound", true) || p.getBoolean("key_pref_music", true));
        click(R.id.toggleMusicButton);
        assertTrue(p.getBoolean("key_pref_music", false));
    }

    @Test
    public void menuShareAndHelp() {
        // The "plain/text" type must match the activity's query; two mail apps are registered so
        // the choice between them can be observed.
        Intent mail = new Intent(Intent.ACTION_SEND).setType("plain/text");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addResolveInfoForIntent(mail, ri("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail"));
        pm.addResolveInfoForIntent(mail, ri("com.other.mail", "com.other.mail.Compose"));
        open();
        Menu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        assertTrue(a.onOptionsItemSelected(m.findItem(R.id.menu_share)));
        Intent i = next();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Help opens a chooser around a mail intent restricted to the Gmail package when that
        // package is among the handlers.
        assertTrue(a.onOptionsItemSelected(m.findItem(R.id.menu_help)));
        i = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.google.android.gm", i.getPackage());
        assertEquals("Apps Support <support@mail.example>", i.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void plusOneLeadsToRatePromptOnce() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Registers the Play services package so the activity sees it as installed.
        shadowOf(app.getPackageManager()).installPackage(gms);
        open();
        PlusOneButton b = a.findViewById(R.id.plus_one_button);
        // Runs two +1 rounds, each started for result under code 131. RESULT_OK stores "plusone"
        // both times, but the rate prompt follows only the first.
        for (int n = 0; n < 2; n++) {
            b.performClick();
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(131, r.requestCode);
            req = r.intent;
            next();
            back(Activity.RESULT_OK);
            assertTrue(p.getBoolean("plusone", false));
            assertEquals(n == 0, prompted());
        }
    }
}
