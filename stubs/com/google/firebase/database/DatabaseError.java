// Stand-in for the Firebase Realtime Database client: an error handed to onCancelled (the local database never fails).
package com.google.firebase.database;

public abstract class DatabaseError {
    public abstract String getMessage();
}
