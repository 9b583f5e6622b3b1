// Stand-in for Google Play Games' Player (not served by any registry): just the player's name.
package com.google.android.gms.games;

public interface Player {
    String getDisplayName();
}
