// Stand-in for Play Games' achievements part.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.w;

public interface c
{
    Intent a(p client);

    w a(p client, String id);

    w a(p client, String id, int steps);

    w a(p client, boolean forceReload);
}
