package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the platform's admin group, as the permission log writes it in JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdmGroup {
    private String number;
    private String name;
    private Long parent;
    private Integer level;
    private String longNum;
    private boolean leaf;
    private Long adminScheme;
    private Long adminType;
    private boolean domainGroup;
    private Long domain;
    private String description;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public Long getParent() {
        return parent;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLongNum() {
        return longNum;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public Long getAdminScheme() {
        return adminScheme;
    }

    public Long getAdminType() {
        return adminType;
    }

    public boolean domainGroup() {
        return domainGroup;
    }

    public Long getDomain() {
        return domain;
    }

    public String getDescription() {
        return description;
    }
}
