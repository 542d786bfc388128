/*
 * Stand-in for Gson's GsonBuilder under the shrunk name json.d that the meeting chat calls as
 * new d().e().d(): e() keeps null fields in the output and d() builds the Gson. Each call hands on
 * to the served Gson.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class d {
    private final GsonBuilder builder = new GsonBuilder();

    /** serializeNulls */
    public d e() {
        builder.serializeNulls();
        return this;
    }

    /** create */
    public Gson d() {
        return builder.create();
    }
}
