package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Builds the Gson that stores and sends the app's objects as JSON: plain, or configured so that
 * texts keep their characters as written (no HTML escaping) before more adapters are added.
 */
public class GsonBuilderHelper {
    private final GsonBuilder builder = new GsonBuilder();

    public GsonBuilder configure() {
        return builder.disableHtmlEscaping();
    }

    public Gson create() {
        return builder.create();
    }
}
