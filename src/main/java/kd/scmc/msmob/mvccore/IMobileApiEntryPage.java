package kd.scmc.msmob.mvccore;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;

/**
 *
 * 可重写实现该接口，使用分录相关便捷方法
 * @param <MAIN> 主体数据
 * @param <MAIN_ENTRY> 主体分录对象
 * @param <VIEW_ENTRY> 分录视图对象
 */
public interface IMobileApiEntryPage<MAIN, MAIN_ENTRY, VIEW_ENTRY> extends IMobileApiPage {

    /**
     * 覆盖实现默认的缓冲对象类型<br/>
     * 默认使用上级页面进行缓存；可重写实现覆盖
     *
     * @return 缓存视图
     */
    @Override
    default IFormView getCachedObjectStorageView() {
        // Cached objects live on the parent view, so this entry page shares storage with the page
        // that opened it.
        return getView().getParentView();
    }

    /**
     * 根据主单及原分录对象，构建一个分录的视图对象
     *
     * @param mainValue 主单数据对象
     * @param entryVo 原分录对象
     * @return 分录视图对象
     */
    default VIEW_ENTRY constructEntryViewObject(MAIN mainValue, MAIN_ENTRY entryVo) {
        // This is an unchecked cast, so the default only works when the view entry type is the
        // same class as the entry object.
        return (VIEW_ENTRY) entryVo;
    }

    /**
     * 根据主单、原分录对象及视图分录对象，构建一个分录的保存对象
     *
     * @param mainValue 主单数据对象
     * @param mainEntry 原分录对象
     * @param viewEntry 视图分录对象
     * @return 分录保存对象
     */
    default MAIN_ENTRY constructEntrySaveObject(MAIN mainValue, MAIN_ENTRY mainEntry, VIEW_ENTRY viewEntry) {
        // This is an unchecked cast back to the entry type; the default assumes the view object is
        // itself the entry object.
        return (MAIN_ENTRY) viewEntry;
    }

    /**
     * 获取当前操作的分录行号<br/>
     * 优先读取页面缓存；缓存为空时取上级页面中所选分录的当前行号并写入缓存
     *
     * @return 分录行号
     */
    default int getCurrentEntryIndex() {
        IFormView view = getView();
        IPageCache pageCache = view.getPageCache();
        // Once cached, the index is fixed for this page, and later row changes in the parent are
        // not seen.
        String index = pageCache.get("API_ENTRY_CURRENT_INDEX");
        if (StringUtils.isEmpty(index)) {
            String parentPageSelectedEntry = (String)view.getFormShowParameter().getCustomParam("SELECTED_ENTRY_NAME");
            int entryCurrentRowIndex = view.getParentView().getModel().getEntryCurrentRowIndex(parentPageSelectedEntry);
            pageCache.put("API_ENTRY_CURRENT_INDEX", String.valueOf(entryCurrentRowIndex));
            return entryCurrentRowIndex;
        } else {
            return Integer.parseInt(index);
        }
    }

    /**
     * 当前数据对象中的分录行数
     * @return 分录行数
     */
    default int getEntryCount() {
        // This is not cached; the row count is read from the parent model on every call.
        IFormView view = getView();
        String parentPageSelectedEntry = (String)view.getFormShowParameter().getCustomParam("SELECTED_ENTRY_NAME");
        return view.getParentView().getModel().getEntryRowCount(parentPageSelectedEntry);
    }

}
