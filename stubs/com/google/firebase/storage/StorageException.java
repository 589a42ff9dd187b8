// Stand-in for Firebase Storage: why a read or delete failed, e.g. "Object does not exist at
// location." when nothing is stored at the path.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {

    StorageException(String message) {
        super(message);
    }
}
