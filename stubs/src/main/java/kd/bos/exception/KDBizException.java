package kd.bos.exception;

/**
 * Stand-in for the platform's business exception: its message is the error text.
 */
public class KDBizException extends RuntimeException {
    public KDBizException(BosErrorCode errorCode, String message) {
        super(message);
    }
}
