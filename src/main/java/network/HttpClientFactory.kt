package network

import okhttp3.OkHttpClient

/**
 * Makes the payments SDK's HTTP clients. All share one connection pool and dispatcher; each
 * request that needs its own settings (timeouts, redirects, headers) builds its client from
 * newClientBuilder().
 */
class HttpClientFactory private constructor() {

    private val baseClient: OkHttpClient by lazy { OkHttpClient() }

    fun newClientBuilder(): OkHttpClient.Builder = baseClient.newBuilder()

    companion object {
        val instance: HttpClientFactory = HttpClientFactory()
    }
}
