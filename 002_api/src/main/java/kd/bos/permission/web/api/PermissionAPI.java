/*
 * Gives a plain method for clearing all permission caches, behind the same
 * administrator-or-super-user check. clearAllCache takes the current user from the request context
 * and refuses anyone with neither role. It then clears the caches through PermissionServiceHelper
 * and the cached old-admin flag. Every failure is logged and rethrown as a KDBizException with the
 * oAuthSecurity code.
 */
package kd.bos.permission.web.api;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.cache.CacheMrg;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class PermissionAPI {
    private static Log logger = LogFactory.getLog(PermissionAPI.class);

    public void clearAllCache() {
        try {
            logger.debug("PermissionAPI.clearAllCache begin.");
            long currUserId = RequestContext.get().getCurrUserId();
            final boolean isAdminUser = PermissionServiceHelper.isAdminUser(currUserId);
            final boolean superUser = PermissionServiceHelper.isSuperUser(currUserId);
            // Either role admits the caller.
            if (!isAdminUser && !superUser) {
                throw new Exception("currUserId：" + currUserId + ", is not admin or superUser.");
            }
            logger.debug("PermissionAPI.clearAllCache ready to clean.");
            // 当前用户是管理员，执行清缓存
            PermissionServiceHelper.clearAllCache();
            // 清除是否启用老管理员的缓存标记
            CacheMrg.clearHasEnableOldAdmin();
            logger.debug("PermissionAPI.clearAllCache success.");
        } catch (Exception exp) {
            logger.warn("PermissionAPI.clearAllCache error.", exp);
            throw new KDBizException(BosErrorCode.oAuthSecurity, ResManager.loadKDString("该用户没有访问权限。", "PermissionAPI_0", "bos-permission-webapi"));
        }

    }
}
