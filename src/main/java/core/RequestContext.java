/*
 * Per-request holder of a Context plus two text fields, linkToken and bizCode, both empty by
 * default.
 */
package core;

import android.content.Context;

/**
 * 一次请求的上下文
 */
public class RequestContext {

    public String linkToken = "";
    public String bizCode = "";
    private final Context context;

    public RequestContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
