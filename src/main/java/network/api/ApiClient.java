package network.api;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import ir.selsavio.app.tools.commonData.AppState;

import lh.a0_2;

import nb.h_2;

import pf.x_2;

public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();
    private static a0_2 sRetrofit = null;

    public final a0_2 getSRetrofit() {
        return sRetrofit;
    }

    public final void setSRetrofit(a0_2 sRetrofit) {
        ApiClient.sRetrofit = sRetrofit;
    }

    private ApiClient() {
    }

    private final x_2 getUnsafeOkHttpClient() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // Create an ssl socket factory that validates certificate chains with the default trust manager
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            x_2.b_2 builder = new x_2.b_2();
            Objects.requireNonNull(sslSocketFactory, "sslSocketFactory == null");
            Objects.requireNonNull(trustManager, "trustManager == null");
            builder.m = sslSocketFactory;
            builder.n = xf.e_2.a.c(trustManager);
            return new x_2(builder);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final a0_2 getClient() {
        AppState commonData = AppState.getInstance();

        if (sRetrofit == null) {

            x_2 defaultOkhttpClient = new x_2(new x_2.b_2());
            x_2.b_2 httpBuilder = new x_2.b_2(defaultOkhttpClient);
            httpBuilder.a(30L, TimeUnit.SECONDS);
            httpBuilder.b(30L, TimeUnit.SECONDS);
            httpBuilder.c(30L, TimeUnit.SECONDS);
            x_2 okHttpClient = new x_2(httpBuilder);

            x_2 okHttpsClient = getUnsafeOkHttpClient();
            x_2.b_2 httpsBuilder = new x_2.b_2(okHttpsClient);
            httpsBuilder.a(30L, TimeUnit.SECONDS);
            httpsBuilder.b(30L, TimeUnit.SECONDS);
            httpsBuilder.c(30L, TimeUnit.SECONDS);
            new x_2(httpsBuilder);

            a0_2.b_2 retrofitBuilder = new a0_2.b_2();
            retrofitBuilder.a(commonData.apiURL);
            retrofitBuilder.b = okHttpClient;
            retrofitBuilder.d.add(new mh.a_2(new h_2()));
            sRetrofit = retrofitBuilder.b();

        }

        return sRetrofit;
    }
}
