// Stand-in for Firebase Storage: one path of the in-memory store. Each call does its work at once
// and returns a completed Task; the Task's listeners run on the main thread.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {

    private static final String NOT_FOUND = "Object does not exist at location.";

    private final FirebaseStorage storage;
    private final String name;

    StorageReference(FirebaseStorage storage, String name) {
        this.storage = storage;
        this.name = name;
    }

    /** Stores a copy of the bytes, replacing what the path held. */
    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes, StorageMetadata metadata) {
        synchronized (storage.objects) {
            storage.objects.put(name, bytes.clone());
        }
        return Tasks.forResult(new UploadTask.TaskSnapshot(new StorageMetadata(name, metadata.contentType)));
    }

    /** A copy of the stored bytes; fails when nothing is stored or there are more than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes;
        synchronized (storage.objects) {
            bytes = storage.objects.get(name);
        }
        if (bytes == null) return Tasks.forException(new StorageException(NOT_FOUND));
        if (bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException("The object is larger than the " + maxDownloadSizeBytes + " bytes allowed."));
        }
        return Tasks.forResult(bytes.clone());
    }

    public Task<Void> delete() {
        byte[] removed;
        synchronized (storage.objects) {
            removed = storage.objects.remove(name);
        }
        if (removed == null) return Tasks.forException(new StorageException(NOT_FOUND));
        return Tasks.forResult(null);
    }
}
