package unnamed;

/**
 * Endpoint and page addresses on the app's own server (AppConfig.baseUrl + path).
 */
public final class URLConstant {
    private URLConstant() {
    }

    public static final String ILG_BUY_QUOTES_API = AppConfig.baseUrl + "api/gold/buy-quote";
    public static final String ILG_DASHBOARD_API = AppConfig.baseUrl + "api/gold/dashboard";
    public static final String ILG_SELL_QUOTES_API = AppConfig.baseUrl + "api/gold/sell-quote";
}
