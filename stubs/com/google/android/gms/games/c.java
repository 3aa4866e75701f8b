// Stand-in for the Play Games entry point: its API, scope, parts and the connected games service.
package com.google.android.gms.games;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.i;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.p;
import com.google.android.gms.common.api.r;
import com.google.android.gms.common.api.t;
import com.google.android.gms.common.internal.n;
import com.google.android.gms.games.internal.d;

public final class c
{
    public static final String b = "https://www.googleapis.com/auth/games";

    /**
     * The Games API: its client is the games service.
     */
    public static final k c = new k()
    {
        @Override
        public int a()
        {
            return 1;
        }

        @Override
        public i a(Context context, Looper looper, n settings, Object options, r callbacks, t failedListener)
        {
            return new d(context);
        }
    };

    public static final com.google.android.gms.games.achievement.c g = new com.google.android.gms.games.internal.a.a();
    public static final com.google.android.gms.games.a.m j = new com.google.android.gms.games.internal.a.n();
    public static final o o = new com.google.android.gms.games.internal.a.w();

    public static d a(p client)
    {
        return (d) client.a(c);
    }

    /**
     * Null while the client is not connected.
     */
    public static d a(p client, boolean required)
    {
        return client.d() ? a(client) : null;
    }
}
