// Stand-in for Firebase Auth: the result of FirebaseUser.getIdToken. This sign-in service talks to
// no server, so there is no token to carry; the callers only check that the task exists.
package com.google.firebase.auth;

public class GetTokenResult {

    GetTokenResult() {
    }
}
