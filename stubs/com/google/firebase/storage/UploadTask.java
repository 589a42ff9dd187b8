// Stand-in for Firebase Storage: holds the type of a finished upload's result. The upload itself is
// the Task that StorageReference.putBytes returns.
package com.google.firebase.storage;

public class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        private final StorageMetadata metadata;

        TaskSnapshot(StorageMetadata metadata) {
            this.metadata = metadata;
        }

        /** The stored file's metadata, with its path. */
        public StorageMetadata getMetadata() {
            return metadata;
        }
    }
}
