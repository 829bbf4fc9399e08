/*
 * Builds web-view messages for the post-purchase wrapper. Each builder fills a string map with the
 * required fields, and adds optional ones only when they are non-blank. The private createMessage
 * then wraps the map with the type's enum name, two fixed strings and a new message id. The
 * create* functions are thin aliases that forward to the matching builder.
 */
package postpurchase

import com.selviren.mobile.sdk.core.communication.WebViewMessage

internal class PostPurchaseMessageFactory {
    companion object {
        private fun createMessage(
            type: PostPurchaseMessageType,
            map: MutableMap<String, String>,
        ): WebViewMessage {
            // type.name is the enum constant's name, for example PostPurchaseRenderOperation, so
            // renaming a constant changes the type string each message carries.
            return WebViewMessage(
                type.name,
                "Native",
                "KlarnaPostPurchaseWrapper",
                WebViewMessage.newMessageId(),
                map,
            )
        }

        fun createInitializeMessage(locale: String, purchaseCountry: String, design: String?) =
            initializeMessage(locale, purchaseCountry, design)

        fun createAuthorizeMessage(
            clientId: String,
            scope: String,
            redirectUri: String,
            locale: String?,
            state: String?,
            loginHint: String?,
            responseType: String?,
        ) = authorizationRequestMessage(clientId, scope, redirectUri, locale, state, loginHint, responseType)

        fun createRenderMessage(operationToken: String, locale: String?, redirectUri: String?) =
            renderOperationMessage(operationToken, locale, redirectUri)

        // Optional values are only sent when they are not null or blank.
        fun initializeMessage(
            locale: String,
            purchaseCountry: String,
            design: String?,
        ) = createMessage(PostPurchaseMessageType.PostPurchaseInitialize, mutableMapOf<String, String>().apply {
            put("locale", locale)
            put("purchaseCountry", purchaseCountry)
            // A design of null, "" or "  " is left out. Any other value is sent as given, without
            // trimming.
            if (!design.isNullOrBlank()) put("design", design)
        })

        fun authorizationRequestMessage(
            clientId: String,
            scope: String,
            redirectUri: String,
            locale: String?,
            state: String?,
            loginHint: String?,
            responseType: String?,
        ): WebViewMessage {
            // Required fields go in first, and a blank one is still sent, since only the optional
            // fields are checked.
            val data = mutableMapOf<String, String>().apply {
                put("clientId", clientId)
                put("scope", scope)
                put("redirectUri", redirectUri)
                // takeIf keeps the value only when it has non-space text: a locale of " " is
                // dropped, while "en-US" is put.
                locale.takeIf { !locale.isNullOrBlank() }?.let {
                    put("locale", it)
                }
                state.takeIf { !state.isNullOrBlank() }?.let {
                    put("state", it)
                }
                loginHint.takeIf { !loginHint.isNullOrBlank() }?.let {
                    put("loginHint", it)
                }
                responseType.takeIf { !responseType.isNullOrBlank() }?.let {
                    put("responseType", it)
                }
            }
            // The mutable map is handed over as is, with no copy made here.
            return createMessage(PostPurchaseMessageType.PostPurchaseAuthorizationRequest, data)
        }

        fun renderOperationMessage(
            operationToken: String,
            locale: String?,
            redirectUri: String?
        ): WebViewMessage {
            // With both optional values blank, the map holds just the token, for example
            // {operationToken=abc}.
            val data = mutableMapOf<String, String>().apply {
                put("operationToken", operationToken)
                locale.takeIf { !locale.isNullOrBlank() }?.let { put("locale", it) }
                redirectUri.takeIf { !redirectUri.isNullOrBlank() }?.let { put("redirectUri", it) }
            }
            return createMessage(PostPurchaseMessageType.PostPurchaseRenderOperation, data)
        }
    }
}
