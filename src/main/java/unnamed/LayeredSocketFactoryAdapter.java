/*
 * Adapts a LayeredSchemeSocketFactory to the SchemeLayeredSocketFactory interface of Apache
 * HttpClient by forwarding every call to the wrapped delegate. Three methods pass their arguments
 * through unchanged. createLayeredSocket is where the two signatures differ, so it converts the
 * call.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.LayeredSchemeSocketFactory;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.HttpParams;

@Deprecated
public class LayeredSocketFactoryAdapter implements SchemeLayeredSocketFactory {

    /**
     * The wrapped factory.
     */
    public final LayeredSchemeSocketFactory delegate;


    /**
     * Creates a new factory that wraps the given factory.
     *
     * @param factory   the factory to wrap
     */
    public LayeredSocketFactoryAdapter(LayeredSchemeSocketFactory factory) {
        // Stored without a null check; a null factory fails only on the first forwarded call.
        this.delegate = factory;
    }


    // non-javadoc, see interface SchemeLayeredSocketFactory
    @Override
    public Socket connectSocket(Socket socket, InetSocketAddress remoteAddress,
                                InetSocketAddress localAddress, HttpParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {

        return delegate.connectSocket(
                socket,
                remoteAddress, localAddress,
                params);
    }


    // non-javadoc, see interface SchemeLayeredSocketFactory
    @Override
    public Socket createLayeredSocket(final Socket socket,
                                      final String target, final int port,
                                      final HttpParams params)
            throws IOException, UnknownHostException {

        // The delegate's form takes an autoClose flag instead of HttpParams. The params are
        // dropped and true is passed, so closing the layered socket also closes the underlying
        // one.
        return delegate.createLayeredSocket(
                socket,
                target, port,
                true);
    }


    // non-javadoc, see interface SchemeSocketFactory
    @Override
    public Socket createSocket(HttpParams params)
            throws IOException {

        return delegate.createSocket(params);
    }

    // non-javadoc, see interface SchemeSocketFactory
    @Override
    public boolean isSecure(Socket socket)
            throws IllegalArgumentException {

        return delegate.isSecure(socket);
    }

}
