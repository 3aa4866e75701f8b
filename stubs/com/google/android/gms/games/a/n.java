// Stand-in for a releasable Play Games leaderboards result.
package com.google.android.gms.games.a;

import com.google.android.gms.common.api.z;

public interface n extends z
{
    void a();
}
