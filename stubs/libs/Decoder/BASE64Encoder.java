// Stand-in for the unserved "Decoder" Base64 jar: hands on to java.util.Base64 (MIME lines of 76).
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] data) {
        return new String(Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encode(data), StandardCharsets.US_ASCII);
    }
}
