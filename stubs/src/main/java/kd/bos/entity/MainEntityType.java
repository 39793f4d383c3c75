package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

/**
 * Stand-in for the platform's entity metadata: the entity's properties by name.
 */
public class MainEntityType {
    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public DynamicProperty getProperty(String name) {
        return properties.get(name);
    }

    public Map<String, DynamicProperty> getProperties() {
        return properties;
    }
}
