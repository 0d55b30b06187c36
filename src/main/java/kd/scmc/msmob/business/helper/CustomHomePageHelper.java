/*
 * Collects control keys from named containers in form design metadata. Each form's metadata is
 * read and built for the current language. Its top-level items are then scanned for containers
 * with the given key, and the keys of everything nested inside are gathered depth-first into one
 * list. Forms without metadata are skipped.
 */
package kd.scmc.msmob.business.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.metadata.dao.MetadataDao;
import kd.bos.metadata.form.ContainerAp;
import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.FormMetadata;

/**
 * 自定义首页帮助类
 */
public class CustomHomePageHelper {

    /**
     * 获取表单中指定容器内的所有菜单项标识
     *
     * @param containerKey 容器标识，如“mblockmenuap”
     * @param formIds 表单标识，无元数据的表单跳过
     * @return 菜单项标识
     */
    public static List<String> getAllMenuItemKeys(String containerKey, String... formIds) {
        List<String> menuKeys = new ArrayList<>(16);
        for (String formId : formIds) {
            FormMetadata formMetadata = getFormMetaData(formId);
            if (formMetadata == null) {
                continue;
            }
            // The design metadata is built for the current request language before its items are
            // read.
            formMetadata.buildDesignMeta(RequestContext.get().getLang().getLangTag());
            for (ControlAp<?> item : formMetadata.getItems()) {
                // Every matching container in every listed form contributes, so the same key can
                // appear more than once.
                if (item instanceof ContainerAp && containerKey.equals(item.getKey())) {
                    addItemKeys((ContainerAp<?>) item, menuKeys);
                }
            }
        }
        return menuKeys;
    }

    /**
     * Pre-order walk: a control's key is added before the keys of its own children. For example,
     * items A (a container holding B) and C give A, B, C.
     */
    private static void addItemKeys(ContainerAp<?> containerAp, List<String> menuKeys) {
        for (ControlAp<?> item : containerAp.getItems()) {
            menuKeys.add(item.getKey());
            if (item instanceof ContainerAp) {
                addItemKeys((ContainerAp<?>) item, menuKeys);
            }
        }
    }

    /**
     * 获取表单的设计元数据
     *
     * @param formId 表单标识
     * @return 设计元数据，无元数据时为null
     */
    public static FormMetadata getFormMetaData(String formId) {
        return MetadataDao.readFormMeta(formId);
    }
}
