// Stand-in for the host platform's form runtime: a clickable menu item.
package kd.bos.form.control;

public class MenuItem extends Button {
}
