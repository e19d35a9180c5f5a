// Stand-in for the renamed copy of Apache commons-codec's Base64 that some vendor SDK jars ship under
// org.apaches (not served by any registry here): real RFC 2045 Base64 through java.util.Base64.
package org.apaches.commons.codec.binary;

import java.nio.charset.StandardCharsets;

public class Base64 {
    /** Encodes without line breaks. */
    public static byte[] encodeBase64(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encode(binaryData);
    }

    public static String encodeBase64String(byte[] binaryData) {
        if (binaryData == null) {
            return null;
        }
        return java.util.Base64.getEncoder().encodeToString(binaryData);
    }

    /** Decodes leniently: characters outside the alphabet (line breaks, spaces) are skipped. */
    public static byte[] decodeBase64(String base64String) {
        if (base64String == null) {
            return null;
        }
        return decodeBase64(base64String.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] decodeBase64(byte[] base64Data) {
        if (base64Data == null) {
            return null;
        }
        return java.util.Base64.getMimeDecoder().decode(base64Data);
    }
}
