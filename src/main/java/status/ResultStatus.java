/*
 * Result codes paired with a description; fromCode maps a numeric code back to its constant.
 */
package status;

/**
 * 支付结果状态码
 */
public enum ResultStatus {
    SUCCEEDED(9000, "处理成功"),
    HANDLING(8000, "正在处理中"),
    FAILED(4000, "订单支付失败"),
    DOUBLE_REQUEST(5000, "重复请求"),
    CANCELED(6001, "用户取消"),
    NETWORK_ERROR(6002, "网络连接异常"),
    UNKNOWN(6004, "支付结果未知");

    private final int code;
    private final String memo;

    ResultStatus(int code, String memo) {
        this.code = code;
        this.memo = memo;
    }

    /**
     * 未知的状态码按失败处理
     */
    public static ResultStatus fromCode(int code) {
        for (ResultStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        // Reached when no constant matches, so an unlisted code such as 1234 reads as FAILED.
        return FAILED;
    }

    public int getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }
}
