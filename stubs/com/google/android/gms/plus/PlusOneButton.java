/*
 * Stand-in for Google Play services' +1 button (play-services-plus is not served, and no +1
 * service can be reached here). Once initialized, a click hands the listener the Intent for
 * the +1 of the given URL.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {
    public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("+1");
        setEnabled(false);
    }

    public void initialize(final String url, final OnPlusOneClickListener listener) {
        setEnabled(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPlusOneClick(new Intent(ACTION_PLUS_ONE, Uri.parse(url)));
            }
        });
    }
}
