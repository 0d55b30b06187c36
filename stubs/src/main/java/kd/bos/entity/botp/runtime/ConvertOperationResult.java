// Stand-in for the host platform's bill conversion: the result of a push.
package kd.bos.entity.botp.runtime;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

public class ConvertOperationResult {

    private Date startTime;
    private Date finishedTime;
    private String message;
    private final Set<Object> targetBillIds = new LinkedHashSet<>();

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(Date finishedTime) {
        this.finishedTime = finishedTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Set<Object> getTargetBillIds() {
        return targetBillIds;
    }
}
