package kd.bos.exception;

/**
 * Stand-in for the platform's error codes.
 */
public enum BosErrorCode {
    oAuthSecurity
}
