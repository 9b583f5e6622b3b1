// Stand-in for Firebase Authentication's PlayGamesAuthProvider (not served by any registry): any
// server auth code, even null, gives a credential for a new user with a fresh uid.
package com.google.firebase.auth;

import java.util.UUID;

public final class PlayGamesAuthProvider {
    public static AuthCredential getCredential(String serverAuthCode) {
        return new AuthCredential("uid-" + UUID.randomUUID());
    }
}
