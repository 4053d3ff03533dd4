package tracing;

/**
 * 追踪扩展信息;请求构建器不设置任何扩展值
 */
public class TraceExtras {
}
