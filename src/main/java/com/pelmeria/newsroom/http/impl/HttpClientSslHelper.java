/*
 * Supplies the OkHttp client and TLS setup for the HTTP layer. getSslOkHttpClient returns a client
 * that takes its connect, read and write timeouts in seconds from Constant and retries on
 * connection failure. getSslContextByCustomTrustManager builds a TLS context once, keeps it in a
 * static field for every later call, and gives it a trust manager that accepts a server only when
 * every certificate in its chain is within its validity dates and signed by the key of a
 * certificate read from the app's assets.
 */
package com.pelmeria.newsroom.http.impl;

import android.content.Context;

import com.pelmeria.newsroom.http.Constant;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class HttpClientSslHelper {
    public static boolean isServerTrusted;
    private static SSLContext sslContext;

    /**
     * Asset file name of the X.509 certificate whose public key must have signed each server
     * certificate.
     */
    public final static String KEY_CRT_CLIENT_PATH = "hizhcn.crt";

    public static OkHttpClient getSslOkHttpClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(Constant.CONTENT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(Constant.READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(Constant.WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);

        return builder.build();
    }

    /**
     * Returns the cached context and builds it only while the field is null. Any exception during
     * setup is printed and swallowed, so the caller can receive null.
     */
    public static SSLContext getSslContextByCustomTrustManager(final Context context) {
        if (sslContext == null) {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                // The asset is opened through the given context, and the finally block closes the
                // stream even when parsing throws.
                InputStream ca = new BufferedInputStream(context.getResources().getAssets().open(KEY_CRT_CLIENT_PATH));
                final Certificate caCertificate;
                try {
                    caCertificate = cf.generateCertificate(ca);
                } finally {
                    ca.close();
                }
                // A missing protocol or provider throws here, and the catch below handles it.
                sslContext = SSLContext.getInstance("TLSv1", "AndroidOpenSSL");
                // Passing null for the key managers and for the SecureRandom leaves both to the
                // provider's defaults, so the anonymous manager below is the only trust source.
                sslContext.init(null, new X509TrustManager[]{

                        new X509TrustManager() {
                            @Override
                            public void checkClientTrusted(
                                    X509Certificate[] chain,
                                    String authType) throws CertificateException {
                            }

                            @Override
                            public void checkServerTrusted(
                                    X509Certificate[] chain,
                                    String authType) throws CertificateException {
                                // Every certificate in the chain, leaf and intermediates alike,
                                // must pass both checks, and the first one that fails throws,
                                // which rejects the handshake.
                                for (X509Certificate cert : chain) {
                                    // Make sure that it hasn't expired.
                                    cert.checkValidity();
                                    // Verify the certificate against the bundled CA's public key.
                                    try {
                                        // The cast holds because the factory that parsed the asset
                                        // is an X.509 factory.
                                        cert.verify(((X509Certificate) caCertificate).getPublicKey());
                                    } catch (NoSuchAlgorithmException e) {
                                        // verify declares these checked exceptions, but
                                        // checkServerTrusted may throw only CertificateException,
                                        // so each one is wrapped with its cause.
                                        throw new CertificateException(e);
                                    } catch (InvalidKeyException e) {
                                        throw new CertificateException(e);
                                    } catch (NoSuchProviderException e) {
                                        throw new CertificateException(e);
                                    } catch (SignatureException e) {
                                        throw new CertificateException(e);
                                    }
                                }
                            }

                            @Override
                            public X509Certificate[] getAcceptedIssuers() {
                                return new X509Certificate[0];
                            }
                        }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sslContext;
    }

}
