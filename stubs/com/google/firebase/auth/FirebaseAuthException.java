// Stand-in for Firebase Auth: the failure of a sign-in, link or reset e-mail, with an error code
// such as ERROR_WRONG_PASSWORD, ERROR_USER_NOT_FOUND, ERROR_INVALID_EMAIL, ERROR_WEAK_PASSWORD or
// ERROR_EMAIL_ALREADY_IN_USE, and a message meant for the user.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
