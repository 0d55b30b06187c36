// Stand-in for the host platform's form runtime: listens to base-data pickers opening.
package kd.bos.form.field.events;

public interface BeforeF7SelectListener {

    void beforeF7Select(BeforeF7SelectEvent e);
}
