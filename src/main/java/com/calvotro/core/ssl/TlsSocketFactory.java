/*
 * Wraps another SSLSocketFactory and forwards every call to it. Each createSocket overload obtains
 * its socket from the delegate and passes it to configureSocket with the best hostname it has.
 * Cipher suite queries pass straight through unchanged. Sockets that are not SSLSocket instances
 * are returned as they are.
 */
package com.calvotro.core.ssl;

import android.util.Log;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.TlsVersion;

/**
 * Enables only TLS 1.2 on outgoing SSL connections and sets SNI where the socket supports it.
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    private static final String TAG = "a";
    /**
     * TLS_1_2.javaName() is "TLSv1.2". If the platform socket does not support it,
     * setEnabledProtocols throws IllegalArgumentException to the createSocket caller.
     */
    private static final String[] enabledProtocols = new String[]{TlsVersion.TLS_1_2.javaName()};

    private SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket() throws IOException {
        // The socket is unconnected and no host is known, so only the protocol restriction applies
        // and SNI is skipped.
        return configureSocket(delegate.createSocket(), null);
    }

    @Override
    public final Socket createSocket(Socket socket, String hostname, int port, boolean autoClose)
            throws IOException {
        return configureSocket(delegate.createSocket(socket, hostname, port, autoClose), hostname);
    }

    @Override
    public final Socket createSocket(String hostname, int port) throws IOException {
        return configureSocket(delegate.createSocket(hostname, port), hostname);
    }

    @Override
    public final Socket createSocket(String hostname, int port, InetAddress localHostname,
            int localPort) throws IOException {
        return configureSocket(delegate.createSocket(hostname, port, localHostname, localPort), hostname);
    }

    @Override
    public final Socket createSocket(InetAddress hostname, int port) throws IOException {
        // getHostName() may do a reverse DNS lookup when the address was created without a name.
        return configureSocket(delegate.createSocket(hostname, port), hostname.getHostName());
    }

    @Override
    public final Socket createSocket(InetAddress hostname, int port, InetAddress localHostname,
            int localPort) throws IOException {
        return configureSocket(delegate.createSocket(hostname, port, localHostname, localPort), hostname.getHostName());
    }

    /**
     * Static, so it reads only shared constants and needs no factory state.
     */
    private static Socket configureSocket(Socket s, String hostname) {
        if (s instanceof SSLSocket) {
            ((SSLSocket) s).setEnabledProtocols(enabledProtocols);
            if (hostname != null) {
                try {
                    // Set server name indication (SNI) reflectively through the socket's setHostname method.
                    Method m = s.getClass().getMethod("setHostname", String.class);
                    m.invoke(s, hostname);
                } catch (Exception e) {
                    Log.w(TAG, "SNI not usable...", e);
                }
            }
        }
        return s;
    }
}
