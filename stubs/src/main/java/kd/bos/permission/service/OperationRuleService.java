package kd.bos.permission.service;

import java.util.Map;
import java.util.TreeMap;

import kd.bos.orm.query.QFilter;
import kd.bos.permission.model.perm.req.OperationRuleReq;
import kd.bos.permission.model.perm.resp.GetOperationRuleResp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Stand-in for the platform's operation rule service.
 */
public class OperationRuleService {
    /**
     * Each operation key's rule filter, joined across the user's grants.
     */
    public GetOperationRuleResp getOperationRule(OperationRuleReq req) {
        Map<String, QFilter> rules = new TreeMap<>();
        for (Map<String, Object> grant : PermissionServiceHelper.getUserGrants(req.getUserId(), "oprule", req.getAppId(), req.getEntityNum(), null, null)) {
            rules.computeIfAbsent((String) grant.get("item"),
                    key -> PermissionServiceHelper.getOperationRuleFilter(req.getUserId(), req.getAppId(), req.getEntityNum(), key, null));
        }
        return new GetOperationRuleResp(rules);
    }
}
