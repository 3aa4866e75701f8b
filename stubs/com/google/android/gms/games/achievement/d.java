// Stand-in for Play Games' loaded achievements result.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.z;

public interface d extends z
{
    a c();
}
