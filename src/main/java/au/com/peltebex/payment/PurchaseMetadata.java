/*
 * Builds a list of name and value entries that Gson maps to the JSON name purchaseMetadata. Every
 * instance starts with DEVICE_TYPE and PURCHASE_TIMESTAMP entries, computed when the list is
 * created. The add and with methods append further entries, first rebuilding the defaults if the
 * list is null.
 */
package au.com.peltebex.payment;

import android.os.Build;

import au.com.peltebex.apigee.ApigeeUtils;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.DeviceUtil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PurchaseMetadata {
    public PurchaseMetadata() {
        initialisePaymentMetadataWithNecessarryValues();
    }

    /**
     * Duplicate names are kept as separate entries, since nothing checks for an existing one.
     */
    public void addPaymentMetadataField(String name, String value) {
        if (paymentMetadataList == null) {
            initialisePaymentMetadataWithNecessarryValues();
        }
        paymentMetadataList.add(new PaymentMetadata(name, value));
    }

    /**
     * Takes the rating string directly and returns nothing, so unlike the with variant it cannot
     * be chained.
     */
    public void addMaturityRatingPaymentMetadataField(String value) {
        if (paymentMetadataList == null) {
            initialisePaymentMetadataWithNecessarryValues();
        }
        paymentMetadataList.add(new PaymentMetadata("MATURITY_RATING", value));
    }

    /**
     * Returns this so it can follow the constructor, as the static factory does.
     */
    public PurchaseMetadata withMaturityRatingPaymentMetadataField(ApigeeAsset apigeeAsset) {
        if (paymentMetadataList == null) {
            initialisePaymentMetadataWithNecessarryValues();
        }
        paymentMetadataList.add(new PaymentMetadata("MATURITY_RATING", ApigeeUtils.getMaturityRating(apigeeAsset)));
        return this;
    }

    private void initialisePaymentMetadataWithNecessarryValues() {
        // Capacity 3 fits the two defaults plus one more entry, such as a maturity rating.
        paymentMetadataList = new ArrayList<PaymentMetadata>(3);
        paymentMetadataList.add(new PaymentMetadata("DEVICE_TYPE", getDeviceType()));
        // The timestamp is fixed when the list is built, not when it is read later.
        paymentMetadataList.add(new PaymentMetadata("PURCHASE_TIMESTAMP", getPurchaseTimeStamp()));
    }

    /**
     * Format: PHONE_|TABLET_ + Manufacturer_Android_Release_Model
     */
    private String getDeviceType() {
        // For a phone with manufacturer acme, release 9 and model X1 the result is
        // PHONE_Acme_Android_9_X1.
        StringBuilder stringBuilder = new StringBuilder();
        // Any device not reported as a phone is labelled TABLET_.
        if (DeviceUtil.isPhone()) {
            stringBuilder.append("PHONE_");
        } else {
            stringBuilder.append("TABLET_");
        }

        // Only the manufacturer is capitalised; release and model are appended as reported.
        stringBuilder.append(getCapitalizedWord(Build.MANUFACTURER)).append("_").append("Android")
                .append("_").append(Build.VERSION.RELEASE).append("_").append(Build.MODEL);

        return stringBuilder.toString();
    }

    /**
     * Each call asks CommonUtils again, so it may differ from the timestamp stored in the list.
     */
    public String getPurchaseTimeStamp() {
        return CommonUtils.getCurrentDateTimeString();
    }


    public static PurchaseMetadata getDefaultInstanceWithMaturityMetadata(ApigeeAsset apigeeAsset){
        return new PurchaseMetadata().withMaturityRatingPaymentMetadataField(apigeeAsset);
    }

    private String getCapitalizedWord(String word){
        // Uppercases only the first character, so acme becomes Acme and ACME stays ACME.
        return word.substring(0, 1).toUpperCase() + word.substring(1);
    }

    @SerializedName("purchaseMetadata")
    List<PaymentMetadata> paymentMetadataList;
}
