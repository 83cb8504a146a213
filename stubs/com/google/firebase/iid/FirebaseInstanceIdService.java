// Stand-in for Firebase's instance-id service (com.google.firebase.iid, not served): a Service that
// calls onTokenRefresh() when started.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        FirebaseInstanceId.context = getApplicationContext();
        onTokenRefresh();
        return START_NOT_STICKY;
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
