/*
 * Holds the default gateway address in a mutable static field.
 */
package gateway;

/**
 * 线上网关地址
 */
public class GatewayDefaults {

    public static String defaultUrl = "https://mobilegw.alipay.com/mgw.htm";
}
