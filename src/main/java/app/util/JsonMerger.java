/*
 * Builds a new JSONObject from the keys of the base object and then the append object, so on a
 * duplicate key the appended value wins. Neither input is changed, and a null input is skipped.
 */
package app.util;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMerger {

    public static JSONObject merge(JSONObject baseJson, JSONObject appendJson) {
        JSONObject mergedJson = new JSONObject();
        try {
            JSONObject[] jsonObjects = new JSONObject[2];
            jsonObjects[0] = baseJson;
            jsonObjects[1] = appendJson;
            for (int i = 0; i < jsonObjects.length; i++) {
                JSONObject json = jsonObjects[i];
                if (json != null) {
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object value = json.get(key);
                        // Values are copied by reference, so nested objects and arrays stay shared
                        // with the inputs.
                        mergedJson.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return mergedJson;
    }
}
