/*
 * Hosts the launcher screen of a live wallpaper: it wires each panel to share, support, store,
 * settings and "set as wallpaper" actions, and shows banner and interstitial ads. onCreate picks
 * one of two layouts, binds listener objects that each hold this activity, and builds parallel
 * arrays for a rotating "more wallpapers" strip. The strip is refreshed by a Timer that runs
 * between onStart and onStop. onResume syncs the toggles from SharedPreferences and picks a
 * featured promo from mResumeCount. It may also open the install dialog once, or a rate prompt
 * after the wallpaper picker returns through onActivityResult.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;
import java.util.Timer;

public class MainActivity extends Activity {

    /**
     * The two parts of the ad unit id that getAdsCode joins; both are trimmed by the same offset.
     */
    static final String ADS_CODE1 = "0000000000000000/0000";
    static final String ADS_CODE2 = "000000";
    static final String FEATURED_FIREWROKS_PACKAGE_NAME = "com.norlano.lw.newyears.lite";

    static final String FEATURED_NEWYEARS_PACKAGE_NAME = "com.norlano.lw.clockdown.lite.gle";

    static final String FEATURED_PACKAGE_NAME = "com.norlano.lw.xmastree.lite";
    static final String FEATURED_PACKAGE_NAME2 = "com.norlano.lw.newyearscountdown.free";
    /**
     * Featured promo package names, kept as one array alongside the single constants.
     */
    static final String[] FEATURED_PACKAGES = new String[]{FEATURED_PACKAGE_NAME2, FEATURED_PACKAGE_NAME, FEATURED_NEWYEARS_PACKAGE_NAME, FEATURED_FIREWROKS_PACKAGE_NAME};
    static final String FULL_PACKAGE_NAME = "com.norlano.lw.santami.gle";
    static final String FULL_PACKAGE_NAME_HD = "com.norlano.lw.santami.hd.gle";
    static final String PACKAGE_NAME = "com.norlano.lw.santami.lite.gle";
    static final String PREF_KEY_REMOVE_GPLUS = "remove_gplus_features";
    /**
     * Request code matched in onActivityResult to record a completed +1; any other code skips that
     * branch.
     */
    static final int PLUS_ONE_REQUEST_CODE = 131;
    static boolean mFirstLaunched = true;
    /**
     * Static, so the count is shared by every instance and survives recreation of the activity
     * within the same process; onActivityResult reads it modulo 4 to pace interstitials and the
     * rate prompt.
     */
    static int mInertialshowsCount = 0;
    private AdView adView;
    /**
     * Store page passed to the +1 button in onResume.
     */
    String URL = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
    AlertDialog mAlert;
    int[] mCurrentLWsResources;
    ImageView mImageViewFeatured;
    InterstitialAd interstitialAd;
    boolean mLanguageEn;
    Object stateChanged = new Object();
    boolean mInertialIsReady = false;
    boolean mShowRateDialog = false;
    boolean mPlusOneIsCLicked = false;
    /**
     * The mMoreLWs* name, icon and text arrays are parallel: entry i of each describes the same
     * wallpaper, so they must keep equal length and order.
     */
    int[] mMoreLWsIconResources;
    ImageView[] mMoreLWsImageView;

    String[] mMoreLWsPackageNames;
    String[] mMoreLWsText;
    TextView[] mMoreLWsTextView;
    float[] mMoreLWsTimers;

    PlusOneButton mPlusOneButton;
    SharedPreferences mPrefs;
    TextView mTextViewFeatured;
    ToggleButton mToggleButton;
    ToggleButton mToggleMusicButton;
    ToggleButton mToggleSoundButton;
    /**
     * Chooses the featured promo in onResume by value modulo 4; with the initial 3 the last
     * (fireworks) branch is taken.
     */
    int mResumeCount = 3;
    boolean mRemoveGPlusFeatures = false;
    private Timer myTimer;
    /**
     * Runnable that refreshes the rotating strip; it touches views, so it must run on the UI
     * thread.
     */
    private Runnable Timer_Tick = new MoreLWsRotator(this);

    /**
     * Posts the strip refresh to the UI thread so it may be called from any thread; onResume calls
     * it once directly so the strip is filled at once.
     */
    final void TimerMethod() {
        //We call the method that will work with the UI
        //through the runOnUiThread method.
        this.runOnUiThread(Timer_Tick);
    }

    /**
     * Backs showDialog: id 2 gives the no-gyroscope question, and every other id builds the
     * install/welcome dialog from R.layout.install_view.
     */
    private Dialog createAlertDialog(int id) {
        if (id == 2) {
            return showAlert(this);
        }
        Dialog dialog = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setIcon(R.drawable.icon).setCancelable(true);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.install_view, (ViewGroup) findViewById(R.id.layout_root));

        // The open button leads to the set-as-wallpaper flow, and the welcome button dismisses the
        // dialog.
        Button button = (Button) layout.findViewById(R.id.buttonOpen);
        button.setOnClickListener(new SetAsLwsConfirmClickListener(this));
        button = (Button) layout.findViewById(R.id.buttonWelcome);
        button.setOnClickListener(new CancelAlertClickListener(this));

        builder.setView(layout);

        // create the AlertDialog object and return it
        dialog = builder.create();
        // Stored in mAlert so that code holding this activity can reach the dialog after it is
        // created.
        mAlert = (AlertDialog) dialog;

        return dialog;
    }

    /**
     * Finds the first SEND handler whose activity class name contains packageName and launches it
     * directly with the store link. When nothing matches, or the query or launch throws, it falls
     * back to the generic chooser in share().
     */
    private void directShare(String packageName) {
        boolean shareOK = false;
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            final PackageManager pm = getPackageManager();
            // Flag 0 lists every activity that can take a plain-text SEND; an empty list leaves
            // shareOK false.
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
            for (final ResolveInfo info : matches) {
                if (info.activityInfo.name.contains(packageName)) {
                    final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                    intent.setComponent(name);
                    startActivity(intent);
                    shareOK = true;
                    break;
                }
            }
            if (!shareOK) {
                share();
            }
        } catch (final Exception e) {
            share();
        }
    }

    final void facebookShare() {
        directShare("com.facebook");
    }

    /**
     * Joins a fixed prefix with both code parts after dropping the first offset characters of
     * each; an offset past the end of either part throws StringIndexOutOfBoundsException. Both
     * callers pass 0, which keeps the parts whole.
     */
    public static final String getAdsCode(int offset) {
        return "ca-app-pub-" + ADS_CODE1.substring(offset) + ADS_CODE2.substring(offset);
    }

    /**
     * Opens the system flow for choosing this wallpaper and reports back under request code 105,
     * which onActivityResult uses to decide on an interstitial or the rate prompt.
     */
    final void setaslw() {
        try {
            final Intent intent = new Intent();
            // From Jelly Bean on, the change intent can name this service so its preview opens
            // directly. Older releases only offer the generic chooser, so a toast tells the user
            // which entry to pick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                ComponentName componentName = new ComponentName(this, SantaMissionImpossibleWS.class);

                intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);

            } else {
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                Toast.makeText(this,
                        getString(R.string.instr_choose1) + " \""
                                + getString(R.string.app_name) + "\" "
                                + getString(R.string.instr_choose2), Toast.LENGTH_LONG).show();
            }

            // Any failure to start either intent is swallowed, so nothing happens and
            // onActivityResult is not called.
            startActivityForResult(intent, 105);
        } catch (final Exception e) {
        }
    }

    /**
     * Generic fallback share through a system chooser; a failure is ignored.
     */
    final void share() {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, " https://market.android.com/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.msg_share_choose)));
        } catch (final Exception e) {
        }
    }

    /**
     * Opens a support email, preferring a mail app: the loop does not break, so the last match
     * whose package ends in ".gm" or whose class name contains "gmail" wins.
     */
    private void support() {
        ResolveInfo best = null;
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{"Apps Support <support@mail.example>"});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " "
                + getString(R.string.instr_support));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "\n");
        try {
            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

            for (final ResolveInfo info : matches) {
                if (info.activityInfo.packageName.endsWith(".gm")
                        || info.activityInfo.name.toLowerCase().contains("gmail")) {
                    best = info;
                }
            }
            if (best != null) {
                // Restricting the package limits the chooser to that app; with no match the
                // chooser lists every handler.
                intent.setPackage(best.activityInfo.packageName);
            }
            startActivity(Intent.createChooser(intent, getText(R.string.instr_sendsupport)));
        } catch (final Exception e) {
            // If the restricted launch throws, the same email is rebuilt without a package
            // restriction and tried once more; a second failure is ignored.
            try {
                final Intent intent_nobest = new Intent(android.content.Intent.ACTION_SEND);
                intent_nobest.setType("plain/text");
                intent_nobest.putExtra(android.content.Intent.EXTRA_EMAIL,
                        new String[]{"Apps Support <support@mail.example>"});
                intent_nobest.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " "
                        + getString(R.string.instr_support));
                intent_nobest.putExtra(android.content.Intent.EXTRA_TEXT, "\n");

                startActivity(Intent.createChooser(intent_nobest, getText(R.string.instr_sendsupport)));
            } catch (final Exception e2) {
            }
        }
    }

    final void whatsappShare() {
        directShare("com.whatsapp");
    }

    /**
     * True when any plain-text SEND handler's activity class name contains packageName; an empty
     * list or any exception gives false. onCreate uses it to pick the share icon and listener.
     */
    boolean checkThirdPartyApp(String packageName) {
        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, ".");
            final PackageManager pm = getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
            for (final ResolveInfo info : matches) {
                // onCreate passes the short names "facebook" and "whatsapp", while directShare
                // matches "com.facebook" and "com.whatsapp"; if the longer one finds nothing,
                // directShare falls back to share().
                if (info.activityInfo.name.contains(packageName)) {
                    return true;
                }
            }
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // A completed +1 sets mPlusOneIsCLicked only the first time, while "plusone" is still
        // false; the flag then makes onResume open the rate prompt once.
        if (requestCode == PLUS_ONE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (!mPrefs.getBoolean("plusone", false)) {
                mPlusOneIsCLicked = true;
            }
            SharedPreferences.Editor editor = mPrefs.edit();
            editor.putBoolean("plusone", true);
            editor.commit();
        }
        // The wallpaper picker started by setaslw has returned.
        if (requestCode == 105) {
            mInertialIsReady = true;
            // With a loaded ad, it is shown only when the count is 1 modulo 4, e.g. 1, 5 or 9.
            if (interstitialAd != null && mInertialIsReady && interstitialAd.isLoaded()) {
                if (mInertialshowsCount % 4 == 1) {
                    interstitialAd.show();
                }
            } else {
                // Without a loaded ad the count is decremented, and a result that is 0 modulo 4
                // arms the rate prompt for the next onResume. Example: 1 becomes 0 and arms it; 0
                // becomes -1, and Java gives -1 % 4 == -1, so it does not.
                mInertialshowsCount--;
                if (mInertialshowsCount % 4 == 0) {
                    mShowRateDialog = true;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here: the content view must be set before any findViewById below, and every
     * later field read in onResume is filled here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefs = getSharedPreferences(
                "com.norlano.lw.santami.lite.gle", Context.MODE_PRIVATE);
        mRemoveGPlusFeatures = mPrefs.getBoolean(PREF_KEY_REMOVE_GPLUS,
                false);
        // The +1 layout is tried first; if inflating it throws, a flag is saved so later launches
        // go straight to the layout without it.
        if (!mRemoveGPlusFeatures) {
            try {
                setContentView(R.layout.activity_main);
            } catch (Exception ex) {
                mRemoveGPlusFeatures = true;
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putBoolean(PREF_KEY_REMOVE_GPLUS, true);
                editor.commit();
            }
        }
        if (mRemoveGPlusFeatures) {
            setContentView(R.layout.activity_main_withoutgplus);
        }
        findViewById(R.id.linearLayoutSetUs).setOnClickListener(new SetAsLwsClickListener(this));

        findViewById(R.id.linearLayoutSettings).setOnClickListener(new OpenSettingsFromMenuClickListener(this));

        findViewById(R.id.linearLayoutAction1200).setOnClickListener(new OpenSettingsFromDialogClickListener(this));

        final ImageView shareImage = (ImageView) findViewById(R.id.imageViewShare);
        // Facebook is preferred over WhatsApp, and the generic chooser is used when neither is
        // found.
        if (checkThirdPartyApp("facebook")) {
            shareImage.setImageResource(R.drawable.iconfacebook48);
            findViewById(R.id.linearLayoutShare).setOnClickListener(new FacebookShareClickListener(this));
        } else if (checkThirdPartyApp("whatsapp")) {
            shareImage.setImageResource(R.drawable.icon_whatsapp48);
            findViewById(R.id.linearLayoutShare).setOnClickListener(new WhatsappShareClickListener(this));
        } else {
            findViewById(R.id.linearLayoutShare).setOnClickListener(new ShareClickListener(this));
        }
        findViewById(R.id.imageView2).setOnClickListener(new SendToHdClickListener(this));
        findViewById(R.id.imageView3).setOnClickListener(new SendToLiteClickListener(this));

        findViewById(R.id.linearLayoutActionFull).setOnClickListener(new SearchClickListener(this));


        mLanguageEn = true;
        findViewById(R.id.imageViewFeatured).setOnClickListener(new FeaturedClickListener(this));
        findViewById(R.id.linearLayoutFeatured).setOnClickListener(new FeaturedAppClickListener(this));
        // Each text view is bound to the slot index used for the matching image and text below,
        // e.g. textViewShowLW1 uses index 2, which is imageViewLWIcon1 and textViewLWText1.
        findViewById(R.id.textViewShowLW1).setOnClickListener(new MoreLwsIndex2ClickListener(this));
        findViewById(R.id.textViewShowLW2).setOnClickListener(new MoreLwsIndex0ClickListener(this));
        findViewById(R.id.textViewShowLW3).setOnClickListener(new MoreLwsIndex1ClickListener(this));
        findViewById(R.id.linearLayoutMore).setOnClickListener(new ViewAllClickListener(this));
        findViewById(R.id.linearLayoutAction1).setOnClickListener(new OpenSettingsClickListener(this));
        mToggleButton = (ToggleButton) findViewById(R.id.toggleButton1);
        mToggleButton.setOnCheckedChangeListener(new HologramCheckedListener(this));
        mToggleSoundButton = (ToggleButton) findViewById(R.id.toggleSoundButton);
        mToggleSoundButton.setOnCheckedChangeListener(new SoundCheckedListener(this));
        mToggleMusicButton = (ToggleButton) findViewById(R.id.toggleMusicButton);
        mToggleMusicButton.setOnCheckedChangeListener(new MusicCheckedListener(this));

        mImageViewFeatured = (ImageView) findViewById(R.id.imageViewFeatured);
        mTextViewFeatured = (TextView) findViewById(R.id.textViewFeatured);
        mMoreLWsPackageNames = new String[]{"com.norlano.lw.halloweenfly.gle", "com.norlano.lw.flowers", "com.norlano.lw.valentines.gle", "com.norlano.livewallpaper.halloweenworldii", "com.norlano.livewallpaper.halloweenworlds", "com.norlano.lw.santami.hd.gle", "com.norlano.lw.clockdown.gle", "com.norlano.lw.nexus4dots", "com.norlano.ecards.halloweenworlds"};

        mMoreLWsIconResources = new int[]{R.drawable.lw_icon_bewitched, R.drawable.lw_icon_flowers, R.drawable.lw_icon_hearts, R.drawable.lw_icon_hwlights, R.drawable.lw_icon_hwworld, R.drawable.lw_icon_santami, R.drawable.lw_icon_weather, R.drawable.lw_icon_nexus4dots, R.drawable.lw_icon_ecards};
        mMoreLWsText = new String[]{"Halloween Planet LW", "Flowers LW", "Hearts 3D LW", "Halloween Lights LW", "Halloween World LW", "Christmas Santa HD LW", "3D Weather LW", "Nexus 4 Dots LW", "Halloween eCards LW"};

        // Three per-slot timers, each a random float in [2, 4), since Math.random() returns [0, 1)
        // and is scaled by 2 and shifted by 2.
        mMoreLWsTimers = new float[]{(float) (2 + (Math.random() * (4 - 2))), (float) (2 + (Math.random() * (4 - 2))), (float) (2 + (Math.random() * (4 - 2)))};
        // Each slot starts on entries 0, 1 and 2 of the nine-entry arrays.
        mCurrentLWsResources = new int[]{0, 1, 2};
        mMoreLWsImageView = new ImageView[3];
        mMoreLWsImageView[0] = (ImageView) findViewById(R.id.imageViewLWIcon2);
        mMoreLWsImageView[1] = (ImageView) findViewById(R.id.imageViewLWIcon3);
        mMoreLWsImageView[2] = (ImageView) findViewById(R.id.imageViewLWIcon1);
        mMoreLWsTextView = new TextView[3];
        mMoreLWsTextView[0] = (TextView) findViewById(R.id.textViewLWText2);
        mMoreLWsTextView[1] = (TextView) findViewById(R.id.textViewLWText3);
        mMoreLWsTextView[2] = (TextView) findViewById(R.id.textViewLWText1);


        // With the layout that has no +1 button, the lookup can yield null; the button is only
        // used in onResume when mRemoveGPlusFeatures is false.
        try {
            mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);
        } catch (Exception e) {
        }


        // Cleared first so that a throwing constructor leaves the field null, which
        // onActivityResult checks before asking whether an ad is loaded.
        interstitialAd = null;
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getAdsCode(0));

            // The listener holds this activity, so ad events can reach its fields.
            interstitialAd.setAdListener((new InterstitialAdListener(this)));

            final AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
        }


        final LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);

        // The banner is added to mainLayout before it loads; any failure is swallowed and leaves
        // the activity without a banner.
        adView = null;
        try {
            adView = new AdView(this);
            adView.setAdUnitId(getAdsCode(0));
            adView.setAdSize(AdSize.SMART_BANNER);
            layout.addView(adView);
            final AdRequest adRequestLite = new AdRequest.Builder().build();
            adView.loadAd(adRequestLite);
        } catch (Exception e) {
        }



    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Called by the framework for showDialog; ids 0 and 2 are the ones this class passes on.
        return createAlertDialog(id);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner view must be destroyed with the activity; it is null when its setup threw.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Share and help are consumed here; other items go to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_share:
                share();
                break;
            case R.id.menu_help:
                support();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        // Pauses banner work while the activity is not in front; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(final int id, Dialog dialog, final Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mRemoveGPlusFeatures) {
            try {
                // The +1 button is initialized only when Play services report success; any
                // exception, including a null button, is swallowed.
                if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)
                        == ConnectionResult.SUCCESS) {
                    mPlusOneButton.initialize(URL, new PlusOneClickListener(this));

                }
            } catch (Exception e) {

            }
        }


        if (mResumeCount % 4 == 0) {
            mImageViewFeatured.setImageResource(R.drawable.featured_nyc);
            mTextViewFeatured.setText("FREE - Countdown to New Year 2016 with lot of sparks, lights and fireworks!");
        } else if (mResumeCount % 4 == 1) {
            mImageViewFeatured.setImageResource(R.drawable.featuredtree2);
            mTextViewFeatured.setText("FREE 3D Christmas tree live wallpaper full of colorful lights, snowfall and a 3D star!");
        } else if (mResumeCount % 4 == 2) {
            mImageViewFeatured.setImageResource(R.drawable.featuredxmascountdown);
            mTextViewFeatured.setText("FREE - Christmas Countdown with Music and a colorful tree!");
        } else {
            mImageViewFeatured.setImageResource(R.drawable.featured_fireworks);
            mTextViewFeatured.setText("FREE - Celebrate a nice day with colorful fireworks in your screen background!");
        }

        TimerMethod();
        // A stored version of -1 means no version has been saved yet, so defaults are written
        // first, using the gyroscope if one exists; getDefaultSensor returns null on devices
        // without one.
        int prevversion = mPrefs.getInt("pref_version",
                -1);
        final int currentversion = SantaMissionImpossibleWS.getVersionCode(this);
        if (prevversion == -1) {
            SensorManager sensorMgr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            SantaMissionImpossibleWS.setDefaultPreferences(mPrefs, sensor, currentversion);
        }
        final boolean hologram = mPrefs.getBoolean("key_pref_hologram",
                false);
        // setChecked runs a toggle's change listener whenever the state changes, so restoring from
        // prefs can fire the hologram, sound and music listeners.
        mToggleButton.setChecked(hologram);
        mToggleSoundButton.setChecked(mPrefs.getBoolean("key_pref_sound",
                true));
        mToggleMusicButton.setChecked(mPrefs.getBoolean("key_pref_music",
                true));

        // The flag is cleared and committed before showDialog(0), so the install dialog appears on
        // the first resume only.
        if (mPrefs.getBoolean("launchinstalldialog",
                true)) {
            SharedPreferences.Editor editor = mPrefs
                    .edit();
            editor.putBoolean("launchinstalldialog",
                    false);
            editor.commit();

            showDialog(0);
        }

        if (adView != null) {
            adView.resume();
        }
        WallpaperInfo mWallpaperInfo = WallpaperManager.getInstance(
                MainActivity.this).getWallpaperInfo();

        // The rate prompt is considered only when this app's wallpaper is active, or right after a
        // +1. It opens only if "nosomore" is unset and a flag is armed; both flags are cleared
        // first so it opens once per arming.
        if ((mWallpaperInfo != null && mWallpaperInfo.getPackageName()
                .equals(getPackageName())) || mPlusOneIsCLicked) {
            if (!mPrefs.getBoolean("nosomore", false)) {
                if (mShowRateDialog || mPlusOneIsCLicked) {
                    mShowRateDialog = false;
                    mPlusOneIsCLicked = false;
                    Intent i = new Intent(this, OneActivity.class);
                    i.putExtra("dialogTheme", true);
                    startActivity(i);
                }
            }
        }
    }

    /**
     * The refresh task starts at once and repeats every 100 ms until onStop cancels this timer; a
     * new Timer is made on each start because a cancelled one cannot be reused.
     */
    @Override
    protected void onStart() {
        super.onStart();
        myTimer = new Timer();
        myTimer.schedule(new RefreshTimerTask(this), 0, 100);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // purge drops the cancelled tasks from the timer's queue.
        myTimer.cancel();
        myTimer.purge();
    }

    /**
     * Opens the store app on a package page; if no activity handles the market scheme, it retries
     * with the web store URL plus a search feature suffix. That second start is not caught, so a
     * failure there propagates.
     */
    void sendItent(String packageName) {
        try {
            String systemPath;
            systemPath = "market://details?id=";
            Uri uri = Uri.parse(systemPath + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } catch (final Exception e) {
            String systemPath;
            systemPath = "https://play.google.com/store/apps/details?id=";
            packageName = packageName + "&feature=search_result";
            Uri uri = Uri.parse(systemPath + packageName);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Same market-then-web fallback as sendItent, for a store search on this wallpaper's package
     * family.
     */
    void sendItentSearch() {
        try {
            String systemPath;
            systemPath = "market://search?q=com.norlano.lw.santami";
            Uri uri = Uri.parse(systemPath);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        } catch (final Exception e) {
            String systemPath;
            systemPath = "https://play.google.com/store/search?q=com.norlano.lw.santami";
            Uri uri = Uri.parse(systemPath);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }
    }

    /**
     * Yes/no question about the missing gyroscope: "no" goes to HologramDenyClickListener and
     * "yes" to DialogCancelClickListener; createAlertDialog returns it for dialog id 2.
     */
    public Dialog showAlert(final Context context) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.no_gyro_title))
                .setMessage(getString(R.string.no_gyro_summary))
                .setCancelable(true)
                .setNegativeButton(getString(android.R.string.no),
                        new HologramDenyClickListener(this))
                .setPositiveButton(getString(android.R.string.yes),
                        new DialogCancelClickListener(this));

        return builder.create();
    }

    /**
     * Opens the catalogue page in a browser; there is no catch here, so a device with no handler
     * throws.
     */
    void viewAll() {
        String systemPath;
        systemPath = "http://www.wallpapers.example/apps";
        Uri uri = Uri.parse(systemPath);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }
}
