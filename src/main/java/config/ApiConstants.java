/*
 * Endpoint URLs joined to a base server address.
 */
package config;

/**
 * 服务器地址: 系统属性 encounter.server 指定,默认本机
 */
public class ApiConstants {

    public static String SERVER = System.getProperty("encounter.server", "http://localhost:8080/");

    /**
     * Built once at class load, so changing SERVER later does not update these.
     */
    public static String UPLOAD_URL = SERVER + "app/upload";
    public static String FOLLOW_URL = SERVER + "app/follow";
    public static String UNFOLLOW_URL = SERVER + "app/unfollow";
}
