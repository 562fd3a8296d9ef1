package com.obderen.transport;

/**
 * Permission names are prefixed with the package name and must equal those declared in the app
 * manifest.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Used for permission to register for push messages from GCM and receive push messages from GCM.
        */
        public static final String C2D_MESSAGE="com.obderen.transport.permission.C2D_MESSAGE";
        /**
         * Allows an application to receive data from Google Maps.
        */
        public static final String MAPS_RECEIVE="com.obderen.transport.permission.MAPS_RECEIVE";
    }
}
