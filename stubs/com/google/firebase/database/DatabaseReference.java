// Stand-in for Firebase Realtime Database: a location in the in-process tree of FirebaseDatabase.
// Writes apply at once; their listeners and completion callbacks run later on the main thread.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** path may hold several segments ("a/b/c"); leading, trailing and doubled '/' are ignored. */
    public DatabaseReference child(String pathString) {
        List<String> full = new ArrayList<>(path);
        full.addAll(FirebaseDatabase.parsePath(pathString, path.isEmpty()));
        return new DatabaseReference(database, full);
    }

    /** A child with a new, unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.newPushKey());
    }

    /** Everything is already held in memory, so there is nothing to keep synced. */
    public void keepSynced(boolean keepSynced) {
    }

    /** Sets each key's value under this location; a key may be a path ("a/b"), a null value removes. */
    public void updateChildren(Map<String, Object> update, final CompletionListener listener) {
        List<List<String>> paths = new ArrayList<>();
        List<Object> nodes = new ArrayList<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            List<String> full = new ArrayList<>(path);
            full.addAll(FirebaseDatabase.parsePath(e.getKey(), false));
            paths.add(full);
            nodes.add(FirebaseDatabase.toNode(e.getValue()));
        }
        database.write(paths, nodes);
        complete(listener);
    }

    public Task<Void> removeValue() {
        remove();
        return Tasks.forResult(null);
    }

    public void removeValue(CompletionListener listener) {
        remove();
        complete(listener);
    }

    private void remove() {
        database.write(Collections.singletonList(path), Collections.singletonList((Object) null));
    }

    private void complete(final CompletionListener listener) {
        if (listener == null) return;
        database.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    /** Called with the current value, then again each time the value here changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, true);
        return listener;
    }

    /** Called once, with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, false);
    }
}
