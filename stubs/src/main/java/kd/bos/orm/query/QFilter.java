package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;

import kd.bos.dataentity.serialization.SerializationUtils;

/**
 * Stand-in for the platform's query filter: a property, a compare operator and a value, with the
 * filters joined to it by and / or. Its serialized string is its JSON.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class QFilter {
    private String property;
    private String cp;
    private Object value;
    private List<QFilter> ands = new ArrayList<>();
    private List<QFilter> ors = new ArrayList<>();

    private QFilter() {
    }

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public String toSerializedString() {
        return SerializationUtils.toJsonString(this);
    }

    public static QFilter fromSerializedString(String str) {
        return SerializationUtils.fromJsonString(str, QFilter.class);
    }

    /**
     * SQL condition over the ORM columns (property p is column fp), its values appended to params.
     */
    public String toSql(List<Object> params) {
        String column = "id".equals(property) ? "fid" : "f" + property;
        String sql;
        if ("in".equalsIgnoreCase(cp)) {
            List<?> items = value instanceof Collection ? new ArrayList<>((Collection<?>) value) : toList(value);
            StringJoiner marks = new StringJoiner(", ");
            for (Object item : items) {
                marks.add("?");
                params.add(item);
            }
            sql = items.isEmpty() ? "1 = 0" : column + " in (" + marks + ")";
        } else {
            sql = column + " " + cp + " ?";
            params.add(value);
        }
        for (QFilter filter : ands) {
            sql = "(" + sql + ") and (" + filter.toSql(params) + ")";
        }
        for (QFilter filter : ors) {
            sql = "(" + sql + ") or (" + filter.toSql(params) + ")";
        }
        return sql;
    }

    private static List<Object> toList(Object array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; array != null && array.getClass().isArray() && i < Array.getLength(array); i++) {
            list.add(Array.get(array, i));
        }
        return list;
    }

    @Override
    public String toString() {
        return toSerializedString();
    }
}
