package kd.bos.permission.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the platform's field rule: the fields that cannot be read and cannot be written.
 */
public class FieldControlRule {
    private Set<String> canNotReadFields = new HashSet<>();
    private Set<String> canNotWriteFields = new HashSet<>();

    public Set<String> getCanNotReadFields() {
        return canNotReadFields;
    }

    public Set<String> getCanNotWriteFields() {
        return canNotWriteFields;
    }
}
