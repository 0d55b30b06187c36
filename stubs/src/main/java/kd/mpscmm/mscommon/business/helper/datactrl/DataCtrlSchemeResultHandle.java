// Stand-in for the host's mscommon data control: one data-control scheme, giving the data a user may use in orgs.
package kd.mpscmm.mscommon.business.helper.datactrl;

import java.util.List;
import java.util.Set;

public abstract class DataCtrlSchemeResultHandle {

    public abstract Set<Long> getData(long userId, List<Long> orgIds);
}
