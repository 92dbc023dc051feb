/*
 * Base64 helpers that both encode and decode with NO_WRAP, so encoded text has no line breaks and
 * the same flag is used when decoding.
 */
package unnamed;

import android.util.Base64;

/**
 * Base64 编解码
 */
public class Codec {

    public static Encoder encoder() {
        return new Encoder();
    }

    public static Decoder decoder() {
        return new Decoder();
    }

    public static class Encoder {

        /** 按无换行的方式编码 */
        public Encoder configured() {
            // Changes nothing and returns the same encoder, because encode already always passes
            // NO_WRAP.
            return this;
        }

        public String encode(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }

    public static class Decoder {

        public byte[] decode(String content) {
            return Base64.decode(content, Base64.NO_WRAP);
        }
    }
}
