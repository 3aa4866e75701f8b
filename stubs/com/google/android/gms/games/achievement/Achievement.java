// Stand-in for a Play Games achievement, as the games service keeps it.
package com.google.android.gms.games.achievement;

public final class Achievement
{
    public final String id;
    /**
     * 0 standard, 1 incremental.
     */
    public final int type;
    public final int total;
    public int steps;

    public Achievement(String id, int type, int total)
    {
        this.id = id;
        this.type = type;
        this.total = total;
    }

    public String b()
    {
        return id;
    }

    public int c()
    {
        return type;
    }

    /**
     * The name: ids are plain names here.
     */
    public String d()
    {
        return id;
    }

    public String e()
    {
        return "";
    }

    /**
     * 0 unlocked, 1 revealed.
     */
    public int m()
    {
        return steps >= total ? 0 : 1;
    }

    public int n()
    {
        return steps;
    }
}
