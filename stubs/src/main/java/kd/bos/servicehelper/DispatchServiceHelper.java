// Stand-in for the host platform's service dispatch: only the AI prompt service, which replies with the user's input
// as the reply text and the question type named by the caller's variable "questionType".
package kd.bos.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
            Object... params) {
        if (!"GaiPromptService".equals(serviceName) || !"syncCallUseHistoryMsg".equals(methodName)) {
            throw new KDBizException("No service " + serviceName + "." + methodName + " here.");
        }
        Map<?, ?> vars = (Map<?, ?>) params[3];
        Map<String, Object> reply = new HashMap<>();
        reply.put("text", params[2]);
        reply.put("questionType", vars.get("questionType"));
        Map<String, Object> data = new HashMap<>();
        data.put("reply", reply);
        Map<String, Object> result = new HashMap<>();
        result.put("data", data);
        return result;
    }
}
