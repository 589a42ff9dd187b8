// Stand-in for Firebase Realtime Database: an in-process tree (maps of maps with String, Long,
// Double and Boolean leaves) that stores, reads, updates and removes values and calls value
// listeners on change. Nothing leaves the process; ".info/connected" always reads true.
// One tree per default FirebaseApp: after FirebaseApp.clearInstancesForTest() and a new
// initializeApp, getInstance() starts an empty tree with no listeners.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseApp instanceApp;
    private static FirebaseDatabase instance;

    /** The tree: null when empty. Inner nodes are TreeMaps that are never changed once in the tree (each write copies the maps along its path). */
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instanceApp != app) {
            instance = new FirebaseDatabase();
            instanceApp = app;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, parsePath(path, true));
    }

    // ---- tree ----

    /** Child keys in the order listeners see them: integer keys by value first, then the rest as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long ia = asIndex(a);
            Long ib = asIndex(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    static Long asIndex(String key) {
        if (key.isEmpty() || key.length() > 10) return null;
        if (key.length() > 1 && key.charAt(0) == '0') return null;
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) < '0' || key.charAt(i) > '9') return null;
        }
        long v = Long.parseLong(key);
        return v <= Integer.MAX_VALUE ? v : null;
    }

    /** Splits a path on '/', skipping empty segments, and checks each key. */
    static List<String> parsePath(String path, boolean fromRoot) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            boolean info = fromRoot && segments.isEmpty() && s.equals(".info");
            if (!info) checkKey(s, path);
            segments.add(s);
        }
        return segments;
    }

    static void checkKey(String key, String where) {
        if (key.isEmpty()) throw new DatabaseException("Invalid key: empty key in '" + where + "'");
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 32 || c == 127) {
                throw new DatabaseException("Invalid key '" + key + "' in '" + where + "': keys may not contain '/', '.', '#', '$', '[', ']' or control characters");
            }
        }
    }

    /** A caller's value as a tree node: integers become Long, decimals Double, lists index-keyed maps; null and empty maps/lists mean "nothing". */
    static Object toNode(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Map keys must be Strings, got " + e.getKey());
                String key = (String) e.getKey();
                checkKey(key, key);
                Object child = toNode(e.getValue());
                if (child != null) node.put(key, child);
            }
        } else if (value instanceof Iterable) {
            int i = 0;
            for (Object item : (Iterable<?>) value) {
                Object child = toNode(item);
                if (child != null) node.put(String.valueOf(i), child);
                i++;
            }
        } else {
            throw new DatabaseException("Cannot store a value of type " + value.getClass().getName());
        }
        return node.isEmpty() ? null : node;
    }

    static Object nodeAt(Object node, List<String> path, int from) {
        for (int i = from; i < path.size() && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
        }
        return node;
    }

    private Object read(List<String> path) {
        if (!path.isEmpty() && path.get(0).equals(".info")) {
            TreeMap<String, Object> info = new TreeMap<>(KEY_ORDER);
            info.put("connected", Boolean.TRUE);
            return nodeAt(info, path, 1);
        }
        return nodeAt(root, path, 0);
    }

    @SuppressWarnings("unchecked")
    private static Object replace(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<>((SortedMap<String, Object>) node)
                : new TreeMap<String, Object>(KEY_ORDER);
        Object child = replace(copy.get(path.get(i)), path, i + 1, value);
        if (child == null) copy.remove(path.get(i)); else copy.put(path.get(i), child);
        return copy.isEmpty() ? null : copy;
    }

    /** Puts each node (null removes) at its absolute path, then tells the listeners whose value changed. */
    synchronized void write(List<List<String>> paths, List<Object> nodes) {
        Object newRoot = root;
        for (int i = 0; i < paths.size(); i++) {
            if (!paths.get(i).isEmpty() && paths.get(i).get(0).equals(".info")) {
                throw new DatabaseException("Cannot write to .info");
            }
            newRoot = replace(newRoot, paths.get(i), 0, nodes.get(i));
        }
        root = newRoot;
        for (Registration r : registrations) {
            Object now = read(r.path);
            if (now != r.last && !Objects.equals(now, r.last)) {
                r.last = now;
                deliver(r.listener, r.path, now);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean persistent) {
        Object now = read(path);
        if (persistent) registrations.add(new Registration(path, listener, now));
        deliver(listener, path, now);
    }

    private void deliver(final ValueEventListener listener, List<String> path, Object node) {
        final DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    /** Every callback reaches the caller on the main thread, after the call that caused it has returned. */
    void post(Runnable r) {
        mainHandler.post(r);
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener, Object last) {
            this.path = path;
            this.listener = listener;
            this.last = last;
        }
    }

    // ---- push keys: 8 characters of time then 12 random ones, so keys sort in creation order ----

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();
    private static long lastPushTime = -1;
    private static final int[] lastTail = new int[12];

    static synchronized String newPushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            // same millisecond: count up the random tail so keys stay unique and ordered
            int i = lastTail.length - 1;
            while (i >= 0 && lastTail[i] == 63) lastTail[i--] = 0;
            if (i >= 0) lastTail[i]++;
        } else {
            lastPushTime = now;
            for (int i = 0; i < lastTail.length; i++) lastTail[i] = RANDOM.nextInt(64);
        }
        char[] key = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_CHARS.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < lastTail.length; i++) key[8 + i] = PUSH_CHARS.charAt(lastTail[i]);
        return new String(key);
    }
}
