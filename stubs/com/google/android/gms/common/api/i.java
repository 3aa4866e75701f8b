// Stand-in for Google Play services' client of one API, built on connect by that API's builder k.
package com.google.android.gms.common.api;

public interface i
{
}
