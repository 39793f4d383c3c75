package kd.bos.entity;

/**
 * Stand-in for the platform's permission control type of an entity: the property of its main org.
 */
public class PermissionControlType {
    private final String mainOrg;

    public PermissionControlType(String mainOrg) {
        this.mainOrg = mainOrg;
    }
}
