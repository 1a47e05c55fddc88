/*
 * Shows a rating prompt, optionally themed as a dialog, whose rate button records "nosomore" and
 * opens this app's store page. The store is launched with request code 410, so onActivityResult
 * closes the prompt when the user comes back. A positive result for the activity's plus-one
 * request code also stores "plusone".
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

public class OneActivity extends Activity {

	String playStoreUrl = "https://play.google.com/store/apps/details?id=com.example.lw.santami.lite.gle";

	SharedPreferences prefs;

	/**
	 * Any failure to launch the store, such as no store app being installed, is swallowed and the
	 * prompt stays open.
	 */
	final void openMarket()
	{
		try
		{
			Intent myIntent= new Intent(Intent.ACTION_VIEW);
			myIntent.setData(Uri.parse("market://details?id=com.example.lw.santami.lite.gle"));
			startActivityForResult(myIntent, 410);
		}
		catch(Exception e)
		{
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		if (requestCode == MainActivity.PLUS_ONE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("plusone", true);
			editor.commit();
		}

		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the store closes this dialog
		if( requestCode == 410)
		{
			finish();
		}
	}

	/**
	 * Does nothing, so the back key does not dismiss the prompt.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		try
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null) 
			{
				// The theme must be set before setContentView below to take effect. A missing or
				// false extra keeps the default theme.
				if( extras.getBoolean("dialogTheme"))
				{
					setTheme(R.style.DialogTheme);
				}
			}
		}
		catch(Exception e)
		{

		}

		// Android requires window features to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_dialog);


		// Uses the same preference file that the settings screen reads, so flags written here are
		// seen there.
		prefs = OneActivity.this.getSharedPreferences(SantaMISettings.SHARED_PREFS_NAME, Context.MODE_PRIVATE);


				LinearLayout rateLinear = (LinearLayout) findViewById(R.id.rate);

				rateLinear.setOnClickListener(new RateClickListener(this));

				View BtnYes = findViewById(R.id.linearLayoutMaybe);
				BtnYes.setOnClickListener(new FinishClickListener(this));

				View BtnNo = findViewById(R.id.linearLayoutNever);
				BtnNo.setOnClickListener(new NoMoreClickListener(this));

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
