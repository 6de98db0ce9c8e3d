package unnamed;

/**
 * Document-upload endpoints on the app's own server (AppConfig.baseUrl + path).
 */
public final class ApiEndpoints {
    private ApiEndpoints() {
    }

    public static String docMappingUrl() {
        return AppConfig.baseUrl + "api/docs/mapping";
    }

    public static String eligibilityRunUrl() {
        return AppConfig.baseUrl + "api/docs/ocr-eligibility";
    }

    public static String fetchDocUrl() {
        return AppConfig.baseUrl + "api/docs/fetch";
    }

    public static String ocrValidateUrl() {
        return AppConfig.baseUrl + "api/docs/ocr-validate";
    }

    public static String saveMismatchUrl() {
        return AppConfig.baseUrl + "api/docs/save-mismatch";
    }

    public static String saveUploadedDocsUrl() {
        return AppConfig.baseUrl + "api/docs/save";
    }

    public static String uploadDocUrl() {
        return AppConfig.baseUrl + "api/docs/upload";
    }
}
