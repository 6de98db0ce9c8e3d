package unnamed;

/**
 * Where the app's server lives. One setting, the system property {@code app.api.base}, points the
 * app at another server (runs and tests use https://127.0.0.1:PORT/); without it the app talks to
 * its own hosts. The public-IP look-up, log upload and error log follow the same setting.
 */
public final class AppConfig {
    private AppConfig() {
    }

    private static final String SETTING = System.getProperty("app.api.base");

    /** The API base; every endpoint of ApiConstants, ApiKeys and the other constant classes hangs off it. */
    public static final String baseUrl = SETTING == null ? "https://service.example/"
            : SETTING.endsWith("/") ? SETTING : SETTING + "/";

    public static final String PUBLIC_IP_URL = SETTING == null ? "https://api.ipify.org" : baseUrl + "ip";

    public static final String PUBLIC_IP_URL_V4 = SETTING == null ? "https://ipv4.icanhazip.com" : baseUrl + "ip";

    public static final String LOGGER_URL = SETTING == null ? "https://api.loanapp.example/api/log/logger"
            : baseUrl + "api/log/logger";

    public static final String ERROR_LOG_URL = SETTING == null
            ? "https://errorlog.example/api/ActivitylogHttpTrigger?code=YOUR_FUNCTION_KEY"
            : baseUrl + "api/error-log";
}
