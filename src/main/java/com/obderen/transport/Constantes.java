package com.obderen.transport;

import android.content.Context;
import android.content.Intent;

public class Constantes {
	
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String BASE_URL = "http://server.example:8080/apTransport/";
    
    /**
     * Intent used to display a message in the screen.
     */
   public static final String DISPLAY_MESSAGE_ACTION = "com.obderen.transport.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";
    /**
     * Differs from CommonUtilities.TAG, so log filters must match both tags.
     */
    static final String TAG = "GCM";
    
    public static final String flurryKey = "YOUR_FLURRY_API_KEY";
    
    
    /**
     * Sends the same action and extra key as CommonUtilities.displayMessage, so one receiver
     * handles messages from both.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
