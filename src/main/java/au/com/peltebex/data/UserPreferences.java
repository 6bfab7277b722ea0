/*
 * Holds a page of named user preferences. The checks below test only whether a preference name is
 * present, never its value.
 */
package au.com.peltebex.data;

import java.io.Serializable;
import java.util.List;

public class UserPreferences implements Serializable {

    public static class Preference implements Serializable {
        public String name;
        public String value;
    }

    public List<Preference> preferences;

    public boolean hasMore;


    /**
     * True once any preference is named TERMS_AND_CONDITIONS_ACCEPTED_VERSION, ignoring case. A
     * null list gives false.
     */
    public boolean hasAcceptedTermsAndConditions(){

        boolean isAccepted = false;
        try {
            for (Preference preference : preferences){
                if (preference.name.equalsIgnoreCase("TERMS_AND_CONDITIONS_ACCEPTED_VERSION")){
                    isAccepted = true;
                    break;
                }
            }
        }
        catch (Exception e){

        }

        return isAccepted;
    }

    /**
     * Applies the same presence test to MARKETING_OPT_IN, so an entry with any value, including an
     * opt-out, counts as set.
     */
    public boolean hasSetUpMarketingOptOption(){

        boolean isSet = false;
        try {
            for (Preference preference : preferences){
                if (preference.name.equalsIgnoreCase("MARKETING_OPT_IN")){
                    isSet = true;
                    break;
                }
            }
        }
        catch (Exception e){

        }

        return isSet;
    }
}
