/*
 * All three methods ignore key. The token comes back unchanged, the OrEmpty variant turns null
 * into empty, and only a non-null, non-empty token counts as resolvable.
 */
package unnamed;

/**
 * 文本查找：StringTable 的后端。字符串保持隐藏，令牌原样返回。
 */
public class TextLookup {

    public String resolveToken(String token, String key) {
        return token;
    }

    public String resolveTokenOrEmpty(String token, String key) {
        return token == null ? "" : token;
    }

    public boolean isTokenResolvable(String token, String key) {
        return token != null && !token.isEmpty();
    }
}
