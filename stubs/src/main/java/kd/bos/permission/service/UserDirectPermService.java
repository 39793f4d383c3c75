package kd.bos.permission.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.UserDirectPermReq;
import kd.bos.permission.model.perm.req.UserPermCopyReq;
import kd.bos.permission.model.perm.resp.GetUserAllPermResp;
import kd.bos.permission.model.perm.resp.GetUserFieldPermResp;
import kd.bos.permission.model.perm.resp.GetUserFuncPermResp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Stand-in for the platform's user direct permission service: a user's own grants.
 */
public class UserDirectPermService {
    private static final String USER = "user";
    private static final String[] KINDS = {"func", "dis", "field", "datarule", "oprule", "role", "busirole"};

    public GetUserFuncPermResp getUserFunctionPerm(UserDirectPermReq req) {
        return new GetUserFuncPermResp(PermissionServiceHelper.getGrants(USER, req.getUserId(), "func"));
    }

    public GetUserFieldPermResp getUserFieldPerm(UserDirectPermReq req) {
        return new GetUserFieldPermResp(PermissionServiceHelper.getGrants(USER, req.getUserId(), "field"));
    }

    public GetUserFuncPermResp getUserDisFunctionPerm(UserDirectPermReq req) {
        return new GetUserFuncPermResp(PermissionServiceHelper.getGrants(USER, req.getUserId(), "dis"));
    }

    public GetUserAllPermResp getUserAllPerm(UserDirectPermReq req) {
        return new GetUserAllPermResp(PermissionServiceHelper.getGrantsByKind(USER, req.getUserId(), KINDS));
    }

    /**
     * Gives each target user the source user's grants that it lacks.
     */
    public PermResult copyUserPerm(UserPermCopyReq req) {
        Map<String, List<Map<String, Object>>> source = PermissionServiceHelper.getGrantsByKind(USER, req.getSrcUserId(), KINDS);
        for (Long targetUserId : req.getTargetUserIds()) {
            Map<String, List<Map<String, Object>>> own = PermissionServiceHelper.getGrantsByKind(USER, targetUserId, KINDS);
            List<Map<String, Object>> missing = new ArrayList<>();
            source.forEach((kind, grants) -> grants.stream().filter(grant -> !own.get(kind).contains(grant)).forEach(missing::add));
            PermissionServiceHelper.addGrants(USER, targetUserId, missing);
        }
        return new PermResult(true, null);
    }
}
