// Stand-in for the host platform's parameter reader: reads the user custom parameters kept in memory.
package kd.bos.param;

import kd.bos.servicehelper.parameter.UserParamterServiceHelper;

public class ParameterReader {

    public static String getUserCustParameter(long userId, String formKey, String paramKey) {
        return UserParamterServiceHelper.getUserCustParameter(userId, formKey, paramKey);
    }
}
