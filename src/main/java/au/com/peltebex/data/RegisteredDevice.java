/*
 * Holds the registered device list with device_limit and next_delete_time;
 * getRegisteredDeviceCount returns the list size, or 0 when devices is null.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class RegisteredDevice implements Serializable {
    public class Device implements Serializable {
        public String registration_time;
        public String user_agent;
        public String public_device_id;
        public String nickname;
    }
    public List<Device> devices;
    public int device_limit;
    public String next_delete_time;

    public int getRegisteredDeviceCount() {
        int ret = 0;
        try {
            ret = devices.size();
        }
        catch (Exception e) {}
        return ret;
    }
}
