/*
 * Stand-in for Gson's GsonBuilder under the shrunk name p3.d that the code calls as
 * new p3.d().e().d().z(object): e() keeps null fields in the output, d() builds the Gson, and z()
 * writes the object as JSON. Each call hands on to the served Gson.
 */
package p3;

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
    public Json d() {
        return new Json(builder.create());
    }

    /** The built Gson, with toJson under its shrunk name z. */
    public static class Json {
        private final Gson gson;

        Json(Gson gson) {
            this.gson = gson;
        }

        public String z(Object src) {
            return gson.toJson(src);
        }
    }
}
