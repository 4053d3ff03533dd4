/*
 * Static environment switch, ONLINE until setEnv changes it.
 */
package env;

/**
 * 运行环境,未设置时为线上环境
 */
public class EnvConfig {

    public enum Env { ONLINE, SANDBOX, SANDBOX_ALT }

    private static Env env = Env.ONLINE;

    public static void setEnv(Env value) {
        env = value;
    }

    public static boolean isSandbox() {
        // Each check matches one value only, so ONLINE makes both false.
        return env == Env.SANDBOX;
    }

    public static boolean isSandboxAlt() {
        return env == Env.SANDBOX_ALT;
    }
}
