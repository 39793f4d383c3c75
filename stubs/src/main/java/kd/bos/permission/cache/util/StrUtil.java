package kd.bos.permission.cache.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the platform's string compression: Base64 of the gzip of the UTF-8 text.
 */
public class StrUtil {
    public static String uncompress(String str) {
        try (GZIPInputStream gzip = new GZIPInputStream(new java.io.ByteArrayInputStream(Base64.getMimeDecoder().decode(str)))) {
            return new String(gzip.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
