package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.ValueMapItem;

/**
 * Stand-in for the platform's combo property: items parsed from "value:name;value:name".
 */
public class ComboProp extends DynamicProperty {
    private final List<ValueMapItem> comboItems = new ArrayList<>();

    public ComboProp(String name, String displayName, String items) {
        super(name, displayName);
        for (String item : items.split(";")) {
            String[] valueAndName = item.split(":", 2);
            comboItems.add(new ValueMapItem(valueAndName[0], valueAndName.length > 1 ? valueAndName[1] : ""));
        }
    }

    public List<ValueMapItem> getComboItems() {
        return comboItems;
    }
}
