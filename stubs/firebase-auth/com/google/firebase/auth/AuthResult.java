package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult: the result of a successful sign-in.
 */
public interface AuthResult {
}
