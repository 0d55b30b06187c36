/*
 * Tests the form runtime helpers on a test form that is opened fresh before each test. It covers
 * the value-setting strategies for quantity and text fields, FormUtils listener registration and
 * operation-key lookup, and how a mobile entry page sees its parent's entry. setUp resets the
 * store and request context through TestData before it opens msmob_testform, so no rows or grants
 * carry over between tests.
 */
package kd.scmc.msmob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.control.Control;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.scmc.msmob.common.design.strategy.QtyTypeStrategy;
import kd.scmc.msmob.common.design.strategy.TextTypeStrategy;
import kd.scmc.msmob.common.utils.FormUtils;
import kd.scmc.msmob.mvccore.IMobileApiEntryPage;

public class FormRuntimeJobsTest {

    /**
     * Registers its listeners through FormUtils and records the events.
     */
    public static class ListenerPlugin extends AbstractFormPlugin implements BeforeF7SelectListener {

        /**
         * Events in arrival order; the formUtils test reads this list from the view's first
         * plugin.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void registerListener(EventObject e) {
            // The unknown key nofield is passed next to org, and the test expects registration to
            // go through and the org F7 still to fire.
            FormUtils.addF7Listener(this, "org", "nofield");
            // remark is a field key passed to click registration next to btn; only the click on
            // btn is exercised.
            FormUtils.addClickListener(this, "btn", "remark");
        }

        @Override
        public void beforeF7Select(BeforeF7SelectEvent e) {
            events.add("f7 " + e.getProperty().getName());
        }

        @Override
        public void click(EventObject e) {
            events.add("click " + ((Control) e.getSource()).getKey());
        }
    }

    /**
     * Declares nothing of its own, so getCurrentEntryIndex, getEntryCount and the construct calls
     * below run the inherited behaviour.
     */
    public static class EntryPagePlugin extends AbstractFormPlugin implements IMobileApiEntryPage<Object, Object, Object> {
    }

    private FormView view;

    @BeforeEach
    public void setUp() {
        TestData.reset();
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("msmob_testform");
        view = FormView.open(parameter);
    }

    @Test
    public void fieldValueStrategies() {
        IDataModel model = view.getModel();
        // A numeric string is stored as a BigDecimal that keeps its scale, so 12.50 is stored and
        // not 12.5, since assertEquals compares the scale too.
        new QtyTypeStrategy().setValue(model, "qty", "12.50");
        assertEquals(new BigDecimal("12.50"), model.getValue("qty"));
        // An empty string leaves the earlier 12.50 untouched.
        new QtyTypeStrategy().setValue(model, "qty", "");
        assertEquals(new BigDecimal("12.50"), model.getValue("qty"));
        // A comma decimal fails to parse, and the test expects the NumberFormatException even
        // though the field key is null.
        assertThrows(NumberFormatException.class, () -> new QtyTypeStrategy().setValue(model, null, "12,5"));
        new TextTypeStrategy().setValue(model, "remark", "加急");
        // A null value likewise leaves 加急 in place.
        new TextTypeStrategy().setValue(model, "remark", null);
        assertEquals("加急", model.getValue("remark"));
    }

    @Test
    public void formUtils() {
        // Fires the listeners that ListenerPlugin registered, and the log must hold org first and
        // then btn.
        view.openF7("org");
        view.click("btn");
        assertEquals(Arrays.asList("f7 org", "click btn"), ((ListenerPlugin) view.getPlugins().get(0)).events);
        // An empty anonymous operate with only its key set is enough for getOpKey to read save
        // back from the event args.
        AbstractOperate save = new AbstractOperate() {
        };
        save.setOperateKey("save");
        assertEquals("save", FormUtils.getOpKey(new BeforeDoOperationEventArgs(save)));
    }

    @Test
    public void entryPageReadsTheParentsEntry() {
        // Three rows with the current row at 2, so the child page opened below is expected to
        // report index 2.
        for (int i = 0; i < 3; i++) {
            view.getModel().getDataEntity().getDynamicObjectCollection("entry").addNew();
        }
        view.getModel().setEntryCurrentRowIndex("entry", 2);
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("msmob_testentrypage");
        // Names the parent entry that the child page reads from.
        parameter.setCustomParam("SELECTED_ENTRY_NAME", "entry");
        view.showForm(parameter);
        EntryPagePlugin page = (EntryPagePlugin) view.getChildren().get(0).getPlugins().get(0);

        assertEquals(2, page.getCurrentEntryIndex());
        // The index is taken when the page opens, so moving the parent to row 0 afterwards still
        // reports 2, while the count follows the live rows, 3 and then 4.
        view.getModel().setEntryCurrentRowIndex("entry", 0);
        assertEquals(2, page.getCurrentEntryIndex());
        assertEquals(3, page.getEntryCount());
        view.getModel().getDataEntity().getDynamicObjectCollection("entry").addNew();
        assertEquals(4, page.getEntryCount());
        // The page's object storage view is the parent view itself.
        assertSame(view, page.getCachedObjectStorageView());
        DynamicObject row = view.getModel().getDataEntity().getDynamicObjectCollection("entry").get(0);
        // Both construct methods hand back the very row they were given.
        assertSame(row, page.constructEntryViewObject(null, row));
        assertSame(row, page.constructEntrySaveObject(null, null, row));
    }
}
