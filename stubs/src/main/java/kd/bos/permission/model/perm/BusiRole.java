package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the platform's business role, as the permission log writes it in JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusiRole {
    private String number;
    private String name;
    /** Comma-separated user type ids. */
    private String type;
    private String groupId;
    private String remark;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRemark() {
        return remark;
    }
}
