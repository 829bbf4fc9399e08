package model

/**
 * The assets that the payments SDK keeps: fileName is its copy in the app's files directory,
 * assetsName the copy that may come bundled in the app's assets.
 */
enum class AssetName(val fileName: String, val assetsName: String) {
    BrasaVo("payments-wrapper.html", "selviren/payments-wrapper.html"),
    Precondition("payments-wrapper-precondition.json", "selviren/payments-wrapper-precondition.json"),
    CONFIG_FILE("payments-config.json", "selviren/payments-config.json"),
    InitScript("init-script.js", "selviren/init-script.js"),
    MessageBridge("message-bridge.js", "selviren/message-bridge.js")
}
