/*
 * Immutable holder of the app id used in trace ids.
 */
package tracing;

/**
 * 客户端标识
 */
public class ClientIdentity {

    public final String appId;

    public ClientIdentity(String appId) {
        this.appId = appId;
    }
}
