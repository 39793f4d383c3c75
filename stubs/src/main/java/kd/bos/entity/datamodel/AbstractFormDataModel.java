package kd.bos.entity.datamodel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;

/**
 * Stand-in for the platform's form data model: one header object and the rows of each entry. A value
 * set outside beginInit / endInit is reported to the property-changed listener.
 */
public abstract class AbstractFormDataModel implements IDataModel {
    private final DynamicObject header = new DynamicObject();
    private final Map<String, List<String>> entryFields;
    private final Map<String, List<DynamicObject>> entries = new LinkedHashMap<>();
    private final Consumer<PropertyChangedArgs> listener;
    private boolean initializing;

    protected AbstractFormDataModel(Map<String, List<String>> entryFields, Consumer<PropertyChangedArgs> listener) {
        this.entryFields = entryFields;
        this.listener = listener;
        entryFields.keySet().forEach(key -> entries.put(key, new ArrayList<>()));
    }

    public DynamicObject getDataEntity() {
        return header;
    }

    public List<DynamicObject> getEntryEntity(String entryKey) {
        return entries.get(entryKey);
    }

    @Override
    public Object getValue(String key) {
        return header.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        set(header, key, value);
    }

    @Override
    public void setValue(String key, Object value, int rowIndex) {
        for (Map.Entry<String, List<String>> entry : entryFields.entrySet()) {
            if (entry.getValue().contains(key)) {
                set(entries.get(entry.getKey()).get(rowIndex), key, value);
                return;
            }
        }
        setValue(key, value);
    }

    /**
     * A batch fill or paste: one value into several rows of an entry, reported as one change.
     */
    public void batchSetValue(String key, Object value, int[] rowIndexes) {
        String entryKey = entryFields.keySet().stream().filter(entry -> entryFields.get(entry).contains(key)).findFirst().orElseThrow();
        ChangeData[] changeSet = new ChangeData[rowIndexes.length];
        for (int i = 0; i < rowIndexes.length; i++) {
            DynamicObject row = entries.get(entryKey).get(rowIndexes[i]);
            changeSet[i] = new ChangeData(row, row.get(key), value);
            row.set(key, value);
        }
        listener.accept(new PropertyChangedArgs(new DynamicProperty(key, key), changeSet));
    }

    private void set(DynamicObject obj, String key, Object value) {
        Object oldValue = obj.get(key);
        obj.set(key, value);
        if (!initializing) {
            listener.accept(new PropertyChangedArgs(new DynamicProperty(key, key), new ChangeData(obj, oldValue, value)));
        }
    }

    @Override
    public int createNewEntryRow(String entryKey) {
        List<DynamicObject> rows = entries.get(entryKey);
        rows.add(new DynamicObject());
        return rows.size() - 1;
    }

    @Override
    public void deleteEntryData(String entryKey) {
        entries.get(entryKey).clear();
    }

    public void batchCreateNewEntryRow(String entryKey, TableValueSetter valueSetter) {
        for (Object[] values : valueSetter.getRows()) {
            DynamicObject row = new DynamicObject();
            for (int i = 0; i < values.length; i++) {
                row.set(valueSetter.getFields().get(i), values[i]);
            }
            entries.get(entryKey).add(row);
        }
    }

    @Override
    public void beginInit() {
        initializing = true;
    }

    @Override
    public void endInit() {
        initializing = false;
    }
}
