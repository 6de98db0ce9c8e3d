/*
 * Builds and sends a multipart/form-data request over HTTPS and returns the response body. The
 * constructor opens the connection, sets the headers and opens the request stream. addFormField
 * and addFilePart then append parts in call order, and finish writes the closing boundary, sends
 * the request and reads the reply. Part headers go through the PrintWriter while file bytes go
 * straight to the underlying stream, so each method flushes the writer before switching.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class MultipartUploader {
    public final String boundary;
    public final String charset;
    public final HttpsURLConnection connection;
    public final PrintWriter writer;
    public long contentLength;
    public OutputStream outputStream;

    public MultipartUploader(String requestUrl, String charset, Context context) throws IOException {
        this.charset = charset;

        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";

        URL url = new URL(requestUrl);
        // The cast needs an https URL; an http one yields a connection that is not an
        // HttpsURLConnection and throws ClassCastException.
        connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        try {
            // If the socket factory cannot be built, the error is only printed and the connection
            // keeps its default factory.
            connection.setSSLSocketFactory(new TlsSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);
        connection.setRequestProperty(Constants.X_CONTENT_TYPE_OPTIONS, Constants.NOSNIFF_MAIN);
        connection.setRequestProperty(Constants.X_CONTENT_TYPE, "nosniff");
        connection.setRequestProperty(Constants.X_FRAME_OPTIONS, "DENY");
        connection.setRequestProperty(Constants.STRICT_TRANSPORT, "*.app.example");
        connection.setRequestProperty(Constants.AUTHORIZATION_KEY, "Bearer " + UserSessionManager.getInstance(context).getAccessToken());
        connection.setRequestProperty(Constants.DEVICE_ID, AppUtils.getDeviceId(context));
        connection.setRequestProperty(Constants.USER_ID, UserSessionManager.getInstance(context).getUserGid());
        // Must come after every setRequestProperty call, because opening the output stream
        // connects and the headers can no longer change.
        outputStream = connection.getOutputStream();
        // Auto-flush reacts only to println, printf and format, so the append calls below need
        // explicit flush calls.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    /**
     * Adds a upload file section to the request
     *
     * @param fieldName  name attribute in <input type="file" name="..." />
     * @param uploadFile a File to be uploaded
     * @throws IOException
     */
    public void addFilePart(String fieldName, File uploadFile)
            throws IOException {

        contentLength = uploadFile.length();
        String fileName = uploadFile.getName();
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + fieldName
                + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");
        // Guessed from the file name's extension, with application/octet-stream when nothing
        // matches.
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        writer.append("Content-Type: "
                + contentType)
                .append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // Flushing here puts the header text on the stream before the raw file bytes, which are
        // written to outputStream directly.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        try {
            int totalBytes = inputStream.available();
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            int bytesTransferred = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
                bytesTransferred += bytesRead;
                // Percent of the stream's initial available() count; e.g. 4096 of 10000 bytes
                // gives 409600 / 10000 = 40. An empty file skips the loop, so the zero divisor is
                // never used.
                onProgress((bytesTransferred * 100) / totalBytes);
            }
            outputStream.flush();
        } finally {
            inputStream.close();
        }

        writer.append("\r\n");
        writer.flush();
    }

    public final void onProgress(int i) {
    }

    public void addFormField(String name, String value) {
        writer.append("--" + boundary).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append("\r\n");
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                "\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    public String finish() throws IOException {

        StringBuilder response = new StringBuilder();

        writer.append("\r\n").flush();
        // The closing delimiter adds "--" after the boundary, telling the server no parts follow.
        writer.append("--" + boundary + "--").append("\r\n");
        // Also closes the underlying request stream, so no part can be added after this.
        writer.close();

        // checks server's status code first
        int status = connection.getResponseCode();
        Logger3.log("SELFIE", connection.getResponseMessage());
        // Only 200 counts as success; any other code, including other 2xx codes, is logged and
        // then throws.
        if (status == HttpsURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so a multi-line body comes back joined without
                // separators.
                response.append(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            Logger3.log("SELFIE", response.append("Error occurred! Http Status Code: " + status).toString());
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);

        }

        return response.toString();
    }
}
