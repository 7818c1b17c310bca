/* Stand-in for the host platform's DetailSysFiled: a system field on a detail record. */
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {
    public static void set(DetailInfo detail, String key, String value) {
        detail.getSysFields().put(key, value);
    }
}
