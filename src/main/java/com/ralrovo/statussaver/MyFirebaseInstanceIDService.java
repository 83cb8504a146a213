/*
 * On each Firebase Instance ID token refresh, reads the current token, saves it with
 * GCMPreferences and sends it to a server request through EngineApiController. A successful
 * response is passed as text to DataHubHandler.parseFCMData. An error clears the registered flag
 * through setGCMRegister(false). onTokenRefresh assigns mHandler and preferences before requestGCM
 * runs, and both callbacks use them.
 */
package com.ralrovo.statussaver;

import app.fcm.GCMPreferences;
import app.rest.request.DataRequest;
import app.server.v2.DataHubHandler;
import app.socket.EngineApiController;
import app.socket.Response;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private DataHubHandler mHandler;


    private GCMPreferences preferences;

    public MyFirebaseInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        preferences = new GCMPreferences(MyFirebaseInstanceIDService.this);
        String myToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("EngineHandler.doGCMRequest my token refreshed" + " " + myToken);
        // The token is stored before the request, so it is kept even if the server call fails.
        preferences.setGCMID(myToken);
        mHandler = new DataHubHandler();
        requestGCM(myToken);
    }

    private void requestGCM(String token) {
        DataRequest mRequestClass = new DataRequest();
        EngineApiController mApiController = new EngineApiController(getApplicationContext(), new Response() {
            @Override
            public void onResponseObtained(Object response, int responsecode, boolean success) {
                // Calls toString on the response object, so a null response would throw here.
                mHandler.parseFCMData(getApplicationContext(), response.toString());
            }

            @Override
            public void onErrorObtained(String error, int errorCode) {
                System.out.println("response GCM Failed receiver " + error);
                preferences.setGCMRegister(false);
            }
        }, 2);
        // The token is given to the controller before the request is issued, so getGCMIDRequest
        // can send it.
        mApiController.setFCMTokens(token);
        mApiController.getGCMIDRequest(mRequestClass);
    }
}
