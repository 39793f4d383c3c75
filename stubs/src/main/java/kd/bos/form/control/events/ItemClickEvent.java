package kd.bos.form.control.events;

import java.util.EventObject;

/**
 * Stand-in for the platform's toolbar item click event.
 */
public class ItemClickEvent extends EventObject {
    public ItemClickEvent(Object source) {
        super(source);
    }
}
