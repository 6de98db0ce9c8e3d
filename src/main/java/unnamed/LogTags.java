package unnamed;

/**
 * Event and log tags of the document upload screens.
 */
public final class LogTags {
    public static final String UPLOAD_DOC = "UploadDoc";
    public static final String DEFAULT_TAG = "Fenlanix";

    private LogTags() {
    }
}
