// Stand-in for the Firebase Realtime Database client: a location (or its last n children) that listeners can watch.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;
    final int limit; // 0: all children

    Query(List<String> path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    /** Only the last {@code limit} children in key order. */
    public Query limitToLast(int limit) {
        return new Query(path, limit);
    }

    /** Hears the current value now and again after each change. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    /** Hears the current value once. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
    }

    /** Hears each existing child in key order, then the children added, changed and removed later. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }
}
