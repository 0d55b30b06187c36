// Stand-in for the host platform's user parameter service: user custom parameters kept in memory.
package kd.bos.servicehelper.parameter;

import java.util.HashMap;
import java.util.Map;

public class UserParamterServiceHelper {

    private static final Map<String, String> PARAMS = new HashMap<>();

    public static void saveUserCustParameter(long userId, String formKey, String paramKey, String value) {
        PARAMS.put(userId + "/" + formKey + "/" + paramKey, value);
    }

    public static String getUserCustParameter(long userId, String formKey, String paramKey) {
        return PARAMS.get(userId + "/" + formKey + "/" + paramKey);
    }
}
