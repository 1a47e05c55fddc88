/*
 * A preference row that reads the android:src resource id from its XML attributes (0 when absent).
 * Each time its view is bound, it attaches click listeners to the row's three image views, one per
 * social link.
 */
package com.norlano.lw.santami.lite.crosspromo;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PreferenceFollow extends Preference {
	int iconResource;
	Context context;

	public PreferenceFollow(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		iconResource = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);

		this.context = context;
	}

	@Override
	protected void onBindView(final View view) {
		// The superclass fills the standard views first. The listeners are attached again on every
		// bind because the row may be bound to a different view.
		super.onBindView(view);

		final ImageView imageViewGoogle = (ImageView) view.findViewById(R.id.imageViewGoogle);
		imageViewGoogle.setOnClickListener(new GoogleFollowClickListener(this));

		final ImageView imageViewFacebook = (ImageView) view.findViewById(R.id.imageViewFacebook);
		imageViewFacebook.setOnClickListener(new FacebookClickListener(this));

		final ImageView imageViewTwitter = (ImageView) view.findViewById(R.id.imageViewTwitter);
		imageViewTwitter.setOnClickListener(new TwitterClickListener(this));
	}
}
