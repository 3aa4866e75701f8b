// Stand-in for Play Games' loaded player score result (null score when the player has none).
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.z;

public interface o extends z
{
    e c();
}
