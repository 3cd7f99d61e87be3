/*
 * Gives the connectivity check a second, nested name: isOnline only forwards the context to
 * CheckinternetConnection.
 */
package jn.app.countryallinone.Service;

import android.content.Context;

public class Utils {

    public static class Operations {

        /**
         * Same answer as CheckinternetConnection.isConnectionAvailable.
         */
        public static boolean isOnline(Context context) {
            return CheckinternetConnection.isConnectionAvailable(context);
        }
    }
}
