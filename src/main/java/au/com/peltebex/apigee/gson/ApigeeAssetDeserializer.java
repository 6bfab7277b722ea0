/*
 * Builds an ApigeeAsset from a JSON object and fills the transient directors field, which plain
 * Gson binding skips. A separate Gson instance binds every other field first, and the directors
 * key is then read by hand.
 */
package au.com.peltebex.apigee.gson;

import au.com.peltebex.apigee.response.ApigeeAsset;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ApigeeAssetDeserializer implements JsonDeserializer<ApigeeAsset> {
    private static final String DIRECTORS = "directors";
    /**
     * Has no adapters registered, so fromJson below uses reflective binding and never calls back
     * into this deserializer.
     */
    private Gson gson = new Gson();

    @Override
    public ApigeeAsset deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ApigeeAsset apigeeAsset = gson.fromJson(json, ApigeeAsset.class);
        // When the key is absent or its value is JSON null, directors stays null, because the
        // plain parse never sets a transient field.
        if (json.getAsJsonObject().has(DIRECTORS)) {
            JsonElement jsonElement = json.getAsJsonObject().get(DIRECTORS);
            // An array gives one entry per element. Any other non-null value becomes one entry, so "A"
            // gives ["A"].
            if (jsonElement.isJsonArray()) {
                JsonArray array = jsonElement.getAsJsonArray();
                apigeeAsset.directors = new String[array.size()];
                int size = array.size();
                for (int i = 0; i < size; i++) {
                    // getAsString turns numbers into their text, so [1, 2] gives ["1", "2"].
                    apigeeAsset.directors[i] = array.get(i).getAsString();
                }
            } else if (!jsonElement.isJsonNull()) {
                apigeeAsset.directors = new String[1];
                apigeeAsset.directors[0] = jsonElement.getAsString();
            }
        }
        return apigeeAsset;
    }
}
