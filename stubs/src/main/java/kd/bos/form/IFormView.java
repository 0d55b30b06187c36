// Stand-in for the host platform's form runtime: an open form.
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    IDataModel getModel();

    FormShowParameter getFormShowParameter();

    IPageCache getPageCache();

    IFormView getParentView();

    String getEntityId();

    <T extends Control> T getControl(String key);

    void showErrorNotification(String message);

    void showTipNotification(String message);

    void setVisible(Boolean visible, String... keys);

    void updateView(String key);

    void showForm(FormShowParameter parameter);

    void returnDataToParent(Object data);

    void close();

    void addClientCallBack(String name, int milliseconds);

    /**
     * Sends a call to the mobile client.
     */
    void executeClientCommand(String method, Object... args);
}
