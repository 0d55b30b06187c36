package kd.scmc.msmob.common.consts;

import kd.sdk.annotation.SdkDeprecated;

/**
 * 已过时
 */
@SdkDeprecated
public class YZJAppConst {
	/**
	 * 创建一个弹出层，并传入标题和内容（支持<a>标签跳转）。
	 */
	public static final String CREATE_POP = "createPop";
	/**动作，唯一标记动作的key**/
	public static final String METHOD = "method";
	/**设置设粘贴板内容：iOS 版本可用	Android 版本可用**/
	public static final String SET_CLIPBOARD_DATA = "setClipboardData";
	/**弹出层标题的回传ID**/
	public static final String POP_TITLE_CALL_BACK_ID = "popTitleCallBackId";
	/**刷新页面，即打开桌面轻应用，所有参数都是可选**/
	public static final String REFRESH = "refresh";
	/**调用设备的分享功能，并传入需要分享的内容**/
	public static final String SHARE = "share";
	/**桌面轻应用路径**/
	public static final String URL = "url";
	/**多语言**/
	public static final String ITEMS = "items";
	/**页面需要调用的云之家api**/
	public static final String CALL_APP_API = "callAPPApi";
	/**页面需要调用的云之家Api名称及所带参数**/
	public static final String ARGS = "args";
	/**回传拿到的数据**/
	public static final String CALL_BACK_ID = "callBackId";
	/**该功能需要获取的回调函数中需要拥有chargePerson字段**/
	public static final String MENU_LIST = "menuList";
	/**调用设备的分享功能并传入所需的参数**/
	public static final String SHARE_DATA = "shareData";
	/**分享出去展示名称**/
	public static final String APP_NAME = "appName";
	/**非必填，分享出去内容将打包成字符串，点击分享出去的链接进入，可以跳转到第三方页面。默认会跳转到当前应用首页**/
	public static final String WEBPAGE_URL = "webpageUrl";
	/**分享回调后将会有以下返回值**/
	public static final String SHARE_CALL_BACK = "shareCallBack";
}
