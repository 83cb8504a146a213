// Stand-in for the maker's push-registration client (not served): there is no server, so every request fails.
package app.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.rest.request.DataRequest;

public class EngineApiController {
    private static final int NO_SERVER = -1;

    private final Response response;

    public EngineApiController(Context context, Response response, int requestType) {
        this.response = response;
    }

    /** There is no server to send the token to, so it is not kept. */
    public void setFCMTokens(String token) {
    }

    /**
     * The token can't be sent: answers onErrorObtained on the main thread.
     */
    public void getGCMIDRequest(DataRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                response.onErrorObtained("no server", NO_SERVER);
            }
        });
    }
}
