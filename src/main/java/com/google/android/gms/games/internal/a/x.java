/*
 * Declares only a no-argument constructor and no methods of its own.
 */
package com.google.android.gms.games.internal.a;

public final class x
    implements com.google.android.gms.games.quest.c
{

    public x()
    {
    }
}
