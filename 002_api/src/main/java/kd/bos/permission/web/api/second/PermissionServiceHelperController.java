/*
 * Exposes permission queries and role-assignment requests as POST web API operations, each a thin
 * wrapper that forwards its arguments unchanged and wraps the return value in a CustomApiResult.
 * Every operation except getPermControlType fetches the permission helper anew through
 * getPermissionServiceHelper inside its own try block, so a failed lookup or cast is reported the
 * same way as a failed call. getPermControlType reads a static utility instead and takes no input.
 * On any Exception an operation logs a warning labelled with its own qualified name and returns a
 * failure with code "-1" and the exception message; Errors are not caught. Apart from the static
 * logger no state is shared, so the operations can be called in any order.
 */
package kd.bos.permission.web.api.second;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.PermissionControlType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.UserScopeResult;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.permission.factory.PermServiceFactory;
import kd.bos.permission.model.PermRes;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.PermLogReq;
import kd.bos.permission.model.perm.req.RoleAssignUserDimReq;
import kd.bos.permission.model.perm.req.UserAssignDimRoleReq;
import kd.bos.permission.model.perm.req.app.GetExtAppAndOrgnlAppRelReq;
import kd.bos.permission.model.perm.req.field.FieldControlRules2RuleReq;
import kd.bos.permission.model.perm.req.form.GetAppIdByFormNumReq;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 权限服务接口类
 */
@ApiController(value = "bos/perm", desc = "权限服务接口类::PermissionServiceHelperController_1::bos-permission-webapi")
@ApiMapping("/permissionServiceHelper")
public class PermissionServiceHelperController implements Serializable {

    /**
     * Fixed serialization id for this Serializable class, so recompiling without changing it does
     * not break deserialization of stored instances; the class has no instance fields, so only the
     * type itself is carried.
     */
    private static final long serialVersionUID = 8180458326383033554L;

    /**
     * Static, so it is not part of any serialized instance; every catch block writes to it at warn
     * level with the pattern "{}, Failed.", the method label as the placeholder value and the
     * exception as the final argument.
     */
    private static final Log log = LogFactory.getLog(PermissionServiceHelperController.class);

    /**
     * Resolves the helper by its registry key on each call rather than caching it in a field, so
     * every request sees what the factory returns at that moment; if the key maps to another type
     * the cast throws ClassCastException, and because each caller invokes this inside its try
     * block that surfaces as a "-1" result.
     */
    private static PermissionServiceHelper getPermissionServiceHelper() {
        // The key string has to match the name the factory registers the helper under; a mismatch
        // shows only at runtime, not at compile time.
        return (PermissionServiceHelper) PermServiceFactory.getService("PermissionServiceHelper");
    }

