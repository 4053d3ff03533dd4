/*
 * Singleton holding the last result JSON; synchronized accessors make a value set on one thread
 * visible to others.
 */
package results;

import org.json.JSONObject;

/**
 * 保存最近一次结果
 */
public class ResultStore {

    private static final ResultStore instance = new ResultStore();

    private JSONObject lastResult;

    public static ResultStore getInstance() {
        return instance;
    }

    public synchronized JSONObject getLastResult() {
        return lastResult;
    }

    public synchronized void setLastResult(JSONObject result) {
        lastResult = result;
    }
}
