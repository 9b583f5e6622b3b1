// Stand-in for the Firebase Realtime Database client: an error handed to onCancelled (the local database never fails).
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
