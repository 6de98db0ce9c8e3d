package unnamed;

/**
 * Endpoint and page addresses on the app's own server (AppConfig.baseUrl + path).
 */
public final class WebUrls {
    private WebUrls() {
    }

    public static final String AUTHORIZATION_URL = AppConfig.baseUrl + "page/authorization";
    public static final String AUTHORIZATION_URL_TWO = AppConfig.baseUrl + "page/authorization-two";
    public static final String CRIF_URL = AppConfig.baseUrl + "page/crif";
    public static final String EXPERIAN_URL = AppConfig.baseUrl + "page/experian";
    public static final String PRIVACY_URL = AppConfig.baseUrl + "page/privacy";
    public static final String TNC_BASE_URL = AppConfig.baseUrl + "page/tnc-base/";
    public static final String TNC_URL = AppConfig.baseUrl + "page/tnc/";
    public static final String TNC_URL_THREE = AppConfig.baseUrl + "page/tnc-three";
    public static final String TNC_URL_TWO = AppConfig.baseUrl + "page/tnc-two";
    public static final String TRANS_UNION_URL = AppConfig.baseUrl + "page/trans-union";
}
