// Stand-in for Google Play services' GoogleApiClient (a sign-in service, not part of this
// project): the connection that GameHelper hands out.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
