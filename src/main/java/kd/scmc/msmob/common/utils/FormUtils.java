/*
 * Helpers for form plugins: they attach the plugin itself as a listener to named controls, and
 * read the operation key from a before-operation event. The generic bounds require the plugin to
 * implement the matching listener interface, so it can register itself on each control.
 */
package kd.scmc.msmob.common.utils;

import kd.bos.form.control.Control;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ISuportClick;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.sdk.annotation.SdkDeprecated;

public class FormUtils {
	
    /**
     *  
     *为插件添加F7监听器
     *@param form 插件实例
     *@param f7Name 基础资料字段名
     *@return void 无返回值
     */
    public static <T extends AbstractFormPlugin & BeforeF7SelectListener> void addF7Listener(T form, String ...f7Name){
    	int len = f7Name.length;
		for(int i = 0;i<len;i++) {
			BasedataEdit f7 = form.getControl(f7Name[i]);
			 // A name that matches no control is skipped rather than failing.
			 if(f7 != null){
	            	f7.addBeforeF7SelectListener(form);
	            }
		}
	}
    /**
     * 为插件添加控件click监听器
     * @param form
     * @param f7Name
     * @deprecated api
     */
    @SdkDeprecated
    public static <T extends AbstractFormPlugin & ClickListener> void addClickListener(T form, String ...f7Name){
    	int len = f7Name.length;
		for(int i = 0;i<len;i++) {
			Control c = form.getControl(f7Name[i]);
			// Controls that cannot take clicks are passed over without error.
			if(c instanceof ISuportClick) {
				((ISuportClick) c).addClickListener(form);
			}
		}
	}
    public static String getOpKey(BeforeDoOperationEventArgs e) {
    	// Assumes the event source is an AbstractOperate; any other source type fails the cast.
    	return ((AbstractOperate)e.getSource()).getOperateKey();
    }
}
