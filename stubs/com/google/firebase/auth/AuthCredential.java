// Stand-in for Firebase Authentication's AuthCredential (not served by any registry): carries the
// uid of the user that signing in with it gives.
package com.google.firebase.auth;

public final class AuthCredential {
    private final String uid;

    AuthCredential(String uid) {
        this.uid = uid;
    }

    String getUid() {
        return uid;
    }
}
