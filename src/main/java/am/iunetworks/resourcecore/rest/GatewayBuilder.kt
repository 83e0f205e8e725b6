/*
 * Builds the Retrofit ApiGateway for one host, using Gson for bodies and an OkHttp client shaped
 * by the two flags.
 */
package am.iunetworks.resourcecore.rest

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

object GatewayBuilder {

    /**
     * Debug mode logs each call; unsafe mode accepts any certificate and host name.
     */
    fun buildGatway(host: String, isDebugMode: Boolean, isUnSafe: Boolean): ApiGateway {
        val client = OkHttpClient.Builder()
        if (isDebugMode) {
            // BODY level logs headers and full request and response bodies.
            client.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        if (isUnSafe) {
            val trustAll = object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers and a null SecureRandom leave those to SSLContext defaults; only
            // the trust manager is replaced.
            sslContext.init(null, arrayOf(trustAll), null)
            client.sslSocketFactory(sslContext.socketFactory, trustAll).hostnameVerifier { _, _ -> true }
        }
        return Retrofit.Builder()
            .baseUrl(host)
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiGateway::class.java)
    }
}
