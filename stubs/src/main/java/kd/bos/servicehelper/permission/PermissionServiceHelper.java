// Stand-in for the host platform's permission service: grants of (user, org, app, entity, permission item) that
// the caller sets.
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionServiceHelper {

    /**
     * The view permission item.
     */
    public static final String VIEW = "47150e89000000ac";

    private static final List<Object[]> GRANTS = new ArrayList<>();

    public static void grant(long userId, long orgId, String appId, String entity, String permItemId) {
        GRANTS.add(new Object[] { userId, orgId, appId, entity, permItemId });
    }

    public static void clear() {
        GRANTS.clear();
    }

    public static boolean checkPermission(long userId, long orgId, String appId, String entity, String permItemId) {
        return getPermOrgs(userId, appId, entity, permItemId).contains(orgId);
    }

    /**
     * The orgs where the user holds the grant; a null app, entity or item matches any.
     */
    public static List<Long> getPermOrgs(long userId, String appId, String entity, String permItemId) {
        List<Long> orgs = new ArrayList<>();
        for (Object[] g : GRANTS) {
            if (g[0].equals(userId) && (appId == null || appId.equals(g[2])) && (entity == null || entity.equals(g[3]))
                    && (permItemId == null || permItemId.equals(g[4])) && !orgs.contains(g[1])) {
                orgs.add((Long) g[1]);
            }
        }
        return orgs;
    }
}
