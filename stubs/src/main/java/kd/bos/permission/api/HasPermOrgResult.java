package kd.bos.permission.api;

import java.util.Set;

/**
 * Stand-in for the platform's org scope: every org, or the orgs listed.
 */
public class HasPermOrgResult {
    private boolean allOrgPerm;
    private Set<Long> hasPermOrgs;

    public HasPermOrgResult(boolean allOrgPerm, Set<Long> hasPermOrgs) {
        this.allOrgPerm = allOrgPerm;
        this.hasPermOrgs = hasPermOrgs;
    }
}
