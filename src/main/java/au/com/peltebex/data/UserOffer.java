/*
 * Models a purchasable offer: a billing plan with periods and prices, a product with localized
 * descriptions and metadata, and pricing details. The getters read the first period and price, the
 * English description and the viewing_window metadata. Each getter returns an empty string when
 * its data is missing or malformed, instead of throwing.
 */
package au.com.peltebex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserOffer implements Serializable {

    public static class Price implements Serializable{

        public String currency;

        public float amount;

    }

    public static class Period implements Serializable {

        public String type;

        public int quantity;

        public int cycles;

        /**
         * Gson maps the JSON key "prices" onto this list. The other renamed lists below follow the
         * same pattern.
         */
        @SerializedName("prices")
        public List<Price> priceList;
    }

    public static class Metadata implements Serializable {

        public String name;

        public String value;
    }

    public static class BillingPlan implements Serializable {

        public String merchantBillingPlanId;

        @SerializedName("metadata")
        public List<Metadata> metadataList;

        public String description;

        public String status;

        @SerializedName("periods")
        public List<Period> periodList;

    }

    public static class Description implements Serializable {

        public String description;

        public String language;
    }

    public static class MerchantEntitlementId implements Serializable {

        public String id;

        public String description;

    }

    public static class Product implements Serializable{

        public String merchantProductId;

        public String status;

        public String policyId;

        public String service;

        public String device;

        public String application;

        @SerializedName("merchantEntitlementIds")
        public List<MerchantEntitlementId> merchantEntitlementIdList;

        @SerializedName("descriptions")
        public List<Description> descriptionList;

        /**
         * A long epoch-style value kept as received. Nothing in this class reads it.
         */
        public long endOfLifeTimestamp;

        @SerializedName("metadata")
        public List<Metadata> metadataList;

    }

    public boolean discountApplied;

    public BillingPlan billingPlan;

    public String offerId;

    public Product product;

    public String pricingDetails;

    /**
     * Turns the first price of the first period into text via String.valueOf. For example an
     * amount of 4.99f gives "4.99" and 5f gives "5.0".
     */
    public String getPrice(){

        String price = "";
        try {
            price = String.valueOf(billingPlan.periodList.get(0).priceList.get(0).amount);
        }
        catch (Exception e){

        }
        return price;
    }


    /**
     * Takes the first description whose language equals "en" ignoring case. Returns an empty
     * string when no English entry exists or the list is missing.
     */
    public String getDescription(){

        String returnValue = "";
        try {
            for (Description des : product.descriptionList){
                if (des.language.equalsIgnoreCase("en")){
                    returnValue = des.description;
                    break;
                }
            }
        }
        catch (Exception e){

        }
        return returnValue;
    }

    /**
     * Finds the metadata entry named viewing_window, ignoring case, and returns its raw value
     * text.
     */
    public String getViewingWindow(){

        String returnValue = "";
        try {
            for (Metadata metaData : billingPlan.metadataList){
                if (metaData.name.equalsIgnoreCase("viewing_window")){
                    returnValue = metaData.value;
                    break;
                }
            }
        }
        catch (Exception e){

        }
        return returnValue;
    }


    /**
     * Builds text from the first period, adding "s" only when quantity exceeds 1. For example
     * quantity 3 with type "month" gives "3 months", and quantity 1 gives "1 month".
     */
    public String getOfferValidPeriod() {
        String returnValue = "";

        try {
            Period offerPeriod = billingPlan.periodList.get(0);
            returnValue = offerPeriod.quantity + " "
                    + (offerPeriod.quantity > 1 ? offerPeriod.type + "s" : offerPeriod.type);
        } catch (Exception e) {

        }

        return returnValue;
    }
}
