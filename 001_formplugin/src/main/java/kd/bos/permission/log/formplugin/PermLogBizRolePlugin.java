/*
 * Shows the base-information differences recorded in a permission log entry about a business role,
 * next to the role, bcperm, disperm, dimrange and users lists, which are returned in that order on
 * every call. After new data is created, the log's compressed diff_content is parsed into before
 * and after BusiRole snapshots. These are compared against the perm_busirole entity metadata. User
 * type ids and group ids are resolved to names before being reported.
 */
package kd.bos.permission.log.formplugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.list.BillList;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.util.StrUtil;
import kd.bos.permission.model.perm.BusiRole;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

public class PermLogBizRolePlugin extends PermLogPlugin {


    @Override
    public List<BillList> getBillList() {
        List<BillList> billLists = new ArrayList<>(8);
        billLists.add(getControl("role"));
        billLists.add(getControl("bcperm"));
        billLists.add(getControl("disperm"));
        billLists.add(getControl("dimrange"));
        billLists.add(getControl("users"));
        return billLists;
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        super.afterCreateNewData(e);
        loadBaseInfoDiff();
    }

    /**
     * 加载差异化信息
     */
    private void loadBaseInfoDiff(){

        QFilter[] filters = {
                new QFilter("id", "=",getLogId())
        };
        try (DataSet dataSet = QueryServiceHelper.queryDataSet("PermLogBizRolePlugin.loadBaseInfoDiff"
                                            , "perm_log", "diff_content", filters, "")){
            MainEntityType dataEntityType = EntityMetadataCache.getDataEntityType("perm_busirole");
            for (Row row : dataSet){
                String diffContent = row.getString("diff_content");
                // Rows with an empty diff_content are skipped rather than decompressed.
                if (StringUtils.isEmpty(diffContent)){
                    continue;
                }
                String uncompress = StrUtil.uncompress(diffContent); // 解压
                ObjectMapper mapper = new ObjectMapper();
                Map<String, Object> diffMap = mapper.readValue(uncompress, Map.class);
                // Each snapshot map is written back to JSON and read as BusiRole to get a typed
                // object.
                BusiRole beforeRole = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_pre")), BusiRole.class);
                BusiRole afterRole = mapper.readValue(mapper.writeValueAsString(diffMap.get("baseInfoDB_after")), BusiRole.class);

                comparePropertyDiff(dataEntityType.getProperty("number"), beforeRole.getNumber(), afterRole.getNumber());
                comparePropertyDiff(dataEntityType.getProperty("name"), beforeRole.getName(), afterRole.getName());
                if (!Objects.equals(beforeRole.getType(), afterRole.getType())) {
                    // The raw type strings are split into id sets, and a difference is added only
                    // when compareCollection returns false for the two sets. Names come from the
                    // whole bos_usertype cache, loaded with a null filter.
                    Set<String> beforeTypeIds = splitIds(beforeRole.getType());
                    Set<String> afterTypeIds = splitIds(afterRole.getType());

                    if (!compareCollection(beforeTypeIds, afterTypeIds)) {
                        Map<Object, DynamicObject> objMap = BusinessDataServiceHelper.loadFromCache("bos_usertype", null);
                        addPropertyDiff(dataEntityType.getProperty("usertype"), getNames(objMap,beforeTypeIds), getNames(objMap,afterTypeIds));
                    }
                }
                if (!Objects.equals(beforeRole.getGroupId(), afterRole.getGroupId())) {
                    // An empty group id becomes 0; for example, "" and "123" query ids 0 and 123.
                    // A non-numeric id throws NumberFormatException, which the catch below logs,
                    // ending the load.
                    long beforeId = StringUtils.isEmpty(beforeRole.getGroupId()) ? 0L : Long.parseLong(beforeRole.getGroupId());
                    long afterId = StringUtils.isEmpty(afterRole.getGroupId()) ? 0L: Long.parseLong(afterRole.getGroupId());

                    Map<Object, DynamicObject> objMap = BusinessDataServiceHelper.loadFromCache("perm_busirolegroup","name", new QFilter[]{ new QFilter("id", "in", new Object[]{beforeId, afterId})});

                    addPropertyDiff(dataEntityType.getProperty("group"), getName(objMap,beforeId), getName(objMap,afterId));
                }
                // The role's remark is compared against the entity's description property.
                comparePropertyDiff(dataEntityType.getProperty("description"), beforeRole.getRemark(), afterRole.getRemark());
            }

        }catch (Exception e){
            // Any failure is logged and stops processing of the remaining rows.
            log.error("业务角色基本信息展示发生异常。", e);
        }
    }


}
