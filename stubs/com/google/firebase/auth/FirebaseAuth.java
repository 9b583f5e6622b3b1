// Stand-in for Firebase Authentication's FirebaseAuth (not served by any registry): one per
// process, signed out at first; signing in with any credential always succeeds. Auth state
// listeners hear the current state when added and again after each sign-in, on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth firebaseAuth);
    }

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(() -> listener.onAuthStateChanged(this));
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * The returned task is already complete, unlike Firebase, where the sign-in finishes later.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user = new FirebaseUser(credential.getUid());
        List<AuthStateListener> toNotify;
        synchronized (this) {
            currentUser = user;
            toNotify = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : toNotify) {
            mainHandler.post(() -> listener.onAuthStateChanged(this));
        }
        return Tasks.forResult(new AuthResult());
    }
}
