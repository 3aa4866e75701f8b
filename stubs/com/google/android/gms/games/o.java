// Stand-in for Play Games' players part.
package com.google.android.gms.games;

import com.google.android.gms.common.api.p;

public interface o
{
    Player a(p client);
}
