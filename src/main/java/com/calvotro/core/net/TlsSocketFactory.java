/*
 * Wraps another SSLSocketFactory. Every createSocket overload forwards to the delegate and passes
 * the result through tls, which limits an SSLSocket to TLS 1.2. The cipher suite lists come
 * straight from the delegate, so only the protocol versions differ from it.
 */
package com.calvotro.core.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/** Makes the sockets of a TLS context speak TLS 1.2 only. */
public final class TlsSocketFactory extends SSLSocketFactory {
  private static final String[] PROTOCOLS = {"TLSv1.2"};
  private final SSLSocketFactory delegate;

  public TlsSocketFactory(SSLSocketFactory delegate) {
    this.delegate = delegate;
  }

  /**
   * A socket that is not an SSLSocket is returned unchanged. setEnabledProtocols replaces the
   * whole enabled list, so every other protocol version is switched off.
   */
  private Socket tls(Socket socket) {
    if (socket instanceof SSLSocket) {
      ((SSLSocket) socket).setEnabledProtocols(PROTOCOLS);
    }
    return socket;
  }

  @Override
  public String[] getDefaultCipherSuites() {
    return delegate.getDefaultCipherSuites();
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return delegate.getSupportedCipherSuites();
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // This is the layered form: s is an existing connection, and autoClose decides whether closing
    // the TLS socket also closes s.
    return tls(delegate.createSocket(s, host, port, autoClose));
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    return tls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
    return tls(delegate.createSocket(host, port, localHost, localPort));
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return tls(delegate.createSocket(host, port));
  }

  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return tls(delegate.createSocket(address, port, localAddress, localPort));
  }
}
