// Stand-in for Firebase Realtime Database: thrown for an invalid key or path and for a value the
// tree cannot hold.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
