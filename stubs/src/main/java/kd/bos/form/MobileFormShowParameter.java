// Stand-in for the host platform's form runtime: parameters of a mobile form.
package kd.bos.form;

public class MobileFormShowParameter extends FormShowParameter {
}
