package support;

import debuglog.DebugLog;

import model.TokenPayload;

import platform.Base64Utils;

import strings.StringFunctions;

import java.util.List;

public final class TokenParser {
    public static final TokenParser INSTANCE = new TokenParser();

    private TokenParser() {}

    // 解析由 "." 分隔的三段式令牌，取中间一段解码后反序列化
    public final TokenPayload parse(String token) {
        // A null or blank token returns null without attempting to split it.
        int isBlank = token != null && !StringFunctions.isBlank(token) ? 0 : 1;
        TokenPayload payload = null;
        if (isBlank != 0) {
            return null;
        }
        try {
            List<?> parts = StringFunctions.split(token, new String[]{"."}, false, 0, 6, null);
            // Anything other than exactly three dot-separated parts is rejected.
            if (parts.size() != 3) {
                return null;
            }
            String json = Base64Utils.decodeToString((String) parts.get(1));
            if (json != null) {
                GsonProvider provider = GsonProvider.INSTANCE;
                Object parsed;
                try {
                    // A failed deserialisation is logged and yields null rather than throwing.
                    parsed = provider.getGson().fromJson(json, TokenPayload.class);
                } catch (Throwable e) {
                    DebugLog.print(provider, "Failed to deserialize object from string with Gson: " + e.getMessage());
                    parsed = null;
                }
                payload = (TokenPayload) parsed;
            }
        } catch (Throwable e) {
            // 解析失败时返回已得到的结果
        }
        return payload;
    }
}
