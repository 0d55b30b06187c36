// Stand-in for the host platform's multi-language text: texts by language name.
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> {

    public LocaleString(String zhText) {
        put("zh_CN", zhText);
    }

    @Override
    public String toString() {
        return get("zh_CN");
    }
}
