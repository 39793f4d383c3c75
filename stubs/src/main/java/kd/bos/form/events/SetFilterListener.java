package kd.bos.form.events;

/**
 * Stand-in for the platform's list set-filter listener.
 */
public interface SetFilterListener {
    void setFilter(SetFilterEvent setFilterEvent);
}
