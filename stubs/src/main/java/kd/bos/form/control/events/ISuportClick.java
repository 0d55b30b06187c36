// Stand-in for the host platform's form runtime: a control that can be clicked.
package kd.bos.form.control.events;

public interface ISuportClick {

    void addClickListener(ClickListener listener);
}
