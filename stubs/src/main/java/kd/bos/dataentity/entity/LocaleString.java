package kd.bos.dataentity.entity;

/**
 * Stand-in for the platform's localized string: one locale.
 */
public class LocaleString {
    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
