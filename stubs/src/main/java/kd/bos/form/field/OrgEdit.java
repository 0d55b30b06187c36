// Stand-in for the host platform's form runtime: the editor of an org field, limited to an org function.
package kd.bos.form.field;

public class OrgEdit extends BasedataEdit {

    private String orgFunc;

    public String getOrgFunc() {
        return orgFunc;
    }

    public void setOrgFunc(String orgFunc) {
        this.orgFunc = orgFunc;
    }
}
