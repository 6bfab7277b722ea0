/*
 * Serializable error payload holding a message, a numeric code and details.
 */
package au.com.peltebex.apigee.response;

import java.io.Serializable;

public class Error implements Serializable {
    private static final long serialVersionUID = 3426266323152484960L;
    public String message;
    public int code;
    public String details;
}
