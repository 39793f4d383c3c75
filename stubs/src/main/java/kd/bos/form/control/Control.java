package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the platform's form control: its key and click listeners.
 */
public class Control {
    private final String key;
    private final List<Consumer<EventObject>> clickListeners = new ArrayList<>();

    public Control(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(Consumer<EventObject> listener) {
        clickListeners.add(listener);
    }

    /**
     * A user's click: each click listener gets an event whose source is this control.
     */
    public void click() {
        clickListeners.forEach(listener -> listener.accept(new EventObject(this)));
    }
}
