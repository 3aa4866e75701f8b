/*
 * Returns whatever Player com.google.android.gms.games.c.a(client).s() yields, with no caching or
 * checks of its own.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.Player;

public final class w
    implements com.google.android.gms.games.o
{

    public w()
    {
    }

    @Override
    public Player a(com.google.android.gms.common.api.p client)
    {
        return com.google.android.gms.games.c.a(client).s();
    }
}
