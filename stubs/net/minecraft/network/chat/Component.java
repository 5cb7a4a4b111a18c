// Stand-in for Minecraft 1.21.1's Component; translations come from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Arrays;

public interface Component extends FormattedText {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key, Object... args) {
        // Reads en_us.json whatever language is selected and formats at once; Minecraft resolves
        // the current language lazily.
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + key.split("\\.")[0] + "/lang/en_us.json")) {
            JsonElement text = in == null ? null : JsonParser.parseReader(new InputStreamReader(in)).getAsJsonObject().get(key);
            return literal(String.format(text == null ? key : text.getAsString(),
                    Arrays.stream(args).map(arg -> arg instanceof Component part ? part.getString() : arg).toArray()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
