// Stand-in for Google Play Games' PlayersClient (not served by any registry): gives the current
// player at once.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class PlayersClient {
    private final String playerName;

    PlayersClient(String playerName) {
        this.playerName = playerName;
    }

    public Task<Player> getCurrentPlayer() {
        Player player = () -> playerName;
        return Tasks.forResult(player);
    }
}
