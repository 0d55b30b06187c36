// Stand-in for the host platform's form runtime: opens a form from its metadata file and runs its plugins' events;
// keeps notifications, visibility, shown forms and client calls for the caller to read.
package kd.bos.form;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DataModel;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.BasedataProp;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.events.ClientCallBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.CustomEventArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;

public class FormView implements IFormView {

    private final FormShowParameter showParameter;
    private final FormView parent;
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new HashMap<>();
    private final IPageCache pageCache = new PageCache();
    private DataModel model;
    private PreOpenFormEventArgs preOpenArgs;
    private final List<String> notifications = new ArrayList<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final List<FormShowParameter> shownForms = new ArrayList<>();
    private final List<FormView> children = new ArrayList<>();
    private final List<Object[]> clientCalls = new ArrayList<>();
    private Object returnData;
    private boolean closed;

    private FormView(FormShowParameter showParameter, FormView parent) {
        this.showParameter = showParameter;
        this.parent = parent;
    }

    public static FormView open(FormShowParameter showParameter) {
        return open(showParameter, null);
    }

    /**
     * Makes the model, view and plugins, then runs initialize, registerListener, preOpenForm (a cancel stops the
     * open), afterCreateNewData and afterBindData.
     */
    public static FormView open(FormShowParameter showParameter, FormView parent) {
        String formId = showParameter.getFormId();
        JsonNode json = EntityMetadataCache.getJson(formId);
        MainEntityType type = EntityMetadataCache.getDataEntityType(formId);
        FormView view = new FormView(showParameter, parent);
        view.model = new DataModel(type, e -> view.plugins.forEach(p -> p.propertyChanged(e)));
        for (DynamicProperty prop : type.getProperties()) {
            Control control = !(prop instanceof BasedataProp) ? new Control()
                    : "bos_org".equals(((BasedataProp) prop).getBaseEntityId()) ? new OrgEdit() : new BasedataEdit();
            view.addControl(prop.getName(), control);
        }
        FormMetadata formMeta = MetadataDao.readFormMeta(formId);
        formMeta.buildDesignMeta(RequestContext.get().getLang().getLangTag());
        for (ControlAp<?> item : formMeta.getItems()) {
            view.addControl(item.getKey(), item instanceof ContainerAp ? new Control() : new Button());
        }
        for (JsonNode className : json.path("plugins")) {
            try {
                AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(className.asText()).newInstance();
                plugin.setView(view);
                view.plugins.add(plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        view.plugins.forEach(AbstractFormPlugin::initialize);
        view.plugins.forEach(p -> p.registerListener(new EventObject(view)));
        view.preOpenArgs = new PreOpenFormEventArgs(view);
        view.plugins.forEach(p -> p.preOpenForm(view.preOpenArgs));
        if (parent != null) {
            parent.children.add(view);
        }
        if (!view.preOpenArgs.isCancel()) {
            view.plugins.forEach(p -> p.afterCreateNewData(new EventObject(view.model)));
            view.plugins.forEach(p -> p.afterBindData(new EventObject(view)));
        }
        return view;
    }

    private void addControl(String key, Control control) {
        control.setKey(key);
        control.setView(this);
        controls.put(key, control);
    }

    public List<AbstractFormPlugin> getPlugins() {
        return plugins;
    }

    public PreOpenFormEventArgs getPreOpenArgs() {
        return preOpenArgs;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    public Boolean isVisible(String key) {
        return visible.get(key);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    public List<FormView> getChildren() {
        return children;
    }

    public Object getReturnData() {
        return returnData;
    }

    public boolean isClosed() {
        return closed;
    }

    public List<Object[]> getClientCalls() {
        return clientCalls;
    }

    /**
     * The user clicks a control.
     */
    public void click(String key) {
        ((Button) getControl(key)).click();
    }

    /**
     * The user opens a base-data field's picker: its listeners may filter or cancel it, else the list is shown.
     */
    public void openF7(String fieldKey) {
        ListShowParameter list = new ListShowParameter();
        BasedataProp prop = (BasedataProp) model.getDataEntityType().getProperty(fieldKey);
        list.setFormId(prop.getBaseEntityId());
        BeforeF7SelectEvent e = new BeforeF7SelectEvent(getControl(fieldKey), prop, list);
        ((BasedataEdit) getControl(fieldKey)).fireBeforeF7Select(e);
        if (!e.isCancel()) {
            showForm(list);
        }
    }

    /**
     * The client sends a custom event.
     */
    public void customEvent(String eventArgs) {
        plugins.forEach(p -> p.customEvent(new CustomEventArgs(this, eventArgs)));
    }

    /**
     * The client calls back after the delay the page asked for.
     */
    public void clientCallBack(String name) {
        plugins.forEach(p -> p.clientCallBack(new ClientCallBackEvent(this, name)));
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public IFormView getParentView() {
        return parent;
    }

    @Override
    public String getEntityId() {
        return showParameter.getFormId();
    }

    /**
     * The plugins' onGetControl first, then the view's own control.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        OnGetControlArgs args = new OnGetControlArgs(this, key);
        plugins.forEach(p -> p.onGetControl(args));
        return (T) (args.getControl() != null ? args.getControl() : controls.get(key));
    }

    @Override
    public void showErrorNotification(String message) {
        // Nothing reaches a client here, while the platform shows this message to the user.
        notifications.add("error: " + message);
    }

    @Override
    public void showTipNotification(String message) {
        notifications.add("tip: " + message);
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    /**
     * Does nothing here, while the platform sends the control's current value to the client.
     */
    @Override
    public void updateView(String key) {
    }

    /**
     * Records the parameter, and opens a form that has metadata as a child of this one.
     */
    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
        // A list parameter, or a form without a metadata file, is recorded and never opened,
        // unlike the platform, which shows every form it is given.
        if (!(parameter instanceof ListShowParameter) && EntityMetadataCache.getJson(parameter.getFormId()) != null) {
            open(parameter, this);
        }
    }

    @Override
    public void returnDataToParent(Object data) {
        returnData = data;
    }

    /**
     * Closes the form and calls back the plugin that showed it.
     */
    @Override
    public void close() {
        closed = true;
        CloseCallBack callBack = showParameter.getCloseCallBack();
        if (callBack != null) {
            callBack.getPlugin().closedCallBack(new ClosedCallBackEvent(this, callBack.getActionId(), returnData));
        }
    }

    @Override
    public void addClientCallBack(String name, int milliseconds) {
        // Only recorded: no callback ever comes by itself, so a caller must run
        // clientCallBack(name), while the platform's client calls back after the delay.
        clientCalls.add(new Object[] { "clientCallBack", name, milliseconds });
    }

    @Override
    public void executeClientCommand(String method, Object... args) {
        clientCalls.add(new Object[] { method, args });
    }
}
