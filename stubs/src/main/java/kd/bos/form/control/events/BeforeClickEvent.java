package kd.bos.form.control.events;

import java.util.EventObject;

/**
 * Stand-in for the platform's before-click event.
 */
public class BeforeClickEvent extends EventObject {
    public BeforeClickEvent(Object source) {
        super(source);
    }
}
