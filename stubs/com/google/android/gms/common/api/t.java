// Stand-in for Google Play services' connection failure listener handed to an API's client.
package com.google.android.gms.common.api;

public interface t
{
}
