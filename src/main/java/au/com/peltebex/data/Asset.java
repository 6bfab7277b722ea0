/*
 * Holds one asset's id, its programme ids and a duration string like "PT1H30M15S". It turns that
 * string into milliseconds or whole minutes by pulling out the H, M and S numbers with a regex. A
 * missing field, an empty list or a bad number gives 0.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Asset implements Serializable {
    public String id;
    public List<String> programme_ids;
    public EnSingleStringValue field_duration;

    public long getDurationMS() {
        long durationMS = 0;
        try {
            // Only the first English value is read; a null field or an empty list throws and is
            // caught below, leaving 0.
            String duration = field_duration.en.get(0).value;
            // "PT1H30M15.5S" gives 1*3600 + 30*60 + 15.5 = 5415.5, cut to 5415, times 1000 is
            // 5415000. A missing part counts as 0, so "PT45M30S" gives 2730000.
            durationMS = 1000 * (long) (durationPart(duration, "H") * 3600 + durationPart(duration, "M") * 60 + durationPart(duration, "S"));
        } catch (Exception e) {
        }
        return durationMS;
    }

    public int getDurationMin() {
        int durationMin = 0;
        try {
            String duration = field_duration.en.get(0).value;
            // "PT1H30M15S" gives 1*60 + 30 = 90, and seconds are dropped. A missing hours or
            // minutes part counts as 0, so "PT90M" gives 90.
            durationMin = (int) durationPart(duration, "H") * 60 + (int) durationPart(duration, "M");
        } catch (Exception e) {
        }
        return durationMin;
    }

    private static float durationPart(String duration, String unit) {
        // Takes the first run of digits and dots just before the unit letter. A run such as
        // "1.2.3" passes the pattern but fails Float.valueOf, and that exception reaches the
        // caller's catch, so the whole result is 0.
        Matcher matcher = Pattern.compile("([\\d.]+)" + unit).matcher(duration);
        return matcher.find() ? Float.valueOf(matcher.group(1)) : 0;
    }


    /**
     * Non-static inner classes, so each instance holds a reference to an enclosing Asset.
     */
    public class EnSingleStringValue implements Serializable {
        public List<SingleStringValue> en;
    }

    public class SingleStringValue implements Serializable {
        public String value;
        public String format;
    }
}
