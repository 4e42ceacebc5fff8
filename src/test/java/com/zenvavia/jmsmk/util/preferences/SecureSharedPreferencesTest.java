/*
 * Checks that SecureSharedPreferences reads back equal strings, ints, booleans and serialized
 * objects. It also checks that getters for a key never written return an empty string, 0 or null.
 * resetStatics gives each test an empty store tied to its own application.
 */
package com.zenvavia.jmsmk.util.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvavia.jmsmk.testing.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SecureSharedPreferencesTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    @Test
    public void valuesRoundTripAndAbsentKeysReadAsDefaults() {
        SecureSharedPreferences.putString("ngAccessToken", "tok-1");
        SecureSharedPreferences.putInt("count", 7);
        SecureSharedPreferences.putBoolean("flag", true);
        // An ArrayList of Chinese strings checks that a serialized object keeps non-ASCII text and
        // element order.
        SecureSharedPreferences.putSerObject("searchHistory", new ArrayList<>(Arrays.asList("公交", "医保")));

        assertEquals("tok-1", SecureSharedPreferences.getString("ngAccessToken"));
        assertEquals(7, SecureSharedPreferences.getInt("count"));
        assertTrue(SecureSharedPreferences.getBoolean("flag", false));
        assertEquals(Arrays.asList("公交", "医保"), SecureSharedPreferences.getSerObject("searchHistory"));

        assertEquals("", SecureSharedPreferences.getString("absent"));
        assertEquals(0, SecureSharedPreferences.getInt("absent"));
        assertNull(SecureSharedPreferences.getSerObject("absent"));
    }
}
