// Stand-in for Firebase Realtime Database: the value listener that DatabaseReference calls on the
// main thread.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    /** Never called by the in-process tree: it has no rules that could refuse a read. */
    void onCancelled(DatabaseError error);
}
