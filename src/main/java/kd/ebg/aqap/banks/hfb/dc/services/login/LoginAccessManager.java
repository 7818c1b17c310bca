/*
 * Finds the login of the current bank login. Each LoginImpl reads and shares its token through the
 * cache key of the current context, so a new instance serves every caller.
 */
package kd.ebg.aqap.banks.hfb.dc.services.login;

public class LoginAccessManager {

    public static LoginAccess searchLock() {
        return new LoginImpl();
    }
}
