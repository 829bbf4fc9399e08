package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the given headers to each request, every value of a header as its own header line.
 */
class HeadersInterceptor(private val headers: Map<String, List<String>>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        headers.forEach { (name, values) ->
            values.forEach { value -> builder.addHeader(name, value) }
        }
        return chain.proceed(builder.build())
    }
}
