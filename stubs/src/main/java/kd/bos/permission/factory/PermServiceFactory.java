package kd.bos.permission.factory;

import kd.bos.permission.service.BusiRoleService;
import kd.bos.permission.service.ComRoleService;
import kd.bos.permission.service.OperationRuleService;
import kd.bos.permission.service.UserDirectPermService;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * Stand-in for the platform's permission service registry.
 */
public class PermServiceFactory {
    public static Object getService(String name) {
        switch (name) {
            case "BusiRoleService":
                return new BusiRoleService();
            case "ComRoleService":
                return new ComRoleService();
            case "OperationRuleService":
                return new OperationRuleService();
            case "UserDirectPermService":
                return new UserDirectPermService();
            case "PermissionServiceHelper":
                return new PermissionServiceHelper();
            default:
                throw new IllegalArgumentException("no permission service: " + name);
        }
    }
}
