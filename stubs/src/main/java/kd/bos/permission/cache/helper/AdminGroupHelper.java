package kd.bos.permission.cache.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.ObjectMapper;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.model.perm.AdmGroup;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Stand-in for the platform's admin group look-up over t_perm_admingroup.
 */
public class AdminGroupHelper {
    public static Map<Long, AdmGroup> getAdmGroupInfoMap(Set<Long> ids) {
        ObjectMapper mapper = new ObjectMapper();
        Map<Long, AdmGroup> groups = new HashMap<>();
        for (DynamicObject obj : BusinessDataServiceHelper.loadFromCache("perm_admingroup", new QFilter[]{new QFilter("id", "in", ids)}).values()) {
            groups.put(obj.getLong("id"), mapper.convertValue(obj.getValues(), AdmGroup.class));
        }
        return groups;
    }
}
