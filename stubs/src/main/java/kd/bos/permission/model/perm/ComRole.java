package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the platform's common role, as the permission log writes it in JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComRole {
    private String number;
    private String name;
    private String bizDomainId;
    /** Comma-separated user type ids. */
    private String type;
    private String groupId;
    private boolean system;
    private String createAdminGrp;
    private String useScope;
    private String remark;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getBizDomainId() {
        return bizDomainId;
    }

    public String getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean isSystem() {
        return system;
    }

    public String getCreateAdminGrp() {
        return createAdminGrp;
    }

    public String getUseScope() {
        return useScope;
    }

    public String getRemark() {
        return remark;
    }
}
