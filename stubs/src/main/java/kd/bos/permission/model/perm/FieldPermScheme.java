package kd.bos.permission.model.perm;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Stand-in for the platform's field-permission scheme, as the permission log writes it in JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldPermScheme {
    private String entityNumber;
    private String name;
    private String number;
    private String fieldFrom;
    private String controlFieldType;
    private String controlMode;
    private String desc;

    public String getEntityNumber() {
        return entityNumber;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getFieldFrom() {
        return fieldFrom;
    }

    public String getControlFieldType() {
        return controlFieldType;
    }

    public String getControlMode() {
        return controlMode;
    }

    public String getDesc() {
        return desc;
    }
}
