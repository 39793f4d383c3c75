package kd.bos.permission.model.perm.req;

import java.util.List;

/**
 * Stand-in for the platform's user permission copy request.
 */
public class UserPermCopyReq {
    private Long srcUserId;
    private List<Long> targetUserIds;

    public Long getSrcUserId() {
        return srcUserId;
    }

    public List<Long> getTargetUserIds() {
        return targetUserIds;
    }
}
