package unnamed

import java.io.IOException

/** Encodes HTTP requests and decodes HTTP responses. */
interface HttpExchangeCodec {
    /**
     * Returns the connection this codec reads from and writes to.
     */
    fun connection(): HttpConnection

    /** Returns an output stream where the request body can be streamed. */
    @Throws(IOException::class)
    fun createRequestBody(request: HttpRequest, contentLength: Long): ByteSink

    /** Writes the request headers. */
    @Throws(IOException::class)
    fun writeRequestHeaders(request: HttpRequest)

    /** Flushes the request. */
    @Throws(IOException::class)
    fun flushRequest()

    /** Finishes the request. */
    @Throws(IOException::class)
    fun finishRequest()

    /** Parses bytes of a response header from an HTTP transport. */
    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): HttpResponse.Builder

    /** Returns the length of the HTTP response body, as specified by the response headers. */
    @Throws(IOException::class)
    fun reportedContentLength(response: HttpResponse): Long

    /** Returns a source which reads the response body. */
    @Throws(IOException::class)
    fun readResponse(response:HttpResponse): ResponseBody

    /** Cancels this stream. */
    fun cancel()
}
