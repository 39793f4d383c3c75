/*
 * Publishes open API endpoints under bos/perm and /busiRole for creating, changing, deleting and
 * querying business roles. Each handler looks up BusiRoleService from PermServiceFactory on every
 * call and passes the request body to the matching service method unchanged. It wraps the returned
 * object in a successful CustomApiResult. The only shared state is the static logger, and no
 * handler reads the request or the caller before delegating. Every exception is caught, logged at
 * warn with the handler's name and returned as a failed result with code CODE_35000 and the
 * exception's message.
 */
package kd.bos.permission.web.api.second;

import java.io.Serializable;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiRequestBody;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.permission.enums.EnumApiErrorCode;
import kd.bos.permission.factory.PermServiceFactory;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.BusiRoleAddOrUpdateReq;
import kd.bos.permission.model.perm.req.BusiRoleDelReq;
import kd.bos.permission.model.perm.req.BusiRoleSearchReq;
import kd.bos.permission.model.perm.resp.GetBusiRoleAllPermResp;
import kd.bos.permission.model.perm.resp.GetBusiRoleAssignedUserResp;
import kd.bos.permission.model.perm.resp.GetBusiRoleDataRuleResp;
import kd.bos.permission.service.BusiRoleService;

/**
 * @Description 业务角色
 **/
@ApiController(value = "bos/perm", desc = "业务角色::BusiRoleController_1::bos-permission-webapi")
@ApiMapping("/busiRole")
public class BusiRoleController implements Serializable {

    /**
     * Shared by all handlers; each log line names its handler through a literal string, not
     * through this class.
     */
    private final static Log log = LogFactory.getLog(BusiRoleController.class);

    /**
     * The service is resolved by the string key on each call and never kept in a field. Every call
     * site is inside a try, so a failed lookup or a ClassCastException from this cast also becomes
     * a CODE_35000 failure.
     */
    private static BusiRoleService getBusiRoleService() {
        return (BusiRoleService) PermServiceFactory.getService("BusiRoleService");
    }

