package kd.bos.permission.model.perm.req.field;

import java.util.Map;
import kd.bos.permission.api.FieldControlRules;

/**
 * Stand-in for the platform's request to give each pk the field rule of its org.
 */
public class FieldControlRules2RuleReq {
    private FieldControlRules fieldControlRules;
    private Map<String, Long> pkOrgIds;

    public FieldControlRules getFieldControlRules() {
        return fieldControlRules;
    }

    public Map<String, Long> getPkOrgIds() {
        return pkOrgIds;
    }
}
