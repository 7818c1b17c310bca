/* Stand-in for the host platform's DateUtil. */
package kd.ebg.egf.common.utils.datetime;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(date);
    }
}
