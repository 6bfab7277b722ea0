/*
 * Accepts a screen whose content key holds either one object or an array. It binds the other
 * fields through the context using a private subclass, then reads content by hand and always
 * stores it as an array.
 */
package au.com.peltebex.apigee.gson;

import au.com.peltebex.apigee.response.Screen;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ScreenDeserializer implements JsonDeserializer<Screen> {

    /**
     * Empty subclass that the context binds reflectively by its own type, so the adapter
     * registered for Screen is not looked up again.
     */
    private static class Screen2 extends Screen {
    }

    @Override
    public Screen deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Screen screen = context.deserialize(json, Screen2.class); // subclass avoids recursing into this deserializer
        String paramContent = "content";
        if (json.getAsJsonObject().has(paramContent)) {//check if we have "content"
            JsonElement jsonElement = json.getAsJsonObject().get(paramContent);
            if (jsonElement.isJsonObject()) { // a single object becomes a one-element array
                Screen.Content content = context.deserialize(jsonElement, Screen.Content.class);
                screen.content = new Screen.Content[1];
                screen.content[0] = content;
            } else if (jsonElement.isJsonArray()) {
                Screen.Content[] content = context.deserialize(jsonElement, Screen.Content[].class);
                screen.content = content;
            }
        }

        return screen;
    }

}
