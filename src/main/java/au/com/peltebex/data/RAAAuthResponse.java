/*
 * Holds a response code and message plus a nested data block; getRAAToken returns its
 * artifactValue, or null when data is null.
 */
package au.com.peltebex.data;

import java.io.Serializable;

public class RAAAuthResponse implements Serializable {

    public class RAAAuthResponseData implements Serializable
    {
        public String artifactName;
        public String artifactValue;
        public String FQUN;
        public String amlbcookieValue;
    }

    public int responseCode;
    public String responseMessage;
    public RAAAuthResponseData data;

    public String getRAAToken(){
        String ret = null;
        try {
            ret = data.artifactValue;
        } catch (Exception e){}
        return ret;
    }
}
