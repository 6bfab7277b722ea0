package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

/**
 * Duration is read from the first "en" entry of field_duration.
 */
public class Asset implements Serializable {
    public String id;
    public List<String> programme_ids;
    public EnSingleStringValue field_duration;

    public long getDurationMS() {
        long durationMS = 0;
        try {
            String duration = field_duration.en.get(0).value;
            String delims = "[ PT H M S]+";
            // The split uses space, P, T, H, M and S. "PT1H30M15.5S" becomes ["", "1", "30",
            // "15.5"].
            String[] durationArray = duration.split(delims);

            // 1*3600 + 30*60 + 15.5 = 5415.5, cut to 5415, times 1000 is 5415000. Any missing part
            // or parse failure returns 0.
            durationMS = 1000 * (long) (Integer.valueOf(durationArray[1]) * 3600 + Integer.valueOf(durationArray[2]) * 60 + Float.valueOf(durationArray[3]));
        } catch (Exception e) {
        }
        return durationMS;
    }

    public int getDurationMin() {
        int durationMin = 0;
        try {
            String duration = field_duration.en.get(0).value;
            String delims = "[ PT H M S]+";
            String[] durationArray = duration.split(delims);

            // "PT1H30M15S" gives 1*60 + 30 = 90, and seconds are dropped. "PT90M" has no index 2,
            // so it returns 0.
            durationMin = Integer.valueOf(durationArray[1]) * 60 + Integer.valueOf(durationArray[2]);
        } catch (Exception e) {
        }
        return durationMin;
    }


    public class EnSingleStringValue implements Serializable {
        public List<SingleStringValue> en;
    }

    public class SingleStringValue implements Serializable {
        public String value;
        public String format;
    }
}
