// Stand-in for Firebase's instance id (com.google.firebase.iid, not served): a token made once on
// this device, a random id kept in the preferences "firebase_iid".
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    /** The application context, set by FirebaseInstanceIdService before onTokenRefresh(). */
    static Context context;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId();
    }

    public String getToken() {
        SharedPreferences prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }
}
