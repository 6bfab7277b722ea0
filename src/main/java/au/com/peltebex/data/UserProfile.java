/*
 * Holds a user's profile as a list of name/value attributes and reads or changes single entries by
 * name. Each accessor scans the list in order, matches the name ignoring case, and stops at the
 * first hit, so a later duplicate name is never seen. Any exception during the scan, such as a
 * null list or a null attribute name, is swallowed and the accessor falls back to its starting
 * value.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class UserProfile implements Serializable {

    private static final long serialVersionUID = 8969591210211998079L;

    /**
     * One named profile entry; both fields may be null, and a null name makes any scan that
     * reaches it end with the default result.
     */
    public static class Attribute implements Serializable {
        private static final long serialVersionUID = -707125530487784018L;
        public String name;
        public String value;
    }

    public List<Attribute> attributes;

    public String getFirstName() {
        // Returned unchanged when the list is null, holds no "firstName" entry, or the scan fails;
        // a matching entry with a null value yields null.
        String firstName = "";
        try {
            for (Attribute attribute : attributes) {
                if (attribute.name.equalsIgnoreCase("firstName")) {
                    firstName = attribute.value;
                    break;
                }
            }
        } catch (Exception ex) {
            // In case of any missing field.
        }
        return firstName;
    }

    public String getLastName() {
        String lastName = "";
        try {
            for (Attribute attribute : attributes) {
                if (attribute.name.equalsIgnoreCase("lastName")) {
                    lastName = attribute.value;
                    break;
                }
            }

        } catch (Exception ex) {
            // In case of any missing field.
        }
        return lastName;
    }

    public String getEmail() {
        String email = "";
        try {
            for (Attribute attribute : attributes) {
                if (attribute.name.equalsIgnoreCase("email")) {
                    email = attribute.value;
                    break;
                }
            }

        } catch (Exception ex) {
            // In case of any missing field.
        }
        return email;
    }

    public String getAccountPIN() {
        String pin = "";
        try {
            for (Attribute attribute : attributes) {
                if (attribute.name.equalsIgnoreCase("accountPin")) {
                    pin = attribute.value;
                    break;
                }
            }

        } catch (Exception ex) {
            // In case of any missing field.
        }
        return pin;
    }

    public boolean updateAccountPIN(String newPIN) {
        boolean success = false;
        // Only the length is checked, so "12ab" is accepted, while "123" or null returns false
        // without touching the list.
        if (newPIN != null && newPIN.length() == 4) {
            try {
                // Only an existing "accountPin" entry is overwritten in place; none is added when
                // it is missing, and the result stays false.
                for (Attribute attribute : attributes) {
                    if (attribute.name.equalsIgnoreCase("accountPin")) {
                        attribute.value = newPIN;
                        success = true;
                        break;
                    }
                }

            } catch (Exception ex) {
                // In case of any missing field.
            }
        }
        return success;
    }
}
