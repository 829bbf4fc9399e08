/*
 * Reads the payload out of a three-part, dot-separated token. The middle part goes through
 * Base64Utils.decodeToString and is mapped onto TokenPayload with the Gson from
 * JsonMapper.getParser. Every failure returns null rather than throwing.
 */
package support;

import com.google.gson.Gson;

import com.selviren.mobile.sdk.core.log.Logger;

import model.TokenPayload;

import platform.Base64Utils;

import kotlin.text.StringsKt;

import java.util.List;

public final class TokenParser {
    public static final TokenParser INSTANCE = new TokenParser();

    private TokenParser() {}

    // 解析由 "." 分隔的三段式令牌，取中间一段解码后反序列化
    public final TokenPayload parse(String token) {
        // A null, empty or whitespace-only token returns null before any splitting.
        int isBlank = token != null && !StringsKt.isBlank(token) ? 0 : 1;
        TokenPayload payload = null;
        if (isBlank != 0) {
            return null;
        }
        try {
            // Limit 0 puts no cap on the number of parts; anything other than exactly three, such
            // as "a.b" or "a.b.c.d", returns null.
            List<?> parts = StringsKt.split(token, new String[]{"."}, false, 0);
            if (parts.size() != 3) {
                return null;
            }
            String json = Base64Utils.decodeToString((String) parts.get(1));
            if (json != null) {
                Gson provider = JsonMapper.getParser();
                Object parsed;
                try {
                    parsed = provider.fromJson(json, TokenPayload.class);
                } catch (Throwable e) {
                    Logger.INSTANCE.debug(provider, "Failed to deserialize object from string with Gson: " + e.getMessage());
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
