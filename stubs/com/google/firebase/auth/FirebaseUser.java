// Stand-in for Firebase Auth: one account of the in-memory sign-in service. It is anonymous until
// an e-mail credential is linked to it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String uid;
    String email;
    String password;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** null for an anonymous account. */
    public String getEmail() {
        return email;
    }

    public boolean isAnonymous() {
        return email == null;
    }

    /** Succeeds while this user is the signed-in one. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (!auth.isSignedIn(this)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_SIGNED_IN", "This user is not signed in."));
        }
        return Tasks.forResult(new GetTokenResult());
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }
}
