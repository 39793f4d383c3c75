/*
 * Immutable holder for one business-type row: its id, type code, description and archive period.
 * PermLogService builds it from query rows. The period is null when the column holds null.
 */
package kd.bos.permission.log.model;

/**
 * 权限日志业务类型及其归档周期。
 */
public class PermLogBusiType {
    private final Long fid;
    private final String busiType;
    private final String busiTypeDesc;
    private final Integer archiveaPeriod;

    public PermLogBusiType(Long fid, String busiType, String busiTypeDesc, Integer archiveaPeriod) {
        this.fid = fid;
        this.busiType = busiType;
        this.busiTypeDesc = busiTypeDesc;
        this.archiveaPeriod = archiveaPeriod;
    }

    public Long getFid() {
        return fid;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getBusiTypeDesc() {
        return busiTypeDesc;
    }

    public Integer getArchiveaPeriod() {
        return archiveaPeriod;
    }
}
