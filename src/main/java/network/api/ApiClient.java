/*
 * Provides one lazily built Retrofit instance, kept in the static sRetrofit field. It targets
 * AppState's apiURL, uses 30-second timeouts and converts with Gson. getClient builds it on first
 * use. setSRetrofit can replace it, and setting null makes the next getClient rebuild it.
 * getUnsafeOkHttpClient builds an OkHttp client whose TLS uses the platform's default X509 trust
 * manager.
 */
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

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * Static, so every caller shares the same instance; null means it has not been built yet.
     */
    private static Retrofit sRetrofit = null;

    public final Retrofit getSRetrofit() {
        return sRetrofit;
    }

    public final void setSRetrofit(Retrofit sRetrofit) {
        ApiClient.sRetrofit = sRetrofit;
    }

    private ApiClient() {
    }

    private final OkHttpClient getUnsafeOkHttpClient() {
        try {
            final SSLContext sslContext = SSLContext.getInstance("SSL");

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory fall back to the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp's sslSocketFactory overload needs the matching X509TrustManager, so anything
            // other than exactly one such manager aborts the build.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // Create an ssl socket factory that validates certificate chains with the default trust manager
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Objects.requireNonNull(sslSocketFactory, "sslSocketFactory == null");
            Objects.requireNonNull(trustManager, "trustManager == null");
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return builder.build();

        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, so getClient throws before assigning
            // sRetrofit and a later call tries again.
            throw new RuntimeException(e);
        }
    }

    public final Retrofit getClient() {
        AppState commonData = AppState.getInstance();

        // apiURL is read only on the first build; a changed URL takes effect only after
        // setSRetrofit(null).
        if (sRetrofit == null) {

            // Applies the 30-second connect, read and write timeouts to a builder derived from a
            // default client; this client is the one handed to Retrofit.
            OkHttpClient defaultOkhttpClient = new OkHttpClient.Builder().build();
            OkHttpClient.Builder httpBuilder = defaultOkhttpClient.newBuilder();
            httpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            httpBuilder.readTimeout(30L, TimeUnit.SECONDS);
            httpBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = httpBuilder.build();

            OkHttpClient okHttpsClient = getUnsafeOkHttpClient();
            OkHttpClient.Builder httpsBuilder = okHttpsClient.newBuilder();
            httpsBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            httpsBuilder.readTimeout(30L, TimeUnit.SECONDS);
            httpsBuilder.writeTimeout(30L, TimeUnit.SECONDS);
            httpsBuilder.build();

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            // Retrofit rejects a base URL without a trailing slash, so apiURL must end in one for
            // the relative paths in ApiService to resolve.
            retrofitBuilder.baseUrl(commonData.apiURL);
            retrofitBuilder.client(okHttpClient);
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create(new Gson()));
            sRetrofit = retrofitBuilder.build();

        }

        return sRetrofit;
    }
}
