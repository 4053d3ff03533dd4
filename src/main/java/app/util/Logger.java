/*
 * Static logging helpers that format a tag and a message, or render a throwable's stack trace, and
 * hand the text to print. Every log method sends its output through print. Null tags and messages
 * become empty before formatting. logException ignores a null throwable and swallows any error
 * raised while printing.
 */
package app.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    public static void logInfo(String tag, String message) {
        print(formatMessage(tag, message));  // 格式化并输出日志
    }

    public static void logWarn(String tag, String message) {
        print(formatMessage(tag, message));  // 格式化并输出日志
    }

    public static void logDebug(String tag, String message) {
        print(formatMessage(tag, message));  // 格式化并输出日志
    }

    /**
     * The throwable must be non-null, because stackTraceToString calls printStackTrace on it
     * directly and a null would throw.
     */
    public static void logError(String tag, String message, Throwable th) {
        StringBuilder sb = new StringBuilder();  // 构建错误日志
        sb.append(formatMessage(tag, message));  // 添加消息内容
        String sep = "";  // 分隔符
        sb.append(sep);  // 添加分隔符
        sb.append(stackTraceToString(th));  // 添加堆栈信息
        print(sb.toString());  // 输出日志
    }

    public static void logPair(String tag, String message) {
        print(formatMessage(tag, message));  // 格式化并输出日志
    }

    public static void logException(Throwable th) {
        if (th == null) {
            return;  // 异常为空则返回
        }
        try {
            print(stackTraceToString(th));  // 输出堆栈
        } catch (Throwable e) {
            // 忽略异常
        }
    }

    public static void print(String message) {
        // 空实现
    }

    public static String formatMessage(String key, String value) {
        // 格式化消息
        if (key == null) {
            key = "";  // 处理空值
        }
        if (value == null) {
            value = "";  // 处理空值
        }
        String format = "";  // 格式字符串
        Object[] args = new Object[]{key, value};  // 参数数组
        return String.format(format, args);  // 格式化字符串
    }

    public static String stackTraceToString(Throwable th) {
        StringWriter sw = new StringWriter();  // 创建字符串写入器
        PrintWriter pw = new PrintWriter(sw);  // 创建打印写入器
        // printStackTrace writes the exception, its cause chain and any suppressed exceptions into
        // the in-memory buffer.
        th.printStackTrace(pw);  // 打印堆栈跟踪
        return sw.toString();  // 返回字符串
    }
}
