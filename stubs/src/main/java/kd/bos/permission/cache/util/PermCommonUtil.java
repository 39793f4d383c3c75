package kd.bos.permission.cache.util;

import java.util.Map;
import java.util.TreeMap;

import kd.bos.entity.PermissionControlType;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Stand-in for the platform's permission utilities over t_meta_entity.
 */
public class PermCommonUtil {
    /**
     * Every entity's permission control type.
     */
    public static Map<String, PermissionControlType> getPermControlType() {
        Map<String, PermissionControlType> types = new TreeMap<>();
        PermissionServiceHelper.query("select fnumber, fmainorg from t_meta_entity")
                .forEach(row -> types.put((String) row.get(0), new PermissionControlType((String) row.get(1))));
        return types;
    }
}
