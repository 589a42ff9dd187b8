// Stand-in for Firebase Auth: a plain sign-in service kept in memory. Anonymous accounts, e-mail
// and password accounts (an anonymous account gets its e-mail by linking a credential), sign in,
// sign out and the listeners. Listeners are called on the main thread, once when added and after
// each sign-in or sign-out. No e-mail is ever sent.
// Accounts belong to the default FirebaseApp: when that app is replaced (FirebaseApp
// .clearInstancesForTest() then initializeApp), every instance starts again with no account, no
// signed-in user and no listener.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public interface IdTokenListener {
        void onIdTokenChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Handler mainHandler;
    private FirebaseApp app;
    private final Map<String, FirebaseUser> usersByEmail = new HashMap<>();
    private final List<AuthStateListener> authStateListeners = new ArrayList<>();
    private final List<IdTokenListener> idTokenListeners = new ArrayList<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        INSTANCE.checkApp();
        return INSTANCE;
    }

    private synchronized void checkApp() {
        FirebaseApp current = FirebaseApp.getInstance();
        if (current != app) {
            app = current;
            mainHandler = new Handler(Looper.getMainLooper());
            usersByEmail.clear();
            authStateListeners.clear();
            idTokenListeners.clear();
            currentUser = null;
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        checkApp();
        return currentUser;
    }

    /** Keeps the signed-in anonymous user; otherwise signs in a new anonymous account. */
    public synchronized Task<AuthResult> signInAnonymously() {
        checkApp();
        if (currentUser == null || !currentUser.isAnonymous()) {
            signIn(new FirebaseUser(this, newUid()));
        }
        return Tasks.forResult(new AuthResult());
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        checkApp();
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        if (!EMAIL.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The e-mail address is badly formatted."));
        }
        FirebaseUser user = usersByEmail.get(normalize(email));
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no account with this e-mail address."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is wrong."));
        }
        signIn(user);
        return Tasks.forResult(new AuthResult());
    }

    /** Succeeds for a known e-mail address; this stand-in sends nothing. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        checkApp();
        if (!EMAIL.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The e-mail address is badly formatted."));
        }
        if (!usersByEmail.containsKey(normalize(email))) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no account with this e-mail address."));
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        checkApp();
        if (currentUser != null) signIn(null);
    }

    public synchronized void addAuthStateListener(AuthStateListener listener) {
        checkApp();
        authStateListeners.add(listener);
        notifyAuthState(listener);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        checkApp();
        authStateListeners.remove(listener);
    }

    public synchronized void addIdTokenListener(IdTokenListener listener) {
        checkApp();
        idTokenListeners.add(listener);
        notifyIdToken(listener);
    }

    public synchronized void removeIdTokenListener(IdTokenListener listener) {
        checkApp();
        idTokenListeners.remove(listener);
    }

    // ---- used by FirebaseUser ----

    synchronized boolean isSignedIn(FirebaseUser user) {
        checkApp();
        return currentUser == user;
    }

    /** Gives an anonymous user an e-mail and password; the address must be free. */
    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        checkApp();
        String email = normalize(credential.email);
        if (!user.isAnonymous()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "This account already has an e-mail address."));
        }
        if (!EMAIL.matcher(credential.email).matches()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The e-mail address is badly formatted."));
        }
        if (credential.password.length() < 6) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The password must be at least 6 characters long."));
        }
        if (usersByEmail.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_EMAIL_ALREADY_IN_USE", "This e-mail address is already used by another account."));
        }
        user.email = email;
        user.password = credential.password;
        usersByEmail.put(email, user);
        // same user, new credentials: the token listeners hear of it, the auth state ones do not
        for (IdTokenListener l : idTokenListeners) notifyIdToken(l);
        return Tasks.forResult(new AuthResult());
    }

    // ---- internals ----

    private void signIn(FirebaseUser user) {
        currentUser = user;
        for (AuthStateListener l : authStateListeners) notifyAuthState(l);
        for (IdTokenListener l : idTokenListeners) notifyIdToken(l);
    }

    /** Runs on the main thread later, and only if the listener is still registered then. */
    private void notifyAuthState(final AuthStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseAuth.this) {
                    if (!authStateListeners.contains(listener)) return;
                }
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    private void notifyIdToken(final IdTokenListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (FirebaseAuth.this) {
                    if (!idTokenListeners.contains(listener)) return;
                }
                listener.onIdTokenChanged(FirebaseAuth.this);
            }
        });
    }

    private static String normalize(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        StringBuilder sb = new StringBuilder(28);
        for (int i = 0; i < 28; i++) sb.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        return sb.toString();
    }
}
