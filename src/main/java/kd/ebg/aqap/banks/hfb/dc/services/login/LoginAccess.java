/*
 * What LoginAccessManager.searchLock hands to the payment and query classes: the session token of
 * the current bank login.
 */
package kd.ebg.aqap.banks.hfb.dc.services.login;

import kd.ebg.egf.common.exception.EBServiceException;

public interface LoginAccess {

    String getToken() throws EBServiceException;
}
