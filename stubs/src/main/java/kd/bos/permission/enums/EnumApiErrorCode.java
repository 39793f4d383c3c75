package kd.bos.permission.enums;

/**
 * Stand-in for the platform's permission API error codes.
 */
public enum EnumApiErrorCode {
    CODE_35000("35000");

    private final String code;

    EnumApiErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
