/*
 * Reads a response made of titled programme lists and picks the first list whose title contains
 * "thank" in any case. getItems returns that list's movies. getThanksItemsAssetIDs collects asset
 * ids from offers carrying a matching offer type. Both methods return null when no list title
 * matches.
 */
package au.com.peltebex.data;

import au.com.peltebex.common.utils.CommonUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TelstraThanks implements Serializable {

    public class ProgrammeList implements Serializable {
        public String title;
        public VideoList _embedded;
    }

    public class VelmenixProgrammeList implements Serializable {
        @SerializedName("velmenix:programmeList")
        public List<ProgrammeList> programmeList;
    }

    public static class VideoList implements Serializable {
        @SerializedName("velmenix:programme")
        public List<MovieItem> item;
    }

    public VelmenixProgrammeList _embedded;

    /**
     * Returns null when no title matches or when any link in the chain is null.
     */
    public List<MovieItem> getItems(){

        List<MovieItem> items = null;
        ProgrammeList targetProgrammeList= null;

        try {
            for (ProgrammeList list : _embedded.programmeList){
                if (list.title.toLowerCase().contains("thank")){
                    targetProgrammeList = list;
                    break;
                }
            }

            if (targetProgrammeList == null){
                return null;
            }

            items = targetProgrammeList._embedded.item;
        }
        catch (Exception e){

        }

        return items;
    }


    /**
     * Each offer adds at most one asset id, even when several of its types match. Items without
     * offers and offers without types are skipped. Any exception discards the partial list and
     * returns null.
     */
    public List<String> getThanksItemsAssetIDs(){

        List<String> idList = null;
        ProgrammeList targetProgrammeList= null;

        try {
            for (ProgrammeList list : _embedded.programmeList){
                if (list.title.toLowerCase().contains("thank")){
                    targetProgrammeList = list;
                    break;
                }
            }

            if (targetProgrammeList == null){
                return null;
            }

            idList = new ArrayList<>();
            for (MovieItem thanksItem : targetProgrammeList._embedded.item){

                if (CommonUtils.isEmpty(thanksItem.offers)) continue;

                for (MovieItem.Offer offer : thanksItem.offers){
                    if (CommonUtils.isEmpty(offer.offer_types)) continue;

                    for (String offerType : offer.offer_types){
                        // Matches ignoring case and as a substring, not an exact type.
                        if (offerType.toLowerCase().contains("thanks_thursday")){
                            idList.add(offer.signature.asset_id);
                            break;
                            // One offer type found matching rule, go to next offer
                        }
                    }
                }

            }
        }
        catch (Exception e){
            idList = null;
        }

        return idList;
    }
}
