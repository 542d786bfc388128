/*
 * Bundles a message name, an integer code and its JSON body; note the constructor takes name
 * before code, and the fields stay public beside the getters.
 */
package app.model;

import org.json.JSONObject;

public class ServerMessage {

    public int code;

    public String name;

    public JSONObject json;

    public ServerMessage(String name, int code, JSONObject json) {

        this.name = name;
        this.code = code;
        this.json = json;
    }

    public String getName() {
        return name;
    }

    public JSONObject getJson() {
        return json;
    }

    public int getCode() {
        return code;
    }
}
