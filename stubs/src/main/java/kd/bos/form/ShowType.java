// Stand-in for the host platform's form runtime: how a form is shown.
package kd.bos.form;

public enum ShowType {
    Floating
}
