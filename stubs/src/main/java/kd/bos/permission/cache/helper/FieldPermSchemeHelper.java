package kd.bos.permission.cache.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;

/**
 * Stand-in for the platform's field-permission-scheme helper.
 */
public class FieldPermSchemeHelper {
    /**
     * One combo item per property of the entity: its name, captioned with its display name.
     */
    public static void buildControlFieldTypeComboEdit(String entityNumber, ComboEdit comboEdit) {
        List<ComboItem> items = new ArrayList<>();
        for (DynamicProperty property : EntityMetadataCache.getDataEntityType(entityNumber).getProperties().values()) {
            ComboItem item = new ComboItem();
            item.setValue(property.getName());
            item.setCaption(property.getDisplayName());
            items.add(item);
        }
        comboEdit.setComboItems(items);
    }
}
