// Stand-in for the host platform's form runtime: a clickable control (buttons, labels and other layout items).
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ISuportClick;

public class Button extends Control implements ISuportClick {

    private final List<ClickListener> listeners = new ArrayList<>();

    @Override
    public void addClickListener(ClickListener listener) {
        listeners.add(listener);
    }

    public void click() {
        for (ClickListener listener : new ArrayList<>(listeners)) {
            listener.click(new EventObject(this));
        }
    }
}
