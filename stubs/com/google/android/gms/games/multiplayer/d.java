// Stand-in for Play Games' invitations part.
package com.google.android.gms.games.multiplayer;

public interface d
{
}
