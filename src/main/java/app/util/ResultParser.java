/*
 * Splits a result string shaped like key={value};key={value} into a map. parseResultString finds
 * each key before its ={ marker, and extractValue takes the text up to the last closing brace of
 * that segment. parseResultSafe wraps the parse so that any failure returns a preset cancelled map
 * holding resultStatus, memo and result. extractFieldValue returns ? when nothing matches or an
 * error occurs.
 */
package app.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import core.RequestContext;

import status.ResultStatus;

import logging.ApLogger;

/**
 * 结果解析器
 */
public class ResultParser {

    /**
     * 按";"分隔并解析键值对
     */
    public static Map<String, String> parseResultString(String resultStr) {
        // 结果分隔
        String[] segments = resultStr.split(";");
        Map<String, String> parsedResult = new HashMap<>();
        // A segment without ={ makes indexOf return -1, so substring throws; parseResultSafe turns
        // that into the cancelled result.
        for (String segment : segments) {
            // 键名
            String keyName = segment.substring(0, segment.indexOf("={"));
            // 键值
            String keyValue = extractValue(segment, keyName);
            parsedResult.put(keyName, keyValue);
        }
        return parsedResult;
    }

    public static String extractFieldValue(String pkgName, String fieldName) {
        try {
            Matcher matcher = Pattern.compile("" + fieldName + "").matcher(pkgName);
            if (matcher.find()) {
                return matcher.group(2);
            }
        } catch (Throwable th) {
            Logger.logException(th);
        }
        return "?";
    }

    /**
     * 加固过的解析，如果出错，返回按"支付取消状态"返回
     */
    public static Map<String, String> parseResultSafe(RequestContext requestContext, String payResult) {
        // Preset to the cancelled map, so any throw from the parse, including one from a null
        // payResult, leaves it in place.
        Map<String, String> parsedMap = cancelledResult();
        try {
            // 结果解析对象
            parsedMap = parseResultString(payResult);
        } catch (Throwable th) {
            // 打印日志
            ApLogger.logError(requestContext, "", "FormatResultEx", th);
        }
        return parsedMap;
    }

    public static Map<String, String> cancelledResult() {
        // 处理结果的状态码对象
        ResultStatus statusCode = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
        Map<String, String> result = new HashMap<>();
        // 状态码
        result.put("resultStatus", Integer.toString(statusCode.getCode()));
        // 状态描述
        result.put("memo", statusCode.getMemo());
        // 固定为空
        result.put("result", "");
        return result;
    }

    /**
     * 从键值对字符串中提取值
     */
    public static String extractValue(String str, String key) {
        // 键名和值的分隔标记
        String separator = key + "={";
        int keyStart = str.indexOf(separator);
        // 值的起始位置
        int valueStart = keyStart + separator.length();
        // Because the value ends at the last brace, nested braces stay inside it: memo={a{b}}
        // gives a{b}.
        int valueEnd = str.lastIndexOf("}");
        return str.substring(valueStart, valueEnd);
    }

}
