package unnamed;

import android.net.Uri;

import com.fenlanix.android.docupload.responseModel.BaseInfo;

import java.io.File;

/**
 * A picked file resolved for upload: its uri, local path and (compressed) file, with the result
 * status and whether it failed on format or size.
 */
public class FilePathInfo {
    private BaseInfo info;
    private Uri uri;
    private String path;
    private File file;
    private boolean formatError;
    private boolean sizeError;

    public BaseInfo getInfo() {
        return info;
    }

    public void setInfo(BaseInfo info) {
        this.info = info;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean isFormatError() {
        return formatError;
    }

    public void setFormatError(boolean formatError) {
        this.formatError = formatError;
    }

    public boolean isSizeError() {
        return sizeError;
    }

    public void setSizeError(boolean sizeError) {
        this.sizeError = sizeError;
    }
}
