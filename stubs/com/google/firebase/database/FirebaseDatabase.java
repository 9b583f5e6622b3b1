// Stand-in for the Firebase Realtime Database client: one in-process database, shared by every instance,
// whose starting content is the resource /firebase-database.json; callbacks are posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final List<Registration> registrations = new ArrayList<>();
    private static Object root; // see Mapper for the shape of the tree; nodes are never changed, only replaced
    private static boolean loaded;
    private static int generation; // bumped by resetForTests so callbacks still queued are dropped

    private static final class Registration {
        final List<String> path;
        final int limit;
        final Object listener;
        final boolean once;
        Object seen; // what the listener has been told: the value, or for child listeners the map of children it knows

        Registration(Query query, Object listener, boolean once) {
            this.path = query.path;
            this.limit = query.limit;
            this.listener = listener;
            this.once = once;
        }
    }

    private FirebaseDatabase() {
    }

    /** The database; the same one for every URL. */
    public static FirebaseDatabase getInstance(String url) {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    /** Drops all data and listeners; the next use starts again from /firebase-database.json. */
    public static synchronized void resetForTests() {
        registrations.clear();
        root = null;
        loaded = false;
        generation++;
    }

    private static Object root() {
        if (!loaded) {
            loaded = true;
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    root = Mapper.toTree(new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8)));
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Can't read /firebase-database.json", e);
            }
        }
        return root;
    }

    private static Object valueAt(List<String> path) {
        Object node = root();
        for (String key : path) node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return node;
    }

    static synchronized void write(Map<List<String>, Object> writes, DatabaseReference.CompletionListener listener, DatabaseReference ref) {
        Object tree = root();
        for (Map.Entry<List<String>, Object> e : writes.entrySet()) tree = with(tree, e.getKey(), 0, e.getValue());
        root = tree;
        for (Registration r : new ArrayList<>(registrations)) if (!r.once) tell(r, false);
        if (listener != null) {
            int gen = generation;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (gen == generation) listener.onComplete(null, ref);
            });
        }
    }

    /** A copy of node with value at path (null removes it, and parents left empty go too). */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        if (value == null && !(node instanceof Map)) return node;
        TreeMap<String, Object> map = Mapper.newMap();
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(i);
        Object child = with(map.get(key), path, i + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    static synchronized void listen(Query query, Object listener, boolean once) {
        Registration r = new Registration(query, listener, once);
        registrations.add(r);
        tell(r, true);
    }

    static synchronized void unlisten(List<String> path, Object listener) {
        registrations.removeIf(r -> r.listener == listener && r.path.equals(path));
    }

    /** Posts the callbacks for what changed since the listener was last told (everything, the first time). */
    @SuppressWarnings("unchecked")
    private static void tell(Registration r, boolean first) {
        Object now = valueAt(r.path);
        if (r.listener instanceof ValueEventListener) {
            if (first || !Objects.equals(r.seen, now)) {
                DataSnapshot snapshot = new DataSnapshot(now);
                post(r, () -> ((ValueEventListener) r.listener).onDataChange(snapshot));
            }
            r.seen = now;
            return;
        }
        TreeMap<String, Object> after = Mapper.newMap();
        if (now instanceof Map) after.putAll((Map<String, Object>) now);
        while (r.limit > 0 && after.size() > r.limit) after.pollFirstEntry();
        Map<String, Object> before = first ? Collections.emptyMap() : (Map<String, Object>) r.seen;
        r.seen = after;
        ChildEventListener listener = (ChildEventListener) r.listener;
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (!after.containsKey(e.getKey())) {
                DataSnapshot snapshot = new DataSnapshot(e.getValue());
                post(r, () -> listener.onChildRemoved(snapshot));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : after.entrySet()) {
            DataSnapshot snapshot = new DataSnapshot(e.getValue());
            String previousKey = previous;
            if (!before.containsKey(e.getKey())) post(r, () -> listener.onChildAdded(snapshot, previousKey));
            else if (!Objects.equals(before.get(e.getKey()), e.getValue())) post(r, () -> listener.onChildChanged(snapshot, previousKey));
            previous = e.getKey();
        }
    }

    /** Runs the callback on the main thread later, unless the listener is removed (or was a single-value one, already told) by then. */
    private static void post(Registration r, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (FirebaseDatabase.class) {
                if (!registrations.contains(r)) return;
                if (r.once) registrations.remove(r);
            }
            callback.run();
        });
    }
}
