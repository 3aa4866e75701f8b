// Stand-in for Play Games' updated achievement result.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.z;

public interface e extends z
{
    String a();
}