    /**
     * Takes the same request type as update; which path runs is chosen only by the endpoint, and
     * the service decides what differs.
     */
    @ApiPostMapping(value = "/add", desc = "新增业务角色::BusiRoleController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【新增业务角色】响应结果::BusiRoleController_3::bos-permission-webapi") PermResult> add(
        @ApiRequestBody("【业务角色新增或修改】请求参数::BusiRoleController_4::bos-permission-webapi") BusiRoleAddOrUpdateReq req) {
        try {
            // A null request body is passed on as is; whatever the service does with it decides
            // success or failure.
            PermResult data = getBusiRoleService().add(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            // The handler name fills the single placeholder, and the exception is passed after it.
            log.warn("{}, Failed.", "BusiRoleController.add", e);
            // getMessage can be null, for example for a NullPointerException, and then the failure
            // carries no message text.
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * Shares its request type with add, so any field added to BusiRoleAddOrUpdateReq reaches both
     * service methods.
     */
    @ApiPostMapping(value = "/update", desc = "修改业务角色::BusiRoleController_5::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【修改业务角色】响应结果::BusiRoleController_6::bos-permission-webapi") PermResult> update(
        @ApiRequestBody("【业务角色新增或修改】请求参数::BusiRoleController_7::bos-permission-webapi") BusiRoleAddOrUpdateReq req) {
        try {
            PermResult data = getBusiRoleService().update(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.update", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * Deletion has its own request type, BusiRoleDelReq, unlike the query endpoints below.
     */
    @ApiPostMapping(value = "/del", desc = "删除业务角色::BusiRoleController_8::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【删除业务角色】响应结果::BusiRoleController_9::bos-permission-webapi") PermResult> del(
        @ApiRequestBody("【删除业务角色】请求参数::BusiRoleController_10::bos-permission-webapi") BusiRoleDelReq req) {
        try {
            PermResult data = getBusiRoleService().del(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.del", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * Unlike most queries here, it returns a dedicated response type rather than PermResult.
     */
    @ApiPostMapping(value = "/getAssignedUser", desc = "获取业务角色分配的用户::BusiRoleController_11::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取业务角色分配的用户】响应结果::BusiRoleController_12::bos-permission-webapi") GetBusiRoleAssignedUserResp> getAssignedUser(
        @ApiRequestBody("【获取通用角色分配的组织用户】请求参数::BusiRoleController_13::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            GetBusiRoleAssignedUserResp data = getBusiRoleService().getAssignedUser(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getAssignedUser", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * Field permission, functional permission, disabled permission and organization scope all take
     * BusiRoleSearchReq and return PermResult. Only the service method called tells them apart.
     */
    @ApiPostMapping(value = "/getFieldPerm", desc = "查询业务角色的字段权限::BusiRoleController_14::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【查询业务角色的字段权限】响应结果::BusiRoleController_15::bos-permission-webapi") PermResult> getFieldPerm(
        @ApiRequestBody("【查询业务角色的字段权限】请求参数::BusiRoleController_16::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            PermResult data = getBusiRoleService().getFieldPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getFieldPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * Returns GetBusiRoleDataRuleResp, so its JSON shape differs from the PermResult endpoints
     * around it.
     */
    @ApiPostMapping(value = "/getDataRule", desc = "查询业务角色的新数据规则::BusiRoleController_17::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【查询业务角色的新数据规则】响应结果::BusiRoleController_18::bos-permission-webapi") GetBusiRoleDataRuleResp> getDataRule(
        @ApiRequestBody("【查询业务角色的新数据规则】请求参数::BusiRoleController_19::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            GetBusiRoleDataRuleResp data = getBusiRoleService().getDataRule(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getDataRule", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * The same lookup, delegation and CODE_35000 failure pattern as its siblings; only the service
     * method differs.
     */
    @ApiPostMapping(value = "/getFuncPerm", desc = "查询业务角色的功能权限::BusiRoleController_20::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【查询业务角色的功能权限】响应结果::BusiRoleController_21::bos-permission-webapi") PermResult> getFuncPerm(
        @ApiRequestBody("【查询业务角色的功能权限】请求参数::BusiRoleController_22::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            PermResult data = getBusiRoleService().getFuncPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getFuncPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * A failure here is reported with the same code as every other endpoint, so clients must read
     * the message to tell causes apart.
     */
    @ApiPostMapping(value = "/getDisPerm", desc = "查询业务角色的禁用权限::BusiRoleController_23::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【查询业务角色的禁用权限】响应结果::BusiRoleController_24::bos-permission-webapi") PermResult> getDisPerm(
        @ApiRequestBody("【查询业务角色的禁用权限】请求参数::BusiRoleController_25::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            PermResult data = getBusiRoleService().getDisPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getDisPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * The organization scope comes back inside a PermResult, unchanged from what the service
     * returns.
     */
    @ApiPostMapping(value = "/getDimObjs", desc = "查询业务角色的组织范围::BusiRoleController_26::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【查询业务角色的组织范围】响应结果::BusiRoleController_27::bos-permission-webapi") PermResult> getDimObjs(
        @ApiRequestBody("【查询业务角色的组织范围】请求参数::BusiRoleController_28::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            PermResult data = getBusiRoleService().getDimObjs(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getDimObjs", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

    /**
     * Returns the combined GetBusiRoleAllPermResp from a single service call; this controller does
     * not merge the separate query results.
     */
    @ApiPostMapping(value = "/getAllPerm", desc = "查询业务角色的所有权限::BusiRoleController_29::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【查询业务角色的所有权限】响应结果::BusiRoleController_30::bos-permission-webapi") GetBusiRoleAllPermResp> getAllPerm(
        @ApiRequestBody("【查询业务角色的所有权限】请求参数::BusiRoleController_31::bos-permission-webapi") BusiRoleSearchReq req) {
        try {
            GetBusiRoleAllPermResp data = getBusiRoleService().getAllPerm(req);
            return CustomApiResult.success(data);
        } catch (Exception e) {
            log.warn("{}, Failed.", "BusiRoleController.getAllPerm", e);
            return CustomApiResult.fail(EnumApiErrorCode.CODE_35000.getCode(), e.getMessage());
        }
    }

}
