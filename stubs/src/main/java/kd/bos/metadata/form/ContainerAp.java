// Stand-in for the host platform's design metadata: a layout item holding other items.
package kd.bos.metadata.form;

import java.util.ArrayList;
import java.util.List;

public class ContainerAp<T> extends ControlAp<T> {

    private final List<ControlAp<?>> items = new ArrayList<>();

    public ContainerAp(String key) {
        super(key);
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }
}
