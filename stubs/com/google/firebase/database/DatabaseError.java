// Stand-in for Firebase Realtime Database: the error type of its callbacks. The in-process tree
// has no server to refuse a write or a read, so its callbacks always pass null where this goes.
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
