// Stand-in for Google Play services' result.
package com.google.android.gms.common.api;

public interface z
{
    Status b();
}
