package kd.bos.permission.model.perm.resp;

import java.util.Map;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the platform's operation rules of a user by operation key.
 */
public class GetOperationRuleResp {
    private Map<String, QFilter> rules;

    public GetOperationRuleResp(Map<String, QFilter> rules) {
        this.rules = rules;
    }
}
