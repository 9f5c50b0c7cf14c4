// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): the status
// codes GoogleApiAvailability answers with. Only the members the app and the stand-in use.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
