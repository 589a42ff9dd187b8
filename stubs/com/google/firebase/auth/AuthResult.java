// Stand-in for Firebase Auth: the result of a successful sign-in or link. The callers only look at
// whether the task succeeded; the signed-in user is FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
