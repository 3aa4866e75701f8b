// Stand-in for a Play Games player.
package com.google.android.gms.games;

public class Player
{
    private final String name;

    public Player(String name)
    {
        this.name = name;
    }

    public String c()
    {
        return name;
    }
}
