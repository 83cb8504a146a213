/*
 * Starts the token-refresh service once. It checks that the current FirebaseInstanceId token is
 * saved in the "gcm_prefs" preferences under "gcm_id". Once the main looper runs the work posted
 * by the start, the "gcm_register" flag that was set beforehand must read false.
 */
package com.ralrovo.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.fcm.GCMPreferences;

/** A token refresh. */
public class MyFirebaseInstanceIDServiceTest extends AppTest {

    @Test
    public void refreshSavesTokenAndFailedSendClearsRegisteredFlag() {
        // The flag is set to true first, so a false result can only come from the service.
        new GCMPreferences(app).setGCMRegister(true);
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        SharedPreferences preferences = app.getSharedPreferences("gcm_prefs", Context.MODE_PRIVATE);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), preferences.getString("gcm_id", null));
        idle();
        // The default of true means a missing key fails the check; the flag must be stored as
        // false.
        assertFalse(preferences.getBoolean("gcm_register", true));
    }
}
