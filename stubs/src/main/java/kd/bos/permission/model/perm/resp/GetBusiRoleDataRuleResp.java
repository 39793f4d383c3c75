package kd.bos.permission.model.perm.resp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the platform's data rules of a business role.
 */
public class GetBusiRoleDataRuleResp {
    private List<Map<String, Object>> dataRules;

    public GetBusiRoleDataRuleResp(List<Map<String, Object>> dataRules) {
        this.dataRules = dataRules;
    }
}
