package unnamed;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A multipart/form-data POST (form fields and files, with upload progress) sent with the given
 * headers; execute() blocks and returns the server's response.
 */
public class MultipartRequest {
    private final String requestUrl;
    private final Charset charset;
    private final Map<String, String> headers;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public MultipartRequest(String requestUrl, String charset, Context context, Map<String, String> headers) {
        this.requestUrl = requestUrl;
        this.charset = Charset.forName(charset);
        this.headers = headers;
    }

    /**
     * A null value leaves the field out.
     */
    public void addFormField(String name, String value) {
        if (value != null) {
            body.addFormDataPart(name, null, RequestBody.create(value.getBytes(charset), MediaType.parse("text/plain; charset=" + charset.name())));
        }
    }

    public void addFilePart(String fieldName, File file, ProgressRequestBody.ProgressListener listener) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        MediaType type = MediaType.parse(mime != null ? mime : "application/octet-stream");
        body.addFormDataPart(fieldName, file.getName(), new ProgressRequestBody(file, type, listener));
    }

    public Response execute() throws IOException {
        Request.Builder request = new Request.Builder().url(requestUrl).post(body.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    request.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        return client.newCall(request.build()).execute();
    }

    @Override
    public String toString() {
        return "MultipartRequest{" + requestUrl + "}";
    }
}
