// Stand-in for the Firebase Realtime Database client: a location in the database, to read and write.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DatabaseReference extends Query {
    private static long lastPushId;

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(List<String> path) {
        super(Collections.unmodifiableList(path), 0);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(new ArrayList<>());
    }

    /** The location at a path below this one; the path may contain '/'. */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(join(path, pathString));
    }

    /** A new child whose key sorts after every key pushed before: '-' and 19 digits (time in microseconds, made unique). */
    public DatabaseReference push() {
        long id;
        synchronized (DatabaseReference.class) {
            id = lastPushId = Math.max(System.currentTimeMillis() * 1000, lastPushId + 1);
        }
        return child(String.format(Locale.ROOT, "-%019d", id));
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    /** Replaces the data here (null removes it); data objects are stored through their public fields. */
    public void setValue(Object value, CompletionListener listener) {
        FirebaseDatabase.write(Collections.singletonMap(path, Mapper.toTree(value)), listener, this);
    }

    /** Sets each value at its '/'-separated path relative to this location, all at once. */
    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<List<String>, Object> writes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) writes.put(join(path, e.getKey()), Mapper.toTree(e.getValue()));
        FirebaseDatabase.write(writes, listener, this);
    }

    private static List<String> join(List<String> path, String pathString) {
        List<String> joined = new ArrayList<>(path);
        for (String key : pathString.split("/")) if (!key.isEmpty()) joined.add(key);
        return joined;
    }
}
