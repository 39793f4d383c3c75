package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.events.SetFilterListener;
import kd.bos.orm.query.QFilter;

/**
 * Stand-in for the platform's bill list: a refresh fires the set-filter listeners.
 */
public class BillList extends Control {
    private final List<SetFilterListener> setFilterListeners = new ArrayList<>();

    public BillList(String key) {
        super(key);
    }

    public void addSetFilterListener(SetFilterListener listener) {
        setFilterListeners.add(listener);
    }

    /**
     * The filters of one refresh.
     */
    public List<QFilter> getFilters() {
        SetFilterEvent event = new SetFilterEvent(this);
        setFilterListeners.forEach(listener -> listener.setFilter(event));
        return event.getQFilters();
    }
}
