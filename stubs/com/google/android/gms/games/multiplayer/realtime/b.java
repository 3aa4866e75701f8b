// Stand-in for Play Games' real-time multiplayer part.
package com.google.android.gms.games.multiplayer.realtime;

public interface b
{
}
