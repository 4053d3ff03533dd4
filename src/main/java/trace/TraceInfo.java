/*
 * Immutable holder of one trace id string.
 */
package trace;

/**
 * 追踪信息
 */
public class TraceInfo {

    private final String traceId;

    public TraceInfo(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }
}
