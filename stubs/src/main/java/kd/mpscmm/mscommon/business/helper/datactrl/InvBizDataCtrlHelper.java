// Stand-in for the host's mscommon data control: the data the current user may use, by the given schemes.
package kd.mpscmm.mscommon.business.helper.datactrl;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kd.bos.servicehelper.user.UserServiceHelper;

public class InvBizDataCtrlHelper {

    private final DataCtrlSchemeResultHandle[] handles;

    private InvBizDataCtrlHelper(DataCtrlSchemeResultHandle[] handles) {
        this.handles = handles;
    }

    public static InvBizDataCtrlHelper buildLimitHelper(DataCtrlSchemeResultHandle[] handles) {
        return new InvBizDataCtrlHelper(handles);
    }

    /**
     * The union of every scheme's data for the current user in the orgs; empty means no limit.
     */
    public Set<Long> getDataByUser(List<Long> orgIds, String entity, String field) {
        Set<Long> data = new LinkedHashSet<>();
        for (DataCtrlSchemeResultHandle handle : handles) {
            data.addAll(handle.getData(UserServiceHelper.getCurrentUserId(), orgIds));
        }
        return data;
    }
}
