package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

/**
 * Stand-in for the platform's app metadata.
 */
public class AppInfo {
    private final String id;
    private final LocaleString name;

    public AppInfo(String id, String name) {
        this.id = id;
        this.name = new LocaleString(name);
    }

    public String getId() {
        return id;
    }

    public LocaleString getName() {
        return name;
    }
}
