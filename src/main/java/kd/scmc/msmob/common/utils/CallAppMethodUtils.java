/*
 * Asks the mobile client to open its share function through a client command.
 */
package kd.scmc.msmob.common.utils;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.scmc.msmob.common.consts.YZJAppConst;

/**
 * 调用移动客户端功能的工具类
 */
public class CallAppMethodUtils {

    /**
     * 调用客户端的分享功能
     *
     * @param plugin 当前插件
     * @param webpageUrl 分享的页面地址
     * @param appName 分享出去展示的名称
     */
    public static void shareToApp(AbstractFormPlugin plugin, String webpageUrl, String appName) {
        // The payload nests as method SHARE with args holding shareData, which carries the app
        // name and page address.
        Map<String, Object> shareData = new HashMap<>(4);
        shareData.put(YZJAppConst.APP_NAME, appName);
        shareData.put(YZJAppConst.WEBPAGE_URL, webpageUrl);
        Map<String, Object> args = new HashMap<>(4);
        args.put(YZJAppConst.SHARE_DATA, shareData);
        Map<String, Object> call = new HashMap<>(4);
        call.put(YZJAppConst.METHOD, YZJAppConst.SHARE);
        call.put(YZJAppConst.ARGS, args);
        // The whole structure is sent once as the CALL_APP_API client command on the plugin's
        // view.
        plugin.getView().executeClientCommand(YZJAppConst.CALL_APP_API, call);
    }
}
