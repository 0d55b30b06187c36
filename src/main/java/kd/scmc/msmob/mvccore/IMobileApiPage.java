package kd.scmc.msmob.mvccore;

import kd.bos.form.IFormView;

/**
 * 移动端页面，可重写实现该接口
 */
public interface IMobileApiPage {

    /**
     * 当前页面视图
     *
     * @return 视图
     */
    IFormView getView();

    /**
     * 缓存对象所在的视图，默认为当前页面
     *
     * @return 缓存视图
     */
    default IFormView getCachedObjectStorageView() {
        return getView();
    }
}
