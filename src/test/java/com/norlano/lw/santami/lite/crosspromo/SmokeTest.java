package com.norlano.lw.santami.lite.crosspromo;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.plus_one_button));
        SantaMISettings s = Robolectric.buildActivity(SantaMISettings.class).setup().get();
        assertNotNull(s.findPreference("key_nyc"));
        OneActivity o = Robolectric.buildActivity(OneActivity.class).setup().get();
        SantaMissionImpossibleWS ws = Robolectric.buildService(SantaMissionImpossibleWS.class).create().get();
        assertNotNull(ws.onCreateEngine());
    }
}
