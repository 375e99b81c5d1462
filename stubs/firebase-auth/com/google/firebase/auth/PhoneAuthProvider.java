package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Authentication's PhoneAuthProvider (no SMS is sent from here): it issues
 * a verification id and a random 6-digit code for the number, reports the id through onCodeSent,
 * then hands the code back through onVerificationCompleted, as a phone that reads its own SMS.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    /**
     * The phoneNumber, timeout and unit are ignored in this stub, and onVerificationFailed is
     * never called; Firebase sends the SMS to that number and uses the timeout to bound
     * auto-retrieval.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        final String code = String.format("%06d", random.nextInt(1000000));
        issuedCodes.put(verificationId, code);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
                callbacks.onVerificationCompleted(new PhoneAuthCredential(verificationId, code));
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null) throw new IllegalArgumentException("verificationId must not be null");
        return new PhoneAuthCredential(verificationId, code);
    }

    boolean issued(PhoneAuthCredential credential) {
        return credential.verificationId != null
                && credential.getSmsCode() != null
                && credential.getSmsCode().equals(issuedCodes.get(credential.verificationId));
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException exception);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