    /**
     * 获取Map<应用id,原生应用id>
     */
    @ApiPostMapping(value = "/getExtAppAndOrgnlAppRel", desc = "获取Map<应用id,原生应用id>::PermissionServiceHelperController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取Map<应用id,原生应用id>】 响应结果::PermissionServiceHelperController_3::bos-permission-webapi") Map<String, String>> getExtAppAndOrgnlAppRel(@ApiParam("【获取Map<应用id,原生应用id>】请求参数::PermissionServiceHelperController_4::bos-permission-webapi") GetExtAppAndOrgnlAppRelReq req) {
        // The request object is forwarded as is; this method runs no field checks of its own.
        try {
            Map<String, String> extAppAndOrgnlAppRel = getPermissionServiceHelper().getExtAppAndOrgnlAppRel(req);
            // No emptiness check is made, so an empty map still produces a success result.
            return CustomApiResult.success(extAppAndOrgnlAppRel);
        } catch (Exception e) {
            // With the label put into the placeholder, the log line reads
            // "PermissionServiceHelperController.getExtAppAndOrgnlAppRel, Failed.", and the
            // exception passed last lets the entry carry its details.
            log.warn("{}, Failed.", "PermissionServiceHelperController.getExtAppAndOrgnlAppRel", e);
            // "-1" is the one failure code that every operation in this class uses, so callers
            // can't tell failure kinds apart by code; the detail is only in the message, and
            // Throwable.getMessage may return null.
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 根据表单获取应用id
     */
    @ApiPostMapping(value = "/getAppIdByFormNum", desc = "根据表单获取应用id, Map<表单标识, 应用id>::PermissionServiceHelperController_5::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【根据表单获取应用id, Map<表单标识, 应用id>】 响应结果::PermissionServiceHelperController_6::bos-permission-webapi") Map<String, String>> getAppIdByFormNum(@ApiParam("【根据表单获取应用id, Map<表单标识, 应用id>】请求参数::PermissionServiceHelperController_7::bos-permission-webapi") GetAppIdByFormNumReq req) {
        // Same delegation pattern as getExtAppAndOrgnlAppRel; the request's form numbers are
        // resolved by the helper, and the map comes back keyed by form number.
        try {
            Map<String, String> appIdByFormNum = getPermissionServiceHelper().getAppIdByFormNum(req);
            return CustomApiResult.success(appIdByFormNum);
        } catch (Exception e) {
            // The label names this method, so a warning here can be told apart from
            // getExtAppAndOrgnlAppRel although the message pattern is shared.
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAppIdByFormNum", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取PermissionControlType
     */
    @ApiPostMapping(value = "/getPermControlType", desc = "获取所有的Map<表单标识, PermissionControlType>::PermissionServiceHelperController_8::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取所有的Map<表单标识, PermissionControlType>】 响应结果::PermissionServiceHelperController_9::bos-permission-webapi") Map<String, PermissionControlType>> getPermControlType() {
        // No helper lookup happens here: the map comes straight from the static
        // PermCommonUtil.getPermControlType, and with no parameters the result depends only on
        // server-side state.
        try {
            Map<String, PermissionControlType> permControlType = PermCommonUtil.getPermControlType();
            return CustomApiResult.success(permControlType);
        } catch (Exception e) {
            // Failures from the static utility are caught and reported exactly like helper
            // failures elsewhere, with the same "-1" code.
            log.warn("{}, Failed.", "PermissionServiceHelperController.getPermControlType", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户在指定功能权限下是否有权（不考虑任何隔离维度）
     */
    @ApiPostMapping(value = "/checkPermissionWithoutDim", desc = "判断用户在指定功能权限下是否有权（不考虑任何隔离维度）::PermissionServiceHelperController_10::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("是否有权（不考虑任何隔离维度）::PermissionServiceHelperController_11::bos-permission-webapi") Boolean> checkPermissionWithoutDim(
        @ApiParam("用户ID::PermissionServiceHelperController_12::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_13::bos-permission-webapi") String appId,
        @ApiParam("实体的编码::PermissionServiceHelperController_14::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_15::bos-permission-webapi") String permItemId) {
        // Without an org id the four-argument checkPermission overload is chosen, so Java picks
        // the dimension-free check purely by argument count.
        try {
            // The result is held in a primitive boolean and autoboxed to Boolean for the response,
            // so a successful call never yields a null payload.
            boolean checkPermission =
                getPermissionServiceHelper().checkPermission(userId, appId, entityNum, permItemId);
            return CustomApiResult.success(checkPermission);
        } catch (Exception e) {
            // Errors such as OutOfMemoryError are not subclasses of Exception, so they pass this
            // catch and leave the method without a CustomApiResult.
            log.warn("{}, Failed.", "PermissionServiceHelperController.checkPermissionWithoutDim", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }


    /**
     * 判断用户在指定功能权限下是否有权（考虑指定的组织维度）
     */
    @ApiPostMapping(value = "/checkPermissionWithDim", desc = "判断用户在指定功能权限下是否有权（考虑指定的组织维度）::PermissionServiceHelperController_16::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("是否有权（考虑指定的组织维度）::PermissionServiceHelperController_17::bos-permission-webapi") Integer> checkPermissionWithDim(
        @ApiParam("用户ID::PermissionServiceHelperController_18::bos-permission-webapi") Long userId,
        @ApiParam("组织ID::PermissionServiceHelperController_19::bos-permission-webapi") Long orgId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_20::bos-permission-webapi") String appId,
        @ApiParam("实体的编码::PermissionServiceHelperController_21::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_22::bos-permission-webapi") String permItemId) {
        // Passing orgId selects the five-argument checkPermission overload; the argument order
        // userId, orgId, appId, entityNum, permItemId must be kept, because appId, entityNum and
        // permItemId are all Strings and swapping them would still compile.
        try {
            // This overload yields an int, not a boolean, and the number is boxed as Integer and
            // passed on with no mapping to true or false here, so callers must read it as the
            // helper defines it.
            int checkPermission =
                getPermissionServiceHelper().checkPermission(userId, orgId, appId, entityNum, permItemId);
            return CustomApiResult.success(checkPermission);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.checkPermissionWithDim", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定应用和实体下所有权限项的授权情况（不考虑隔离维度）
     */
    @ApiPostMapping(value = "/getHasPermItems", desc = "获取用户在指定应用和实体下所有权限项的授权情况（不考虑隔离维度）::PermissionServiceHelperController_23::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("所有权限项的授权情况（不考虑隔离维度）::PermissionServiceHelperController_24::bos-permission-webapi") Map<String, Boolean>> getHasPermItems(
        @ApiParam("用户ID::PermissionServiceHelperController_25::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_26::bos-permission-webapi") String appId,
        @ApiParam("实体表单的编码，也可以是布局表单的编码::PermissionServiceHelperController_27::bos-permission-webapi") String formNum) {
        // formNum may name an entity form or a layout form; this method does not tell them apart
        // and leaves that resolution to the helper.
        try {
            // The map is forwarded without filtering, so items the user lacks stay in the payload
            // with their false value rather than being dropped.
            Map<String, Boolean> hasPermItems = getPermissionServiceHelper().getHasPermItems(userId, appId, formNum);
            return CustomApiResult.success(hasPermItems);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getHasPermItems", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户是否有指定应用的权限
     */
    @ApiPostMapping(value = "/checkUserBizApp", desc = "判断用户是否有指定应用的权限::PermissionServiceHelperController_28::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户是否有指定应用的权限::PermissionServiceHelperController_29::bos-permission-webapi") Boolean> checkUserBizApp(
        @ApiParam("用户ID::PermissionServiceHelperController_30::bos-permission-webapi") Long userID,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_31::bos-permission-webapi") String appID) {
        // appID may be either an internal id or an application number; both go through the same
        // String parameter and the helper decides which it is.
        try {
            // Held as a boxed Boolean, unlike the primitive used in checkPermissionWithoutDim, so
            // assigning the helper's result involves no unboxing at this line.
            Boolean checkUserBizApp = getPermissionServiceHelper().checkUserBizApp(userID, appID);
            return CustomApiResult.success(checkUserBizApp);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.checkUserBizApp", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }


    /**
     * 获取用户有权的应用ID范围
     */
    @ApiPostMapping(value = "/getUserBizApps", desc = "获取用户有权的应用ID范围::PermissionServiceHelperController_32::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户有权的应用ID范围::PermissionServiceHelperController_33::bos-permission-webapi") List<String>> getUserBizApps(
        @ApiParam("用户ID::PermissionServiceHelperController_34::bos-permission-webapi") Long userId) {
        // The list goes out in the order the helper built it; no sorting or de-duplication is done
        // here.
        try {
            List<String> userBizApps = getPermissionServiceHelper().getUserBizApps(userId);
            return CustomApiResult.success(userBizApps);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUserBizApps", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取拥有指定应用功能权限的用户范围
     */
    @ApiPostMapping(value = "/getAppUser", desc = "获取拥有指定应用功能权限的用户范围::PermissionServiceHelperController_35::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("拥有指定应用功能权限的用户范围::PermissionServiceHelperController_36::bos-permission-webapi") Set<Long>> getAppUser(
        @ApiParam("应用ID::PermissionServiceHelperController_37::bos-permission-webapi") String appId) {
        // Only an app id is taken, so the set covers every user holding any function permission in
        // that app, with each user id present once as a Set element.
        try {
            Set<Long> appUser = getPermissionServiceHelper().getAppUser(appId);
            return CustomApiResult.success(appUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAppUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户所有有权的业务对象信息
     */
    @ApiPostMapping(value = "/getUsableEntitiesInfo", desc = "获取用户所有有权的业务对象信息::PermissionServiceHelperController_38::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户所有有权的业务对象信息::PermissionServiceHelperController_39::bos-permission-webapi") String> getUsableEntitiesInfo(
        @ApiParam("应用ID::PermissionServiceHelperController_40::bos-permission-webapi") Long userId) {
        // The payload is one String rather than a structured object, so callers must parse
        // whatever format the helper writes into it.
        try {
            String usableEntitiesInfo = getPermissionServiceHelper().getUsableEntitiesInfo(userId);
            return CustomApiResult.success(usableEntitiesInfo);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUsableEntitiesInfo", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获得用户所有授权的指定隔离维度范围（与具体实体无关）
     */
    @ApiPostMapping(value = "/getUserHasPermOrgs", desc = "获得用户所有授权的指定隔离维度范围（与具体实体无关）::PermissionServiceHelperController_41::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户所有授权的指定隔离维度范围（与具体实体无关）::PermissionServiceHelperController_42::bos-permission-webapi") HasPermOrgResult> getUserHasPermOrgs(
        @ApiParam("用户ID::PermissionServiceHelperController_43::bos-permission-webapi") Long userId) {
        // Only the user id is sent, so the org range here does not depend on any app, entity or
        // permission item, unlike getAllPermOrgs.
        try {
            HasPermOrgResult userHasPermOrgs = getPermissionServiceHelper().getUserHasPermOrgs(userId);
            return CustomApiResult.success(userHasPermOrgs);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUserHasPermOrgs", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定组织职能和指定功能权限下有权的组织范围
     */
    @ApiPostMapping(value = "/getAllPermOrgs", desc = "获取用户在指定组织职能和指定功能权限下有权的组织范围::PermissionServiceHelperController_44::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定组织职能和指定功能权限下有权的组织范围::PermissionServiceHelperController_45::bos-permission-webapi") HasPermOrgResult> getAllPermOrgs(
        @ApiParam("用户ID::PermissionServiceHelperController_46::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_47::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_48::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_49::bos-permission-webapi") String permItemId) {
        // Narrows the org range to one app, entity and permission item; it returns the same
        // HasPermOrgResult type as getUserHasPermOrgs, so callers read both answers the same way.
        try {
            HasPermOrgResult allPermOrgs =
                getPermissionServiceHelper().getAllPermOrgs(userId, appId, entityNum, permItemId);
            return CustomApiResult.success(allPermOrgs);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAllPermOrgs", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定功能权限下的数据规则
     */
    @ApiPostMapping(value = "/getDataRule", desc = "获取用户在指定功能权限下的数据规则::PermissionServiceHelperController_50::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定功能权限下的数据规则::PermissionServiceHelperController_51::bos-permission-webapi") QFilter> getDataRule(
        @ApiParam("用户ID::PermissionServiceHelperController_52::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_53::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_54::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_55::bos-permission-webapi") String permItemId) {
        // The rule comes back as a QFilter object rather than as text, and is placed in the
        // response exactly as the helper built it.
        try {
            QFilter dataRule = getPermissionServiceHelper().getDataRule(userId, appId, entityNum, permItemId);
            return CustomApiResult.success(dataRule);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getDataRule", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定表单的指定引用属性上的过滤条件
     */
    @ApiPostMapping(value = "/getDataRuleForBdProp", desc = "获取用户在指定表单的指定引用属性上的过滤条件::PermissionServiceHelperController_56::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定表单的指定引用属性上的过滤条件::PermissionServiceHelperController_57::bos-permission-webapi") QFilter> getDataRuleForBdProp(
        @ApiParam("用户ID::PermissionServiceHelperController_58::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_59::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_60::bos-permission-webapi") String entityNum,
        @ApiParam("属性的标识::PermissionServiceHelperController_61::bos-permission-webapi") String propKey) {
        // Takes a property key in place of a permission item, so the filter is scoped to that one
        // reference property of entityNum.
        try {
            QFilter dataRule = getPermissionServiceHelper().getDataRuleForBdProp(userId, appId, entityNum, propKey);
            return CustomApiResult.success(dataRule);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getDataRuleForBdProp", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定应用，实体，操作下的特殊数据权限的规则条件
     */
    @ApiPostMapping(value = "/getOperationRuleFilter", desc = "获取用户在指定应用，实体，操作下的特殊数据权限的规则条件::PermissionServiceHelperController_62::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("获取用户在指定应用，实体，操作下的特殊数据权限的规则条件::PermissionServiceHelperController_63::bos-permission-webapi") QFilter> getOperationRuleFilter(
        @ApiParam("用户id::PermissionServiceHelperController_64::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_65::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_66::bos-permission-webapi") String entityNum,
        @ApiParam("操作编码（注意是“操作标识”而不是“操作类型”，例如一个表单可能有多个donothing操作，但是每个donothing可以有不同的编码）::PermissionServiceHelperController_67::bos-permission-webapi") String operationKey,
        @ApiParam("如果不符合规则时，需要给调用者返回的提示语信息::PermissionServiceHelperController_68::bos-permission-webapi") StringBuilder sbNotMatchTips) {
        // operationKey is the operation's own key, not its type, so two operations of one type on
        // the same form can get different filters. sbNotMatchTips is handed to the helper by
        // reference, so any text the helper appends goes into that same builder object.
        try {
            QFilter operationRuleFilter = getPermissionServiceHelper().getOperationRuleFilter(userId, appId, entityNum, operationKey, sbNotMatchTips);
            return CustomApiResult.success(operationRuleFilter);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getOperationRuleFilter", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }


    /**
     * 获取拥有指定通用角色的所有用户(按内码)
     */
    @ApiPostMapping(value = "/getUsersByRoleID", desc = "获取拥有指定通用角色的所有用户(按内码::PermissionServiceHelperController_69::bos-permission-webapi)")
    public CustomApiResult<@ApiResponseBody("用户id集合::PermissionServiceHelperController_70::bos-permission-webapi") List<Long>> getUsersByRoleID(
        @ApiParam("通用角色内码::PermissionServiceHelperController_71::bos-permission-webapi") String roleId) {
        // The role id comes in as a String internal id, while the returned user ids are Long,
        // matching the user id type used by the other operations.
        try {
            List<Long> usersByRoleID = getPermissionServiceHelper().getUsersByRoleID(roleId);
            return CustomApiResult.success(usersByRoleID);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUsersByRoleID", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户拥有的所有通用角色
     */
    @ApiPostMapping(value = "/getRolesByUser", desc = "获取用户拥有的所有通用角色::PermissionServiceHelperController_72::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("通用角色id集合::PermissionServiceHelperController_73::bos-permission-webapi") Set<String>> getRolesByUser(
        @ApiParam("用户ID::PermissionServiceHelperController_74::bos-permission-webapi") Long userId) {
        // Inverse lookup of getUsersByRoleID, from a user id to general role ids; a Set holds each
        // role id once.
        try {
            Set<String> rolesByUser = getPermissionServiceHelper().getRolesByUser(userId);
            return CustomApiResult.success(rolesByUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getRolesByUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户拥有的业务角色
     */
    @ApiPostMapping(value = "/getBizRolesByUserID", desc = "获取用户拥有的业务角色::PermissionServiceHelperController_75::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("业务角色id集合::PermissionServiceHelperController_76::bos-permission-webapi") List<Long>> getBizRolesByUserID(
        @ApiParam("用户ID::PermissionServiceHelperController_77::bos-permission-webapi") Long userID) {
        // Business role ids come back as Long values in a List, while getRolesByUser returns
        // general role ids as a Set of Strings, so the two can't be merged without conversion.
        try {
            List<Long> bizRolesByUserID = getPermissionServiceHelper().getBizRolesByUserID(userID);
            return CustomApiResult.success(bizRolesByUserID);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getBizRolesByUserID", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户是否管理员
     */
    @ApiPostMapping(value = "/isAdminUser", desc = "判断用户是否管理员::PermissionServiceHelperController_78::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户是否管理员::PermissionServiceHelperController_79::bos-permission-webapi") Boolean> isAdminUser(
        @ApiParam("用户id::PermissionServiceHelperController_80::bos-permission-webapi") Long userId) {
        // Administrator status is checked by its own helper call; this result says nothing about
        // isSuperUser, which is a separate query.
        try {
            // Kept in a primitive boolean, so a successful response always carries true or false.
            boolean adminUser = getPermissionServiceHelper().isAdminUser(userId);
            return CustomApiResult.success(adminUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.isAdminUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户是否全功能用户
     */
    @ApiPostMapping(value = "/isSuperUser", desc = "判断用户是否全功能用户::PermissionServiceHelperController_81::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户是否全功能用户::PermissionServiceHelperController_82::bos-permission-webapi") Boolean> isSuperUser(
        @ApiParam("用户id::PermissionServiceHelperController_83::bos-permission-webapi") Long userId) {
        // Same shape as isAdminUser, but asking about full-function users; a user may be checked
        // with both calls independently.
        try {
            boolean superUser = getPermissionServiceHelper().isSuperUser(userId);
            return CustomApiResult.success(superUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.isSuperUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 通用角色分配用户-隔离维度
     */
    @ApiPostMapping(value = "/roleAssignUserDim", desc = "通用角色分配用户-隔离维度::PermissionServiceHelperController_84::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("通用角色分配用户-隔离维度::PermissionServiceHelperController_85::bos-permission-webapi") PermResult> roleAssignUserDim(
        @ApiParam("通用角色分配用户-隔离维度请求参数::PermissionServiceHelperController_86::bos-permission-webapi") List<RoleAssignUserDimReq> reqList,
        @ApiParam("权限日志请求参数::PermissionServiceHelperController_87::bos-permission-webapi") PermLogReq permLogReq) {
        // The whole request list goes to the helper in one call together with permLogReq, so this
        // method neither loops over items nor validates them; an empty or null list is passed on
        // unchanged.
        try {
            // Outer success means only that no exception escaped; anything the helper reports
            // about individual items has to be read from the returned PermResult.
            PermResult permResult = getPermissionServiceHelper().roleAssignUserDim(reqList, permLogReq);
            return CustomApiResult.success(permResult);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.roleAssignUserDim", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 用户分配隔离维度-通用角色
     */
    @ApiPostMapping(value = "/userAssignDimRole", desc = "用户分配隔离维度-通用角色::PermissionServiceHelperController_88::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户分配隔离维度-通用角色::PermissionServiceHelperController_89::bos-permission-webapi") PermResult> userAssignDimRole(
        @ApiParam("用户分配隔离维度-通用角色请求参数::PermissionServiceHelperController_90::bos-permission-webapi") List<UserAssignDimRoleReq> reqList,
        @ApiParam("权限日志请求参数::PermissionServiceHelperController_91::bos-permission-webapi") PermLogReq permLogReq) {
        // Same shape as roleAssignUserDim but taking UserAssignDimRoleReq items; the list and the
        // log request are again forwarded in a single helper call.
        try {
            PermResult permResult = getPermissionServiceHelper().userAssignDimRole(reqList, permLogReq);
            return CustomApiResult.success(permResult);
        } catch (Exception e) {
            // A failure here loses the partial PermResult, if any, because only the exception
            // message is put into the fail result.
            log.warn("{}, Failed.", "PermissionServiceHelperController.userAssignDimRole", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取管理员管辖的用户范围
     */
    @ApiPostMapping(value = "/getAdminChargeUser", desc = "获取管理员管辖的用户范围::PermissionServiceHelperController_92::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("管理员管辖的用户范围::PermissionServiceHelperController_93::bos-permission-webapi") UserScopeResult> getAdminChargeUser(
        @ApiParam("用户ID::PermissionServiceHelperController_94::bos-permission-webapi") Long adminUserId,
        @ApiParam("必须查出所有::PermissionServiceHelperController_95::bos-permission-webapi") boolean mustQueryAll) {
        // mustQueryAll is a primitive boolean, so it can't be null and always reaches the helper
        // as true or false.
        try {
            UserScopeResult adminChargeUser = getPermissionServiceHelper().getAdminChargeUser(adminUserId, mustQueryAll);
            return CustomApiResult.success(adminChargeUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAdminChargeUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取管理员管辖的行政组织或业务单元的范围
     */
    @ApiPostMapping(value = "/getAdminChargeOrg", desc = "获取管理员管辖的行政组织或业务单元的范围::PermissionServiceHelperController_96::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("管理员管辖的行政组织或业务单元的范围::PermissionServiceHelperController_97::bos-permission-webapi") HasPermOrgResult> getAdminChargeOrg(
        @ApiParam("用户ID::PermissionServiceHelperController_98::bos-permission-webapi") Long adminUserId,
        @ApiParam("组织职能编码，只能填OrgViewType.OrgUnit（业务单元）或 OrgViewType.Admin(行政组织)二者其一。::PermissionServiceHelperController_99::bos-permission-webapi") String orgViewType,
        @ApiParam("必须查出所有::PermissionServiceHelperController_100::bos-permission-webapi") boolean mustQueryAll) {
        // orgViewType is forwarded without a check here; keeping it to the business-unit or
        // administrative type is the caller's duty as far as this method goes.
        try {
            HasPermOrgResult adminChargeOrg =
                getPermissionServiceHelper().getAdminChargeOrg(adminUserId, orgViewType, mustQueryAll);
            return CustomApiResult.success(adminChargeOrg);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAdminChargeOrg", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }


    /**
     * 获取指定管理员管辖的应用范围
     */
    @ApiPostMapping(value = "/getAdminChargeApps", desc = "获取指定管理员管辖的应用范围::PermissionServiceHelperController_101::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("管理员管辖的应用范围::PermissionServiceHelperController_102::bos-permission-webapi") List<String>> getAdminChargeApps(
        @ApiParam("用户ID::PermissionServiceHelperController_103::bos-permission-webapi") Long adminUserId) {
        // The app range of an administrator comes back as String ids in a List, the same shape as
        // getUserBizApps returns for an ordinary user.
        try {
            List<String> adminChargeApps = getPermissionServiceHelper().getAdminChargeApps(adminUserId);
            return CustomApiResult.success(adminChargeApps);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAdminChargeApps", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定应用和实体下的字段权限规则
     */
    @ApiPostMapping(value = "/getFieldRulesSum", desc = "获取用户在指定应用和实体下的字段权限规则::PermissionServiceHelperController_104::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定应用和实体下的字段权限规则::PermissionServiceHelperController_105::bos-permission-webapi") FieldControlRule> getFieldRulesSum(
        @ApiParam("用户ID::PermissionServiceHelperController_106::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_107::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_108::bos-permission-webapi") String entityNum) {
        // Returns a single FieldControlRule for the user, app and entity, whereas
        // getFieldControlRules takes the same three inputs and returns the FieldControlRules
        // collection across all organizations.
        try {
            FieldControlRule fieldRulesSum = getPermissionServiceHelper().getFieldRulesSum(userId, appId, entityNum);
            return CustomApiResult.success(fieldRulesSum);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getFieldRulesSum", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取指定用户、实体，全部组织的字段权限规则
     */
    @ApiPostMapping(value = "/getFieldControlRules", desc = "获取指定用户、实体，全部组织的字段权限规则::PermissionServiceHelperController_109::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("指定用户、实体，全部组织的字段权限规则::PermissionServiceHelperController_110::bos-permission-webapi") FieldControlRules> getFieldControlRules(
        @ApiParam("用户ID::PermissionServiceHelperController_111::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_112::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_113::bos-permission-webapi") String entityNum) {
        // The FieldControlRules returned here is the kind of input that fieldControlRules2RuleMap
        // converts into a map of per-key rules.
        try {
            FieldControlRules fieldControlRules = getPermissionServiceHelper().getFieldControlRules(userId, appId, entityNum);
            return CustomApiResult.success(fieldControlRules);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getFieldControlRules", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取字段权限 FieldControlRules 转换成 Map<pkId, FieldControlRule>
     *
     * @param req 请求参数
     * @return Map<pkId, FieldControlRule>
     */
    @ApiPostMapping(value = "/fieldControlRules2RuleMap", desc = "字段权限 FieldControlRules 转换成 Map<pkId, FieldControlRule>::PermissionServiceHelperController_114::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("Map<pkId, FieldControlRule>") PermRes<Map<String, FieldControlRule>>> fieldControlRules2RuleMap(
        @ApiParam("【FieldControlRules转换成FieldControlRule】请求参数::PermissionServiceHelperController_115::bos-permission-webapi") FieldControlRules2RuleReq req) {

        // The response nests a PermRes inside a CustomApiResult, so a caller has two result layers
        // to check: the outer one for exceptions and the inner PermRes as the helper filled it.
        try {
            // The map is keyed by pkId strings, one FieldControlRule per key, and is passed on
            // without change.
            PermRes<Map<String, FieldControlRule>> res = getPermissionServiceHelper().fieldControlRules2RuleMap(req);
            return CustomApiResult.success(res);
        } catch (Exception e) {
            // As in every other operation, the label is a fixed string, so renaming the method
            // requires updating this text to keep the logs accurate.
            log.warn("{}, Failed.", "PermissionServiceHelperController.fieldControlRules2RuleMap", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

}
