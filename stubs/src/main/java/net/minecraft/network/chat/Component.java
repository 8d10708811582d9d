// Stand-in for Minecraft 1.20.1's Component (the host, not rebuilt here): literal text and its JSON form.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    public static final class Serializer {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        private Serializer() {}

        public static String m_130703_(Component component) {
            JsonObject json = new JsonObject();
            json.addProperty("text", component.text);
            return GSON.toJson(json);
        }

        /**
         * Reads only an object's text field; the game's parser also accepts strings, arrays and
         * translated text.
         */
        public static Component fromJson(String json) {
            return m_237113_(GSON.fromJson(json, JsonObject.class).get("text").getAsString());
        }
    }
}
