/*
 * Exposes common-role management as POST endpoints under the "/comrole" mapping. Each endpoint
 * forwards its request object unchanged to one method of a ComRoleService, which is fetched from
 * PermServiceFactory on every call. A successful return is wrapped in CustomApiResult.success. Any
 * Exception from the lookup or the service call is caught in the same handler, logged with a label
 * naming that handler, and returned as CustomApiResult.fail with the CODE_35000 code and the
 * exception message, so callers get a result object instead of a thrown error. Apart from the
 * static logger, the class keeps no state between calls.
 */
package kd.bos.permission.web.api.second;

import java.io.Serializable;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.permission.enums.EnumApiErrorCode;
import kd.bos.permission.factory.PermServiceFactory;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.PermPageReq;
import kd.bos.permission.model.perm.req.ComRoleAddOrUpdateReq;
import kd.bos.permission.model.perm.req.ComRoleDelReq;
import kd.bos.permission.model.perm.req.ComRoleEnableChangeReq;
import kd.bos.permission.model.perm.req.GetComRoleAssignedDimUserReq;
import kd.bos.permission.model.perm.req.GetComRoleListReq;
import kd.bos.permission.model.perm.resp.GetComRoleAssignedDimUserResp;
import kd.bos.permission.model.perm.resp.GetComRoleListResp;
import kd.bos.permission.model.perm.resp.GetComRolePageListResp;
import kd.bos.permission.service.ComRoleService;

/**
 * @description: 通用角色
 */
@ApiController(value = "bos/perm", desc = "通用角色::ComRoleController_1::bos-permission-webapi")
@ApiMapping("/comrole")
public class ComRoleController implements Serializable {

    /**
     * Shared by every handler. Each passes its own "ComRoleController.<method>" label as the
     * placeholder value and the caught exception as the trailing argument.
     */
    private static final Log log = LogFactory.getLog(ComRoleController.class);

    /**
     * Resolves the service by the string key "ComRoleService" on every call instead of caching it.
     * If the factory returns another type, the cast throws ClassCastException. If it returns null,
     * the delegated call throws NullPointerException. Both happen inside the callers' try blocks,
     * so either one ends as a failure result.
     */
    private static ComRoleService getComRoleService() {
        return (ComRoleService) PermServiceFactory.getService("ComRoleService");
    }

    /**
     * 新增通用角色
     */
    @ApiPostMapping(value = "/add", desc = "新增通用角色::ComRoleController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【新增通用角色】响应结果::ComRoleController_3::bos-permission-webapi") PermResult> add(@ApiRequestBody("【通用角色新增或修改】请求参数::ComRoleController_4::bos-permission-webapi") ComRoleAddOrUpdateReq req) {
        // The lookup and the service call share one try, so factory errors and service errors both
        // reach the catch below. The request is not checked here before it is forwarded.
        try {
            PermResult data = getComRoleService().add(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.add", e);
            // getMessage() can be null for an exception built without a message. In that case the
            // failure result carries a null message next to the fixed error code.
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 修改通用角色
     */
    @ApiPostMapping(value = "/update", desc = "修改通用角色::ComRoleController_5::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【修改通用角色】响应结果::ComRoleController_6::bos-permission-webapi") PermResult> update(@ApiRequestBody("【通用角色新增或修改】请求参数::ComRoleController_7::bos-permission-webapi") ComRoleAddOrUpdateReq req) {
        try {
            // Takes the same ComRoleAddOrUpdateReq type as add. Whether an add or an update runs
            // is decided only by the endpoint path, not by anything in the request.
            PermResult data = getComRoleService().update(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.update", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 删除通用角色
     */
    @ApiPostMapping(value = "/del", desc = "删除通用角色::ComRoleController_8::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【删除通用角色】响应结果::ComRoleController_9::bos-permission-webapi") PermResult> del(@ApiRequestBody("【删除通用角色】请求参数::ComRoleController_10::bos-permission-webapi") ComRoleDelReq req) {
        try {
            // The PermResult returned by the service is passed back as is. This layer does not
            // check whether anything was actually deleted.
            PermResult data = getComRoleService().del(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.del", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 启用、禁用角色
     */
    @ApiPostMapping(value = "/enableChange", desc = "启用（禁用）通用角色::ComRoleController_11::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【启用（禁用）通用角色】响应结果::ComRoleController_12::bos-permission-webapi") PermResult> enableChange(@ApiRequestBody("【启用（禁用）通用角色】请求参数::ComRoleController_13::bos-permission-webapi") ComRoleEnableChangeReq req) {
        try {
            // One endpoint covers both enabling and disabling. The direction is whatever the
            // ComRoleEnableChangeReq carries; this handler does not inspect it.
            PermResult data = getComRoleService().enableChange(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.enableChange", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 获取通用角色列表（分页）
     */
    @ApiPostMapping(value = "/getPageList", desc = "获取通用角色列表（分页）::ComRoleController_14::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取通用角色列表（分页）】响应结果::ComRoleController_15::bos-permission-webapi") GetComRolePageListResp> getPageList(@ApiParam("【获取通用角色列表（分页）】请求参数::ComRoleController_16::bos-permission-webapi") GetComRoleListReq req,
                                                                                                                         @ApiParam("【权限分页】请求参数::ComRoleController_17::bos-permission-webapi") PermPageReq pageReq) {
        try {
            // Unlike the other handlers, both inputs are declared with @ApiParam rather than
            // @ApiRequestBody. The filter and the paging settings reach the service as two
            // separate arguments.
            GetComRolePageListResp data = getComRoleService().getPageList(req, pageReq);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.getPageList", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 获取通用角色列表（非分页）
     */
    @ApiPostMapping(value = "/getList", desc = "获取通用角色列表（非分页）::ComRoleController_18::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取通用角色列表（非分页）】响应结果::ComRoleController_19::bos-permission-webapi") GetComRoleListResp> getList(@ApiRequestBody("【获取通用角色列表（非分页）】请求参数::ComRoleController_20::bos-permission-webapi") GetComRoleListReq req) {
        try {
            // Uses the same GetComRoleListReq filter as getPageList but has no PermPageReq. It
            // returns GetComRoleListResp rather than the paged response type.
            GetComRoleListResp data = getComRoleService().getList(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.getList", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * 获取通用角色分配的组织用户
     */
    @ApiPostMapping(value = "/getAssignedDimUser", desc = "获取通用角色分配的组织用户::ComRoleController_21::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取通用角色分配的组织用户】响应结果::ComRoleController_22::bos-permission-webapi") GetComRoleAssignedDimUserResp> getAssignedDimUser(@ApiRequestBody("【获取通用角色分配的组织用户】请求参数::ComRoleController_23::bos-permission-webapi") GetComRoleAssignedDimUserReq req) {
        try {
            GetComRoleAssignedDimUserResp data = getComRoleService().getAssignedDimUser(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "ComRoleController.getAssignedDimUser", e);
            // Every exception maps to the same CODE_35000 code in this class, so callers can tell
            // failure causes apart only by the message text.
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }
}
