package text;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the project's string decoder, whose strings are withheld: it gives the bytes back as
 * UTF-8 text and uses no key. It decodes nothing.
 */
public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
