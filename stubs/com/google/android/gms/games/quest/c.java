// Stand-in for Play Games' quests part.
package com.google.android.gms.games.quest;

public interface c
{
}
