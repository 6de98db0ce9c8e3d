package unnamed;

/**
 * Endpoint and page addresses on the app's own server (AppConfig.baseUrl + path).
 */
public final class ApiUrls {
    private ApiUrls() {
    }

    public static final String DASHBOARD_URL = AppConfig.baseUrl + "api/gold/dashboard";
    public static final String GOLD_TRENDS_URL = AppConfig.baseUrl + "api/gold-trends";
    public static final String JWT_API_URL = AppConfig.baseUrl + "api/token";
    public static final String PINCODE_URL = AppConfig.baseUrl + "api/pincode";
    public static final String TRANSACTION_HISTORY_URL = AppConfig.baseUrl + "api/gold/transactions";
    public static final String karzaNameMatchUrl = AppConfig.baseUrl + "api/karza-name-match";
    public static final String smartMatchUrl = AppConfig.baseUrl + "api/smart-match";
    public static final String tokenUrl = AppConfig.baseUrl + "api/token";
}
