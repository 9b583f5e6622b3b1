// Stand-in for Google Play Games' Games entry point (not served by any registry): the current
// player is named after the signed-in Google account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    public static PlayersClient getPlayersClient(Activity activity, GoogleSignInAccount account) {
        return new PlayersClient(playerName(account));
    }

    // The account's display name if it has one, else the part of its email before '@'.
    private static String playerName(GoogleSignInAccount account) {
        String name = account.getDisplayName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        String email = account.getEmail();
        if (email == null) {
            return null;
        }
        int at = email.indexOf('@');
        return at >= 0 ? email.substring(0, at) : email;
    }
}
