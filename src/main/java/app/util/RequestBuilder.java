/*
 * Prepares and unpacks request payloads. buildRequestMap gathers the trace id, link token, device
 * flag, network type, business code, session key and client id into one JSON object and stores its
 * text under ap_req in a string map. createTraceInfo supplies the trace and falls back to a
 * default trace if building one fails. For responses, extractResponse parses the JSON text under
 * ap_resp, mergeStoredResult copies the last stored result into a parameter map, and putArgs
 * attaches arguments under ap_args. Most methods log errors and return partial or null results
 * instead of throwing.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import core.AppConfig;
import core.RequestContext;

import net.NetworkUtil;

import trace.TraceInfo;

import logging.ApLogger;

import tracing.ClientIdentity;
import tracing.TraceExtras;
import tracing.TraceFactory;

import results.ResultStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK请求构建器
 */
public class RequestBuilder {

    /**
     * 构建SDK请求参数
     */
    public static HashMap<String, String> buildRequestMap(RequestContext requestContext) {
        // 构建请求参数Map
        HashMap<String, String> requestMap = new HashMap<>();
        try {
            // 创建追踪信息
            TraceInfo traceInfo = createTraceInfo();
            // 构建请求JSON
            JSONObject requestJson = new JSONObject();
            // 获取Context
            Context context = null;
            if (requestContext != null) {
                context = requestContext.getContext();
            }
            // The request's own context is preferred. Without one, the application context from
            // AppConfig is used, and if AppConfig has no context the exception is caught and an
            // empty map is returned.
            if (context == null) {
                context = AppConfig.getInstance().getContext().getApplicationContext();
            }
            String key = SysInfo.getSessionKey(requestContext, context);
            String clientId = NetworkUtil.getClientId(requestContext, context);
            // A null trace gives an empty trace id, and the request is still built.
            String traceId = traceInfo != null ? traceInfo.getTraceId() : "";
            requestJson.put("", traceId);
            String linkToken = "";
            if (requestContext != null) {
                linkToken = requestContext.linkToken;
            }
            requestJson.put("ap_link_token", linkToken);
            int deviceFlag = SysInfo.getDeviceFlag();
            requestJson.put("", String.valueOf(deviceFlag));
            int networkType = SysInfo.getRawNetworkType();
            String networkTypeStr = SysInfo.toNetworkString(networkType);
            requestJson.put("", networkTypeStr);
            String bizCode = requestContext != null ? requestContext.bizCode : "_";
            requestJson.put("", String.valueOf(bizCode));
            requestJson.put("", key);
            // If any step above throws, ap_req is never added and the caller gets an empty map.
            requestJson.put("", clientId);
            // 添加到请求Map
            requestMap.put("ap_req", requestJson.toString());
            // 打印日志
            StringBuilder logBuilder = new StringBuilder();
            // The log line joins the trace id and session key with a vertical bar, for example
            // t1|k1.
            logBuilder.append(traceId).append("|").append(key);
            ApLogger.logInfo(requestContext, "", "", logBuilder.toString());
        } catch (Exception exception) {
            ApLogger.logError(requestContext, "", "", exception);
        }
        return requestMap;
    }

    /**
     * 创建追踪信息
     */
    public static TraceInfo createTraceInfo() {
        TraceInfo traceInfo = null;
        try {
            // 当前时间
            long currentTime = System.currentTimeMillis();
            // 获取AppConfig实例
            AppConfig appConfig = AppConfig.getInstance();
            String appId = appConfig.getAppId();
            // 构建客户端标识
            ClientIdentity clientIdentity = new ClientIdentity(appId);
            // 版本号
            Context context = appConfig.getContext();
            // The version code is narrowed to short, so values above 32767 wrap around: 40000
            // becomes -25536.
            short versionCode = (short) ApLogger.VersionHelper.getVersionCode(context);
            // 追踪扩展信息
            TraceExtras extras = new TraceExtras();
            // 创建追踪
            String rpcId = "";
            traceInfo = TraceFactory.createTrace(rpcId, currentTime, clientIdentity, versionCode, extras);
        } catch (Exception exception) {
            // Any exception while building the trace falls back to a default trace; if that also
            // fails, the method returns null.
            try {
                // 创建默认追踪
                traceInfo = TraceFactory.createDefaultTrace();
            } catch (Exception ignored) {
                // 忽略异常
            }
        }
        return traceInfo;
    }

    /**
     * 提取响应数据
     */
    public static JSONObject extractResponse(RequestContext requestContext, JSONObject responseJson) {
        if (responseJson == null) {
            return null;
        }
        // optString returns empty when ap_resp is missing, so a missing field and an unparsable
        // one both give null.
        String respStr = responseJson.optString("ap_resp");
        try {
            if (!TextUtils.isEmpty(respStr)) {
                return new JSONObject(respStr);
            }
        } catch (JSONException exception) {
            ApLogger.logError(requestContext, "", "", exception);
        }
        return null;
    }

    /**
     * 合并存储的结果
     */
    public static void mergeStoredResult(RequestContext requestContext, HashMap<String, String> dataMap) {
        ResultStore resultStore = ResultStore.getInstance();
        JSONObject lastResult = resultStore.getLastResult();
        // Entries from the last result overwrite keys of the same name already in the map; nothing
        // happens when either the map or the result is null.
        if (dataMap != null && lastResult != null) {
            String resultStr = lastResult.optString("");
            ApLogger.logInfo(requestContext, "", "", resultStr);
            // JSON转Map并合并
            Map<String, String> resultMap = SysInfo.jsonToMap(lastResult);
            dataMap.putAll(resultMap);
        }
    }

    /**
     * 放入请求参数
     */
    public static void putArgs(RequestContext requestContext, JSONObject requestJson, JSONObject params) {
        if (requestJson != null && params != null) {
            try {
                // putOpt replaces any existing ap_args entry.
                requestJson.putOpt("ap_args", params);
            } catch (JSONException exception) {
                ApLogger.logError(requestContext, "", "", exception);
            }
        }
    }
}
