/*
 * Lets an administrator or super user clear the permission caches through a bill web API call.
 * doCustomService reads the caller from the request context, checks both roles, then clears the
 * whole permission cache and after it the cached old-admin flag. Any exception, including a failed
 * role check, comes back as an exception result rather than being thrown to the caller.
 */
package kd.bos.permission.web.api;

import java.util.HashMap;
import java.util.Map;

import kd.bos.bill.IBillWebApiPlugin;
import kd.bos.context.RequestContext;
import kd.bos.entity.api.ApiResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.permission.cache.CacheMrg;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class ClearAllPermCacheApi implements IBillWebApiPlugin {
    private static Log logger = LogFactory.getLog(ClearAllPermCacheApi.class);

    public ApiResult doCustomService(Map<String, Object> params) {
        // Capacity 2 matches the two entries written on success.
        Map<String, String> result = new HashMap<>(2);
        try {
            RequestContext requestContext = RequestContext.get();
            long currUserId = requestContext.getCurrUserId();
            String accountId = requestContext.getAccountId();
            String tenantId = requestContext.getTenantId();
            String tenantCode = requestContext.getTenantCode();
            // Account, user and tenant are logged only at debug level, to trace who asked for the
            // clear.
            logger.debug("ClearAllPermCacheApi.doCustomService begin, acc:{}, uu:{}, ten:{}, tenc:{} ", new Object[]{accountId, currUserId, tenantId, tenantCode});
            // 判断一下当前用户是不是管理员
            final boolean isAdminUser = PermissionServiceHelper.isAdminUser(currUserId);
            final boolean superUser = PermissionServiceHelper.isSuperUser(currUserId);
            // Either role is enough; a user with neither throws here, and the catch below turns
            // that into an error result.
            if (!isAdminUser && !superUser) {
                throw new Exception("currUserId：" + currUserId + ", is not admin or superUser.");
            }
            logger.debug("ClearAllPermCacheApi.doCustomService ready to clean.");
            // 当前用户是管理员，执行清缓存
            CacheMrg.clearAllCache();
            logger.debug("ClearAllPermCacheApi.doCustomService clearAllCache.");
            // 清除是否启用老管理员的缓存标记
            CacheMrg.clearHasEnableOldAdmin();
            logger.debug("ClearAllPermCacheApi.doCustomService clearHasEnableOldAdmin.");
            // The map holds strings, so success is the text "true", and msg stays empty.
            result.put("isSuccess", Boolean.TRUE.toString());
            result.put("msg", "");
            logger.debug("ClearAllPermCacheApi.doCustomService success.");
            return ApiResult.success(result);
        } catch (Exception exp) {
            logger.warn("ClearAllPermCacheApi.doCustomService error.", exp);
            return ApiResult.ex(exp);
        }
    }
}
