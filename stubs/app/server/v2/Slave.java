// Stand-in for the maker's ad server values and billing (not served): no ad spacing, unpaid.
package app.server.v2;

import android.content.Context;

public class Slave {
    /** The server's ad spacing: "" as no server sets it, so no ad rows. */
    public static String ETC_5 = "";

    /** Billing answer: unpaid. Only a test's own call sets this. */
    public static boolean purchased = false;

    public static boolean hasPurchased(Context context) {
        return purchased;
    }
}
