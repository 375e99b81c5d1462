package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not served): signs in
 * with a phone credential only when PhoneAuthProvider issued its verification id with that code.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        if (PhoneAuthProvider.getInstance().issued(credential)) {
            return Tasks.forResult(new AuthResult() { });
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid."));
    }
}
