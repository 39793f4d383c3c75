package kd.bos.permission.api;

import java.util.Set;

/**
 * Stand-in for the platform's user scope: every user, or the users listed.
 */
public class UserScopeResult {
    private boolean allUser;
    private Set<Long> userIds;

    public UserScopeResult(boolean allUser, Set<Long> userIds) {
        this.allUser = allUser;
        this.userIds = userIds;
    }
}
