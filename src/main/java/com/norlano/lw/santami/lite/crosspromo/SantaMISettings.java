/*
 * The wallpaper's settings screen. It loads the preference XML into the shared file named by
 * SHARED_PREFS_NAME, shows a banner ad, turns clicks on preference keys and menu items into store,
 * web, share and support intents, and rotates which featured apps are listed. Two static counters
 * last for the whole process: showonedialog decides on which resumes the rating prompt OneActivity
 * is launched, and mResumeCount picks the featured app. The screen listens to its own preferences
 * so it can warn when the hologram option is turned on without a gyroscope.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class SantaMISettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{

	/**
	 * OneActivity and RateClickListener open the same file, so the prompt flags and the settings
	 * live together.
	 */
	public final static String SHARED_PREFS_NAME = "com.norlano.lw.santami.lite.gle";

	public static boolean amzLinks = false;
	/**
	 * Process-wide count of resumes while this package's wallpaper is active; see onResume.
	 */
	static int showonedialog = 0;

	/**
	 * Process-wide count of resumes that did not launch the prompt. It selects the rotated
	 * featured app.
	 */
	static int mResumeCount = 0;

	//AD
	private AdView adView;

	CheckBoxPreference mCheckBoxPreferenceHologramMode;

	/**
	 * Seven featured-app rows in a fixed order. onResume re-adds only two of them to the category.
	 */
	IconPreference[] mFeaturedAppsPreferences;

	boolean mIsUSCountry;

	SharedPreferences mSPref;

	@SuppressWarnings("deprecation")
	private Dialog createAlertDialog(final int id) {

		return showAlert(SantaMISettings.this);

	}

	/**
	 * Offers the store link for the running package through the system chooser. Failures are
	 * ignored.
	 */
	private void share() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, " https://market.android.com/details?id=" + getPackageName());
			startActivity(Intent.createChooser(intent, getResources().getString(R.string.msg_share_choose)));
		} catch(Exception e) {
		}
	}

	private void support() {
		final Intent emailIntent = new Intent(
				android.content.Intent.ACTION_SEND);

		emailIntent.setType("plain/text");
		emailIntent
		.putExtra(
				android.content.Intent.EXTRA_EMAIL,
				new String[] { "Apps Support - Example Apps <support@developer.example>" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getString(R.string.app_name) + " "
						+ getString(R.string.instr_support));

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n");

		try
		{
			List<ResolveInfo> test = getPackageManager().queryIntentActivities(emailIntent, 0);

			// Prefer the Gmail client when it is installed
			ResolveInfo gmailinfo = null;
			for( ResolveInfo info : test)
			{
				// A match is a package ending in ".gm" or an activity name containing "gmail".
				// When several match, the last one wins.
				if(info.activityInfo.packageName.endsWith(".gm") || 
						info.activityInfo.name.toLowerCase().contains("gmail")) {
					gmailinfo = info;
				}
			}

			if( gmailinfo != null)
			{
				// Limiting the intent to that package makes the chooser offer only that app.
				emailIntent.setPackage(gmailinfo.activityInfo.packageName);
			}

			startActivity(Intent.createChooser(emailIntent, getString(R.string.instr_sendsupport)));
		}
		catch(Exception e)
		{
			// Any failure above, including a failed lookup or launch, retries with a fresh intent
			// that has no package limit. If that also fails, nothing happens.
			try
			{
				final Intent emailIntent1 = new Intent(
						android.content.Intent.ACTION_SEND);

				emailIntent1.setType("plain/text");
				emailIntent1
				.putExtra(
						android.content.Intent.EXTRA_EMAIL,
						new String[] { "Apps Support - Example Apps <support@developer.example>" });
				emailIntent1.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getString(R.string.app_name) + " "
								+ getString(R.string.instr_support));

				emailIntent1.putExtra(android.content.Intent.EXTRA_TEXT, "\n");
				startActivity(Intent.createChooser(emailIntent1, getString(R.string.instr_sendsupport)));
			}
			catch(Exception ec)
			{

			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pref_main);

		// This must be set before addPreferencesFromResource so that the XML preferences use the
		// shared file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(SHARED_PREFS_NAME);

		addPreferencesFromResource(R.xml.preference_settings);

		// The listener is also registered in onResume and removed in onPause.
		getPreferenceManager().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);

		mSPref = getPreferenceManager().getSharedPreferences();

		mCheckBoxPreferenceHologramMode = (CheckBoxPreference) findPreference("key_pref_hologram");

		final RelativeLayout vRateHDPref = (RelativeLayout) findViewById(R.id.relativeLayoutFull);

		vRateHDPref.setOnClickListener(new SendIntentClickListener(this));

		final LinearLayout mainLayout = ((LinearLayout) findViewById(R.id.mainLayout));

		adView = null;

		// Any failure here leaves adView null, which onPause, onResume and onDestroy check before
		// using it.
		try {

			// Create an ad.

			final String myAppId = MainActivity.getAdsCode(0);
			{

				adView = new AdView(this);

				adView.setAdUnitId(myAppId);
				adView.setAdSize(AdSize.SMART_BANNER);


				// Add the AdView to the view hierarchy. The view will have no size
				// until the ad is loaded.
				mainLayout.addView(adView);

				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				adView.loadAd(adRequest);
			}
		} catch(Exception e) {
		}


		// These indexes are the ones that onResume's positions list refers to, and onResume
		// re-adds index 0 on every resume.
		mFeaturedAppsPreferences = new IconPreference[7];
		mFeaturedAppsPreferences[0] = (IconPreference) findPreference("key_fireworks");
		mFeaturedAppsPreferences[1] = (IconPreference) findPreference("key_3dxmas");
		mFeaturedAppsPreferences[2] = (IconPreference) findPreference("key_hearts");
		mFeaturedAppsPreferences[3] = (IconPreference) findPreference("key_halloweenlights");
		mFeaturedAppsPreferences[4] = (IconPreference) findPreference("key_nyc");
		mFeaturedAppsPreferences[5] = (IconPreference) findPreference("key_zombiedare");
		mFeaturedAppsPreferences[6] = (IconPreference) findPreference("key_christmaslite");

		mIsUSCountry = false;

		// The match ignores case, so "US" and "us" both set the flag.
		String country = getResources().getConfiguration().locale.getCountry();
		if (null != country && "us".equalsIgnoreCase(country))
		{
			mIsUSCountry  = true;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(final int id)
	{
		return createAlertDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	protected void onDestroy() {

		if( adView != null)
		{
			adView.destroy();
		}

		getPreferenceManager().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The share and help menu items call the same helpers as the preference rows.
		case R.id.menu_share:

			share();
			return true;
		case R.id.menu_help:

			support();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {

		if( adView != null)
		{
			adView.pause();
		}

		super.onPause();

		// While the screen is paused, preference changes do not reach onSharedPreferenceChanged.
		// onResume registers the listener again.
		getPreferenceManager().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen,
			final Preference preference) {

		// Keys are checked one after another, ignoring case, with no early return. Several keys
		// lead to the same store page, and every click is still passed to the superclass.
		if (preference.getKey().equalsIgnoreCase("key_full")) {

			sendItent("com.example.lw.santami.gle", false);

		}

		if (preference.getKey().equalsIgnoreCase("key_full_hd")) {

			sendItent("com.example.lw.santami.hd.gle", false);

		}

		if (preference.getKey().equalsIgnoreCase("key_fireworks")) {

			sendItent("com.example.lw.newyears.lite", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_christmaslite")) {

			sendItent("com.example.lw.clockdown.lite.gle", false);
		}

		
		if (preference.getKey().equalsIgnoreCase("key_bclock")) {

			sendItent("com.example.lw.clockdown.gle", false);
		}
		

		if (preference.getKey().equalsIgnoreCase("key_3dxmas")) {

			sendItent("com.example.lw.xmastree.lite", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_hearts")) {

			sendItent("com.example.lw.valentines.gle.lite", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_halloweenlights")) {

			sendItent("com.example.livewallpaper.trial.halloweenworldii", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_nyc")) {

			sendItent("com.example.lw.newyearscountdown.free", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_zombiedare")) {

			sendItent("com.example.game.halloweenminigames", false);
		}

		if (preference.getKey().equalsIgnoreCase("pref_key_morelws")) {

			viewAll();

		}
		if (preference.getKey().equalsIgnoreCase("key_share")) {

			// Share

			share();
		}
		if (preference.getKey().equalsIgnoreCase("visitus")) {


			final Uri uri = Uri.parse("http://www.developer.example/apps");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		if (preference.getKey().equalsIgnoreCase("followusfacebook")) {


			final Uri uri = Uri.parse("http://www.facebook.com/examplepage");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		if (preference.getKey().equalsIgnoreCase("followustwitter")) {


			final Uri uri = Uri.parse("http://twitter.com/#!/examplepage");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}

		// Opens this app's own store page. A failure to launch is ignored.
		if (preference.getKey().equalsIgnoreCase("key_giv5")) {

			try {
				final Intent myIntent= new Intent(Intent.ACTION_VIEW);
				myIntent.setData(Uri.parse("market://details?id=com.example.lw.santami.lite.gle"));
				startActivity(myIntent);
			} catch(Exception e) {
			}
		}

		// ACTION SEND EMAIL
		if (preference.getKey().equalsIgnoreCase("key_support")) {

			support();
		}

		if (preference.getKey().equalsIgnoreCase("key_smihd")) {

			sendItent("com.example.lw.santami.hd.gle", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_smi")) {

			sendItent("com.example.lw.santami.gle", false);
		}

		if (preference.getKey().equalsIgnoreCase("key_pw")) {

			sendItent("com.example.lw.halloweenfly.gle", false);
		}

		if (preference.getKey().equalsIgnoreCase("followusgle")) {

			final Uri uri = Uri.parse("https://plus.google.com/u/0/000000000000000000000");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog,
			final Bundle args) {
		super.onPrepareDialog(id, dialog, args);

	}

	@Override
	protected void onResume() 
	{
		super.onResume();

		if (adView != null) {
			adView.resume();
		}

		// Cleared when the prompt is launched, so that resume does not advance the featured-app
		// rotation.
		boolean adsActive = true;

		WallpaperManager pwpm = WallpaperManager.getInstance(this);
		WallpaperInfo wi = pwpm.getWallpaperInfo();

		// Every fifth resume while this wallpaper is active, offer the rating dialog
		if( wi != null && wi.getPackageName().equals(this.getPackageName()) ) 
		{
			// The counter only moves on resumes while this package's wallpaper is set. The prompt
			// also needs a launched preview and no "nosomore" flag. Counting from 0, the counts 2,
			// 7, 12 and so on pass the modulo test, so the third such resume is the first
			// candidate.
			if( showonedialog % 5 == 2 && mSPref.getBoolean("pref_previewislaunched", false) && !mSPref.getBoolean("nosomore", false))
			{
				Intent myIntent = new Intent(SantaMISettings.this, OneActivity.class);

				startActivity(myIntent);

				adsActive = false;
			}

			showonedialog++;
		}

		try
		{
			// The category is rebuilt on every resume by removing all seven rows and re-adding
			// two. Each removal is guarded on its own so that one failure does not skip the rest.
			// If the category is missing, the outer catch leaves the screen unchanged.
			PreferenceCategory cat = (PreferenceCategory)findPreference("pref_cat_morelws");

			for( int index = 0 ; index < mFeaturedAppsPreferences.length ; index++)
			{
				try
				{
					cat.removePreference(mFeaturedAppsPreferences[index]);
				}
				catch(Exception e)
				{

				}
			}

			// Rotate the featured app shown alongside the first one
			final int[] positionsList = {4, 6, 2};
			
			// This cycles through rows 4, 6 and 2. For example, an mResumeCount of 4 gives
			// position 1, so row 6 is added, then row 0.
			final int position = mResumeCount % positionsList.length;
			
			cat.addPreference(mFeaturedAppsPreferences[positionsList[position]]);

			cat.addPreference(mFeaturedAppsPreferences[0]);


		}
		catch(Exception e)
		{

		}

		if( adsActive)
		{
			mResumeCount++;
		}


		getPreferenceManager().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
			final String key) {


		// Reacts only to the hologram key. The alert appears when the option is now on and the
		// device has no gyroscope; switching the option off shows nothing.
		if (key.equals("key_pref_hologram"))
		{
			SensorManager sMngr = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			Sensor mSensor = sMngr.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

			if( mSPref.getBoolean("key_pref_hologram", false) && mSensor == null)
			{
				showDialog( 2);
			}
		}
	}

	/**
	 * Opens a store app on the package's page. If no app handles the market scheme, the resulting
	 * exception leads to the web store page for the same package instead.
	 */
	void sendItent(final String packageName, final boolean amzIfExists)
	{

		try
		{
			Uri uri = Uri.parse("market://details?id=" + packageName);
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
		catch(Exception e)
		{
			Uri uri = Uri.parse("https://market.android.com/details?id=" + packageName + "&feature=search_result");
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}

	public Dialog showAlert(final Context context) {
		// The negative button goes to HologramOffClickListener and the positive one to
		// CancelClickListener, both given this activity. The dialog can also be cancelled with
		// back.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(getString(R.string.no_gyro_title))
		.setMessage(getString(R.string.no_gyro_summary))
		.setCancelable(true)
		.setNegativeButton(getString(android.R.string.no),
				new HologramOffClickListener(this))
		.setPositiveButton(getString(android.R.string.yes),
				new CancelClickListener(this));

		return builder.create();

	}

	/**
	 * Opens the developer's web page through ACTION_VIEW. It is used by the more-wallpapers row.
	 */
	void viewAll()
	{
		Uri uri = Uri.parse("http://www.developer.example/apps");
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
