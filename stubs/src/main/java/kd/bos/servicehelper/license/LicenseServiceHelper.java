// Stand-in for the host platform's licence service: there is no licence server, so every check refuses.
package kd.bos.servicehelper.license;

import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.bos.license.api.LicenseCheckResult;

public class LicenseServiceHelper {

    public static LicenseCheckResult checkByAppAndBizObj(String appId, String formId, long userId) {
        return new LicenseCheckResult(false,
                String.format("No licence for app \"%s\", form \"%s\": no licence server is available.", appId, formId));
    }

    public static FormShowParameter buildNoticeFormShowParameter(String msg, List<String> details) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId("bos_licensenotice");
        parameter.setCustomParam("msg", msg);
        parameter.setCustomParam("details", details);
        return parameter;
    }
}
