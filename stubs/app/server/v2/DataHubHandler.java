// Stand-in for the maker's push-server reply parser (not served): no server, so no reply comes.
package app.server.v2;

import android.content.Context;

public class DataHubHandler {

    public void parseFCMData(Context context, String response) {
        // Only a server's reply reaches here, and EngineApiController has none.
    }
}
