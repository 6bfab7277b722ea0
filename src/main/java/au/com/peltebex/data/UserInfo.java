package au.com.peltebex.data;

import java.io.Serializable;

/**
 * Holds a user's uuid, first and last names and account status, plus a nested email record with
 * its own status.
 */
public class UserInfo implements Serializable {

    public class UserEmail implements Serializable {

        public String email;

        public String status;
    }

    public String uuid;

    public String firstName;

    public String lastName;

    public String accountStatus;

}
