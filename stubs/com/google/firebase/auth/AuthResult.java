// Stand-in for Firebase Authentication's AuthResult (not served by any registry): the result of a
// sign-in, which the app does not read.
package com.google.firebase.auth;

public final class AuthResult {
}
