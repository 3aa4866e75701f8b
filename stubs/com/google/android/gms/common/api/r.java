// Stand-in for Google Play services' connection callbacks handed to an API's client.
package com.google.android.gms.common.api;

public interface r
{
}
