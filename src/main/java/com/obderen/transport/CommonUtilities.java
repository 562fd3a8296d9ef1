package com.obderen.transport;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class holding the push server settings and UI message broadcasting.
 */
public final class CommonUtilities {

    /**
     * URL of the push registration server.
     */
    static final String SERVER_URL = "http://server.example/push.dialtransport/server.php";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Dial Transport GCM";

    /**
     * Intent used to display a message in the screen.
     */
   public static final String DISPLAY_MESSAGE_ACTION = "com.obderen.transport.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // The key comes from getExtraMessage so sender and receiver share one constant, "message",
        // which matches Constantes.EXTRA_MESSAGE.
        intent.putExtra(getExtraMessage(), message);
        context.sendBroadcast(intent);
    }
    /**
     * Public so receivers outside this package can read the extra written by displayMessage.
     */
    public static String getExtraMessage() {
        return EXTRA_MESSAGE;
       }

}
