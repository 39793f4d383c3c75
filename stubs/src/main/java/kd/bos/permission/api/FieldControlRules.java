package kd.bos.permission.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform's field rules of an entity: one rule per org; org 0 holds the rules of every
 * org, which each org's rule includes too.
 */
public class FieldControlRules {
    public static final Long EVERY_ORG = 0L;

    private Map<Long, FieldControlRule> orgRules = new HashMap<>();

    public Map<Long, FieldControlRule> getOrgRules() {
        return orgRules;
    }
}
