/*
 * Builds trace ids from client details or the current time.
 */
package tracing;

import trace.TraceInfo;

/**
 * 追踪ID生成
 */
public class TraceFactory {

    public static TraceInfo createTrace(String rpcId, long time, ClientIdentity identity, short versionCode, TraceExtras extras) {
        // appId "a", version 3, time 100 and rpcId "7" give "a_3_1007".
        return new TraceInfo(identity.appId + "_" + versionCode + "_" + time + rpcId);
    }

    public static TraceInfo createDefaultTrace() {
        return new TraceInfo(String.valueOf(System.currentTimeMillis()));
    }
}
