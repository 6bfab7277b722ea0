/*
 * Static helpers that read parsed screen and asset models for display, always falling back to an
 * empty string, zero, false or an empty array instead of throwing when a model or a field is null.
 * getGson builds the parser that produces those models, and the rest read screens (content
 * sections), assets (images, credits, scores, rendition flags) and the consume entries under an
 * asset's renditions. The rental-expiry methods turn an entitlement's expiry time, or a parsed UTC
 * text timestamp, into a message or a text colour relative to the device clock. The class holds no
 * state of its own; only EntitlementManager and ApigeeManager are read through their singletons.
 */
package au.com.peltebex.apigee;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import au.com.peltebex.R;
import au.com.peltebex.apigee.gson.ApigeeAssetDeserializer;
import au.com.peltebex.apigee.gson.ScreenDeserializer;
import au.com.peltebex.apigee.response.Actor;
import au.com.peltebex.apigee.response.ApigeeAsset;
import au.com.peltebex.apigee.response.AssetImages;
import au.com.peltebex.apigee.response.Consume;
import au.com.peltebex.apigee.response.Discover;
import au.com.peltebex.apigee.response.Screen;
import au.com.peltebex.apigee.response.ValidatedOffer;
import au.com.peltebex.common.utils.CommonUtils;
import au.com.peltebex.common.utils.ParentalRatingUtils;
import au.com.peltebex.data.MovieItem;
import au.com.peltebex.data.PeopleSearchResult;
import au.com.peltebex.entitlement.EntitlementManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ApigeeUtils {

    /**
     * Builds a fresh Gson instance on each call, with custom deserializers for assets and screens;
     * every other type is mapped by Gson's default reflection.
     */
    public static Gson getGson(){
        GsonBuilder gsonBuilder = new GsonBuilder();
        
        gsonBuilder.registerTypeAdapter(ApigeeAsset.class, new ApigeeAssetDeserializer());
        gsonBuilder.registerTypeAdapter(Screen.class, new ScreenDeserializer());
            
        return gsonBuilder.create();
    }


    /**
     * Builds a placeholder asset for layouts with no real data. Name and id both come from the
     * current millisecond clock, so assets built in the same millisecond share an id.
     */
    public static ApigeeAsset createDummyAsset(String assetType) {

        ApigeeAsset asset = new ApigeeAsset();
        asset.name = "Dummy" + System.currentTimeMillis();
        asset.id = System.currentTimeMillis() + "";
        asset.images = new AssetImages();

        asset.type = assetType;

        // The type match ignores case, so "TV" and "tv" both take this branch; any other type,
        // including "movie", gets the second image set and synopsis. Both image fields get the
        // same URL in each branch.
        if (assetType.equalsIgnoreCase("tv")) {
            asset.images.slickUrl = "http://ak.c.velmenix.com/mop/I0eTkyOlxZxB6Wu3zPmSnqXV1tzF/images/3817871/Indian_Summers_CAST.jpg";
            asset.images.keyartUrl = "http://ak.c.velmenix.com/mop/I0eTkyOlxZxB6Wu3zPmSnqXV1tzF/images/3817871/Indian_Summers_CAST.jpg";
            asset.shortSynopsis = "Indian Summers";
        } else {
            asset.images.slickUrl = "http://ak.c.velmenix.com/mop/I0eTkyOlxZxB6Wu3zPmSnqXV1tzF/images/1506004/programme_1716634547_IP.jpg";
            asset.images.keyartUrl = "http://ak.c.velmenix.com/mop/I0eTkyOlxZxB6Wu3zPmSnqXV1tzF/images/1506004/programme_1716634547_IP.jpg";
            asset.shortSynopsis = "Captain Philips";
        }

        asset.criticsScore = 10;
        asset.audienceScore = 10;
        asset.classification = "PG";
        asset.productionYear = "2016";
        asset.duration = "10hr";
        asset.longSynopsis = "fdsfds";


        return asset;
    }

    /**
     * Always returns exactly 20 placeholders. Because ids come from the clock, several entries in
     * one list can carry the same id.
     */
    public static List<ApigeeAsset> createDummyAssetsList(String assetType){
        List<ApigeeAsset> list=new ArrayList<>();
        for(int i=0;i<20;i++){
            list.add(createDummyAsset(assetType));
        }
        return list;
    }

    /**
     * True only when the screen exists and has at least one content section; the content readers
     * below use it as their null and empty guard.
     */
    public static boolean hasContent(Screen apigeeScreen) {
        return (apigeeScreen != null) && (apigeeScreen.content != null) && (apigeeScreen.content.length > 0);
    }

    public static int getContentsCount(Screen apigeeScreen) {
        return hasContent(apigeeScreen) ? apigeeScreen.content.length : 0;
    }

    /**
     * An index past the end yields "": with 3 sections, index 2 returns the third title and index
     * 3 returns "".
     */
    public static String getContentCollectionTitle(Screen apigeeScreen, int contentIndex) {
        return hasContent(apigeeScreen) && (apigeeScreen.content.length > contentIndex) ? apigeeScreen.content[contentIndex].collectionTitle : "";
    }

    public static String getAssetId(ApigeeAsset asset) {
        return (asset != null && asset.id != null) ? asset.id : "";
    }

    /**
     * Treats a null asset or a null type as a movie, so only an asset whose type is set to
     * something other than "movie" (case ignored) returns false.
     */
    public static boolean isMovie(ApigeeAsset asset) {
        return (asset == null||asset.type==null||asset.type.equalsIgnoreCase("movie"));
    }

    /**
     * The hero, landscape and original landscape getters all read keyartUrl, while the portrait,
     * original portrait, tile and season poster getters read slickUrl.
     */
    public static String getHeroImageUrl(ApigeeAsset defaultAsset) {
        return (defaultAsset != null && defaultAsset.images != null && defaultAsset.images.keyartUrl != null) ? defaultAsset.images.keyartUrl : "";
    }

    public static String getPortraitImageUrl(ApigeeAsset asset) {
        return (asset != null && asset.images != null && asset.images.slickUrl != null) ? asset.images.slickUrl : "";
    }

    public static String getLandscapeImageUrl(ApigeeAsset defaultAsset) {
        return (defaultAsset != null && defaultAsset.images != null && defaultAsset.images.keyartUrl != null) ? defaultAsset.images.keyartUrl : "";
    }

    public static String getOriginalPortraitImageUrl(ApigeeAsset asset) {
        return (asset != null && asset.images != null && asset.images.slickUrl != null) ? asset.images.slickUrl : "";
    }

    public static String getOriginalLandscapeImageUrl(ApigeeAsset defaultAsset) {
        return (defaultAsset != null && defaultAsset.images != null && defaultAsset.images.keyartUrl != null) ? defaultAsset.images.keyartUrl : "";
    }

    public static String getBPMVideoTileImageUrl(ApigeeAsset asset) {
        return (asset != null && asset.images != null && asset.images.slickUrl != null) ? asset.images.slickUrl : "";
    }

    public static String getAssetTitle(ApigeeAsset defaultAsset) {
        return (defaultAsset != null && defaultAsset.name != null) ? defaultAsset.name : "";
    }

    public static String getMaturityRating(ApigeeAsset defaultAsset) {
        return (defaultAsset != null && defaultAsset.classification != null) ? defaultAsset.classification : "";
    }

    public static String getYear(ApigeeAsset defaultAsset) {
        return (defaultAsset != null && defaultAsset.productionYear != null) ? defaultAsset.productionYear : "";
    }

    /**
     * True only when the English list exists and holds at least one entry.
     */
    private static boolean isStringValueValid(MovieItem.EnSingleStringValue value) {
        return (value != null && value.en != null && value.en.size() > 0);
    }

    /**
     * Copies only each result's title into a new asset's name, keeping input order; every other
     * asset field stays at its default. A null input list gives an empty list.
     */
    public static List<ApigeeAsset> createAssetListWithPeopleSearchResult(List<PeopleSearchResult.PeopleSearchResultItem> peopleSearchResultItems) {
        List<ApigeeAsset> resultList = new ArrayList<>();
        if (peopleSearchResultItems != null) {
            for (PeopleSearchResult.PeopleSearchResultItem item : peopleSearchResultItems) {
                ApigeeAsset model = new ApigeeAsset();
                model.name = item.title;
                resultList.add(model);
            }
        }
        return resultList;
    }


    /**
     * Returns the first section's assets array as stored on the model; a screen with no sections
     * gives a new zero-length array.
     */
    public static ApigeeAsset[] getFirstApigeeAssetList(Screen apigeeScreen) {
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 0) ? apigeeScreen.content[0].assets : new ApigeeAsset[0];
    }

    /**
     * Portrait layout is chosen when the first section's type is "movie", ignoring case; a missing
     * section or a null type gives false.
     */
    public static boolean isScreenTypePortrait(Screen apigeeScreen) {
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 0 && apigeeScreen.content[0].type != null) ? apigeeScreen.content[0].type.equalsIgnoreCase("movie") : false;
    }


    /**
     * Needs at least two sections; with only one, the result is an empty array rather than the
     * first section's assets.
     */
    public static ApigeeAsset[] getSecondApigeeAssetList(Screen apigeeScreen) {
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 1) ? apigeeScreen.content[1].assets : new ApigeeAsset[0];
    }


    /**
     * Reads the first section's resultsTotal, which may differ from the length of its assets
     * array.
     */
    public static int getFirstApigeeAssetTotal(Screen apigeeScreen) {
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 0) ? apigeeScreen.content[0].resultsTotal : 0;
    }

    public static String getFirstApigeeContentTitle(Screen apigeeScreen) {
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 0) ? apigeeScreen.content[0].title : "";
    }

    public static String getSecondApigeeContentTitle(Screen apigeeScreen) {
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 1) ? apigeeScreen.content[1].title : "";
    }

    @DrawableRes
    public static int getMaturityRatingResId(ApigeeAsset assetItem) {
       // With no classification, an empty string is passed on, so how a missing rating maps to a
       // drawable is decided by ParentalRatingUtils.
       return ParentalRatingUtils.getMaturityRatingResId(getClassification(assetItem));
    }

    public static String getCriticsScore(ApigeeAsset assetItem) {
        // Clamps the score to 0..100 before converting, so 120 becomes "100" and -5 becomes "0"; a
        // null asset gives "".
        return (assetItem != null) ? String.valueOf(Math.max(0, Math.min(100, assetItem.criticsScore))) : "";
    }

    public static String getClassification(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.classification != null) ? assetItem.classification : "";
    }

    public static String getAudienceScore(ApigeeAsset assetItem) {
        // Same clamping as the critics score: 87 stays "87", 250 becomes "100".
        return (assetItem != null) ? String.valueOf(Math.max(0, Math.min(100, assetItem.audienceScore))) : "";
    }

    public static String getDuration(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.duration != null) ? assetItem.duration : "";
    }

    public static String getRuntime(ApigeeAsset assetItem) {
        // Runtime and duration are the same value.
        return getDuration(assetItem);
    }

    public static String getLongSynopsis(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.longSynopsis != null) ? assetItem.longSynopsis : "";
    }

    public static String getProductionYear(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.productionYear != null) ? assetItem.productionYear : "";
    }

    public static String[] getGenres(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.genres != null) ? assetItem.genres : new String[0];
    }

    public static String getSeasonPosterUrl(ApigeeAsset data) {
        return (data != null && data.images != null && data.images.slickUrl != null) ? data.images.slickUrl : "";
    }

    public static int getDirectorCount(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.directors != null) ? assetItem.directors.length : 0;
    }

    public static int getActorCount(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.actors != null) ? assetItem.actors.length : 0;
    }

    /**
     * Returns false as soon as one actor lists at least one character; no actors, an empty array,
     * or actors all lacking characters give true.
     */
    public static boolean isCharacterDataAbsent(ApigeeAsset assetItem) {
        boolean characterNotAvailable = true;

        if (assetItem.actors != null && assetItem.actors.length != 0) {
            for (Actor actor : assetItem.actors) {
                if (actor.characters != null && actor.characters.length > 0) {
                    characterNotAvailable = false;
                    break;
                }
            }
        }

        return characterNotAvailable;
    }

    public static boolean isTrailerAvailable(ApigeeAsset assetItem) {
        // The three rendition flags read as false when the asset or its renditions are missing, so
        // absent data never advertises a trailer, HD or SD.
        return (assetItem != null && assetItem.renditions != null) ? assetItem.renditions.isTrailer : false;
    }

    public static boolean isHdAvailable(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.renditions != null) ? assetItem.renditions.isHD : false;
    }

    public static boolean isSdAvailable(ApigeeAsset assetItem) {
        return (assetItem != null && assetItem.renditions != null) ? assetItem.renditions.isSD : false;
    }

    /**
     * Joins the non-null, non-empty advice entries with ", ", skipping the rest: ["Violence", "",
     * null, "Language"] gives "Violence, Language". Any exception during the join resets the
     * result to "".
     */
    public static String getConsumerAbvice(ApigeeAsset assetItem) {
        String consumerAdvice = "";
        if (assetItem != null && assetItem.consumerAdvice != null) {
            try{
                for(String advice : assetItem.consumerAdvice) {
                    if (advice != null && !advice.isEmpty()) {
                        // A separator is added only once something has already been appended, so
                        // no leading or doubled commas appear when entries are skipped.
                        if (consumerAdvice.length() > 0) {
                            consumerAdvice += ", ";
                        }
                        consumerAdvice += advice;
                    }
                }
                
            }catch (Exception e){
                consumerAdvice = "";
            }

        }
        return consumerAdvice;
    }

    public static int getTotalGenreAssetsCount(Screen apigeeScreen) {
        // Returns the same value as getFirstApigeeAssetTotal: the first section's resultsTotal, or
        // 0.
        return (apigeeScreen != null && apigeeScreen.content != null && apigeeScreen.content.length > 0) ? apigeeScreen.content[0].resultsTotal : 0;
    }

    /**
     * Tags come out in a fixed order, HD, SD, CC, OC, holding only the flags that are set; with no
     * renditions the result is an empty array.
     */
    public static String[] getTagLabels(ApigeeAsset assetItem) {
        String[] tags;
        if (assetItem.renditions !=null) {
            List<String> list = new ArrayList<>();
            if(assetItem.renditions.isHD){
                list.add("HD");
            }
            if(assetItem.renditions.isSD){
                list.add("SD");
            }
            if(assetItem.renditions.isCC){
                list.add("CC");
            }
            if(assetItem.renditions.isOC){
                list.add("OC");
            }
            tags =list.toArray(new String[0]);
        } else {
            tags = new String[0];
        }
        return tags;
    }

    /**
     * Keeps only consume entries that ValidatedOffer.isOfferAvailable accepts, wrapping each in a
     * new ValidatedOffer in array order. The no-data result is Collections.emptyList(), which is
     * immutable, so callers must not add to the returned list.
     */
    public static List<ValidatedOffer> getValidatedOffers(ApigeeAsset assetItem) {
        List<ValidatedOffer> validatedOffers;

        if (assetItem == null || assetItem.renditions == null || assetItem.renditions.consume == null) {
            validatedOffers = Collections.emptyList();
        } else {
            validatedOffers = new ArrayList<>();
            int consumesCount = assetItem.renditions.consume.length;
            for (int position = 0; position < consumesCount; position++) {
                if (ValidatedOffer.isOfferAvailable(assetItem.renditions.consume[position])) {
                    validatedOffers.add(ValidatedOffer.newInstanceWithAsset(assetItem.renditions.consume[position]));
                }

            }
        }
        return validatedOffers;
    }

    /**
     * Uses the first consume entry that ValidatedOffer.isTrailer accepts and stops there; a
     * trailer with a null embed code, or no trailer at all, gives "".
     */
    public static String getTrailerEmbedCode(ApigeeAsset assetItem) {
        String embedCode = "";
        if (assetItem != null && assetItem.renditions != null && assetItem.renditions.consume != null) {
            for (Consume consume : assetItem.renditions.consume) {
                if (ValidatedOffer.isTrailer(consume)) {
                    embedCode = consume.embedCode == null ? "" : consume.embedCode;
                    break;
                }

            }

        }
        return embedCode;
    }

    public static String getJoinedActorNames(ApigeeAsset item) {
        // TextUtils.join converts each actor with its toString, so the text depends on how Actor
        // renders itself.
        return (item != null && item.actors != null) ? TextUtils.join(", ", item.actors) : "";
    }

    public static String getJoinedGenres(ApigeeAsset item) {
        return (item != null && item.genres != null) ? TextUtils.join(", ", item.genres) : "";
    }

    /**
     * Counts any consume entry as an offer, without the availability check that getValidatedOffers
     * applies.
     */
    public static boolean hasOffers(ApigeeAsset assetItem) {
        return assetItem != null && assetItem.renditions != null && assetItem.renditions.consume != null && assetItem.renditions.consume.length > 0;
    }

    public static String getActorNameByIndex(ApigeeAsset defaultAsset, int i) {
        return (defaultAsset != null && defaultAsset.actors != null && defaultAsset.actors.length > i) ? defaultAsset.actors[i].name : "";
    }


    /**
     * Returns only the first character an actor plays; an actor in range with no characters gives
     * "".
     */
    public static String getCharacterNameByIndex(ApigeeAsset defaultAsset, int i) {
        return (defaultAsset != null && defaultAsset.actors != null && defaultAsset.actors.length > i) ? ((defaultAsset.actors[i].characters != null && defaultAsset.actors[i].characters.length > 0) ? defaultAsset.actors[i].characters[0] : "") : "";
    }

    public static String getDirectorNameByIndex(ApigeeAsset defaultAsset, int i) {
        return (defaultAsset != null && defaultAsset.directors != null && defaultAsset.directors.length > i) ? defaultAsset.directors[i] : "";
    }

    /**
     * Keeps the text after "bpm" plus one more character and appends it to the manager's host: a
     * url of "a/bpm/x/y" becomes host + "x/y". A null collection gives "".
     */
    public static String getCollectionUrl(Discover.Collection pageCollection) {
        if (pageCollection != null) {
            String collectionUrl = pageCollection.url;
            int prefixOffset = collectionUrl.indexOf("bpm");
            return ApigeeManager.getInstance().getHost() + collectionUrl.substring(prefixOffset + 4);
        }
        return "";
    }

    /**
     * Picks the offer whose entitlement expiry is latest and formats that offer's message; an
     * empty array gives "".
     */
    public static String getRentalExpiryMessage(Consume consumes[]){
        String expiryMessage;
        if(consumes.length>0){
            String offerIdWhichHasMaxRentalExpiryTime=consumes[0].offerId;
            long maxRentalExpiryTimestamp= EntitlementManager.getInstance().getExpiryTime(consumes[0].offerId);
            for(int i=1;i<consumes.length;i++){

                long timestamp=EntitlementManager.getInstance().getExpiryTime(consumes[i].offerId);
                // The strict comparison keeps the earlier offer on a tie, so equal expiry times
                // resolve to the lowest index.
                if(timestamp>maxRentalExpiryTimestamp){
                    maxRentalExpiryTimestamp=timestamp;
                    offerIdWhichHasMaxRentalExpiryTime=consumes[i].offerId;
                }
            }
            // The chosen offer's expiry is looked up again inside the String overload rather than
            // reusing the value found here.
            expiryMessage = ApigeeUtils.getRentalExpiryMessage(offerIdWhichHasMaxRentalExpiryTime);
        } else {
            expiryMessage = "";
        }
        return expiryMessage;
    }

    /**
     * Formats the entitlement's expiry as text relative to the device clock and default time zone.
     * Because the same-day check runs before the past check, a time earlier today still gets the
     * "today" wording; only past times on other days reach "Rental expired".
     */
    public static String getRentalExpiryMessage(String offerId) {
        long expiryTimeStamp=EntitlementManager.getInstance().getExpiryTime(offerId);
        Calendar receivedCalendar = Calendar.getInstance();
        receivedCalendar.setTimeInMillis(expiryTimeStamp);

        String renatalExpiryTime = null;
        TimeZone timeZone = TimeZone.getDefault();
        SimpleDateFormat simpleDateFormat =null;
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow is now plus one calendar day, so the second branch matches any time on the next
        // local date, whatever the hour.
        tomorrow.add(Calendar.DAY_OF_YEAR,1);
        if(CommonUtils.isSameDay(now, receivedCalendar)){
            // "hh" with "a" gives 12-hour time with an AM/PM marker, in the default locale.
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
            simpleDateFormat.setTimeZone(timeZone);
            renatalExpiryTime = simpleDateFormat.format(expiryTimeStamp);
            return String.format("Rental expires at %s today",renatalExpiryTime);
        } else if( CommonUtils.isSameDay(tomorrow, receivedCalendar)){
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
            simpleDateFormat.setTimeZone(timeZone);
            renatalExpiryTime = simpleDateFormat.format(expiryTimeStamp);
            return String.format("Rental expires at %s tomorrow",renatalExpiryTime);
        } else if(now.after(receivedCalendar)){
            return "Rental expired";
        } else {
            // Expiries more than a day ahead also show the date, day first.
            simpleDateFormat = new SimpleDateFormat("hh:mm a dd/MM/yyyy");
            simpleDateFormat.setTimeZone(timeZone);
            renatalExpiryTime = simpleDateFormat.format(expiryTimeStamp);
            return String.format("Rental expires at %s",renatalExpiryTime);
        }
    }

    /**
     * The input must match the pattern exactly, with a literal Z and UTC applied. On a parse
     * failure the stack trace is printed and the view's colour is left unchanged.
     */
    public static void setExpiryTextColorFromUTC(Context context,TextView textView,String expDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );
        dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        Date myDate=null;
        try {
            myDate = dateFormat.parse( expDate );
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        getExpiryTextColorFromTimestamp(context,textView,myDate.getTime());
    }

    /**
     * The check is on elapsed time, not calendar days: an expiry 18:00 tomorrow with now at 20:00
     * today gives a buffer of 18:00 today, now is after it, so the text is highlighted. Expiries
     * already in the past are highlighted too, since now is after their buffer as well.
     */
    public static void getExpiryTextColorFromTimestamp(Context context,TextView textView, long expiryTimeStamp){
        Calendar receivedCalendar = Calendar.getInstance();
        receivedCalendar.setTimeInMillis(expiryTimeStamp);

        Calendar now = Calendar.getInstance();
        // Highlight rentals that expire within the next 24 hours
        Calendar bufferTime = (Calendar)receivedCalendar.clone();
        bufferTime.add(Calendar.HOUR,-24);

        if(now.after(bufferTime)){
            textView.setTextColor(ContextCompat.getColor(context,R.color.yellow_ochre));
        } else {
            textView.setTextColor(ContextCompat.getColor(context,R.color.white));
        }

    }

    /**
     * Parses the same UTC pattern as setExpiryTextColorFromUTC; a parse failure prints the stack
     * trace and returns "".
     */
    public static String getRentalExpiryMessageFromUTC(String expDate) {

        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" );
        dateFormat.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
        Date myDate=null;
        try {
            myDate = dateFormat.parse( expDate );
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        return getRentalExpiryMessage(myDate.getTime());
    }

    /**
     * Same wording and branch order as the offer-id overload, applied to a timestamp that is
     * already known.
     */
    public static String getRentalExpiryMessage(long expiryTimeStamp) {

        Calendar receivedCalendar = Calendar.getInstance();
        receivedCalendar.setTimeInMillis(expiryTimeStamp);

        String renatalExpiryTime = null;
        TimeZone timeZone = TimeZone.getDefault();
        SimpleDateFormat simpleDateFormat =null;
        Calendar now = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR,1);
        if(CommonUtils.isSameDay(now, receivedCalendar)){
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
            simpleDateFormat.setTimeZone(timeZone);
            renatalExpiryTime = simpleDateFormat.format(expiryTimeStamp);
            return String.format("Rental expires at %s today",renatalExpiryTime);
        } else if( CommonUtils.isSameDay(tomorrow, receivedCalendar)){
            simpleDateFormat = new SimpleDateFormat("hh:mm a");
            simpleDateFormat.setTimeZone(timeZone);
            renatalExpiryTime = simpleDateFormat.format(expiryTimeStamp);
            return String.format("Rental expires at %s tomorrow",renatalExpiryTime);
        } else if(now.after(receivedCalendar)){
            return "Rental expired";
        } else {
            simpleDateFormat = new SimpleDateFormat("hh:mm a dd/MM/yyyy");
            simpleDateFormat.setTimeZone(timeZone);
            renatalExpiryTime = simpleDateFormat.format(expiryTimeStamp);
            return String.format("Rental expires at %s",renatalExpiryTime);
        }
    }

    /**
     * Returns true when any consume entry with exactly this rendition type (case-sensitive) is
     * restricted. Any exception during the scan, such as a null renditions, consume array or entry
     * rendition type, returns false and ends the scan.
     */
    public static boolean isPlaybackRestricted(ApigeeAsset item, String renditionType){
        try{
            for(Consume consumeObject : item.renditions.consume){
                if(consumeObject.renditionType.equals(renditionType)){
                    if(consumeObject.restrictedPlayback){
                        return true;
                    }
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    /**
     * Returns the reason from the first restricted entry of this rendition type; the reason is
     * returned as stored, so it may be null. No match or any exception gives "".
     */
    public static String getRestrictedReasonIfAny(ApigeeAsset item, String renditionType){
        try{
            for(Consume consumeObject : item.renditions.consume){
                if(consumeObject.renditionType.equals(renditionType)){
                    if(consumeObject.restrictedPlayback){
                        return consumeObject.restrictedReason;
                    }
                }
            }
        }catch (Exception e){
            return "";
        }
        return "";
    }

    /**
     * Finds the rendition type of the first entry whose embed code equals the one given; entries
     * with a null embed code are skipped, and no match or an exception gives "".
     */
    public static String getRenditionType(ApigeeAsset item, String embedCode){
        try{
            for(Consume consumeObject : item.renditions.consume){
                if(consumeObject.embedCode != null && consumeObject.embedCode.equals(embedCode)){
                    return consumeObject.renditionType;
                }
            }
        }catch (Exception e){
            return "";
        }
        return "";
    }

    /**
     * Matches any consume entry whose product id contains "promo-thanks" after lowercasing, so
     * case is ignored; null entries and null ids are skipped, and an exception gives false.
     */
    public static boolean isThanksAsset(ApigeeAsset asset){
        try{
            for(Consume consume : asset.renditions.consume){
                if(consume!=null && consume.productId!=null && consume.productId.toLowerCase().contains("promo-thanks")){
                    return true;
                }
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

}
