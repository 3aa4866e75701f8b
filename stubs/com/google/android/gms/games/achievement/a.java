// Stand-in for Play Games' achievement buffer.
package com.google.android.gms.games.achievement;

import java.util.Iterator;
import java.util.List;

public final class a implements Iterable<Achievement>
{
    private final List<Achievement> achievements;

    public a(List<Achievement> achievements)
    {
        this.achievements = achievements;
    }

    @Override
    public Iterator<Achievement> iterator()
    {
        return achievements.iterator();
    }

    /**
     * Releases the buffer.
     */
    public void c()
    {
        // Empties the constructor's own list, not a copy.
        achievements.clear();
    }
}
