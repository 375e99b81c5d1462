package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's PhoneAuthCredential: a verification id with its code.
 */
public class PhoneAuthCredential {
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
