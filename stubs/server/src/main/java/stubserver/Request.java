package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in backend (see StubServer): one parsed request. Query and form parameters are merged and
 * looked up by name regardless of case (the app sends "page" and "Page", "Id" and "id"); form
 * bodies are decoded as UTF-8. A multipart body gives its first file part.
 */
public class Request {

    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final String token;
    private final byte[] body;
    private final String contentType;

    // The first file part of a multipart body, if any
    private byte[] fileBytes;
    private String fileType;

    public Request(HttpExchange exchange) throws IOException {
        contentType = value(exchange.getRequestHeaders().getFirst("Content-Type"));
        body = readAll(exchange.getRequestBody());
        parsePairs(exchange.getRequestURI().getRawQuery());
        if (contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8));
        } else if (contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart();
        }
        // "Authorization: Bearer <token>" (a bare token is taken too); blank means anonymous
        String auth = value(exchange.getRequestHeaders().getFirst("Authorization")).trim();
        if (auth.regionMatches(true, 0, "Bearer", 0, 6)) {
            auth = auth.substring(6).trim();
        }
        token = auth;
    }

    public String getToken() {
        return token;
    }

    public String getBodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public String getFileType() {
        return fileType;
    }

    /**
     * The parameter's text, "" when absent.
     */
    public String str(String name) {
        return value(params.get(name));
    }

    /**
     * The parameter as a number, 0 when absent or empty; a malformed number is a 400.
     */
    public long num(String name) {
        String text = str(name).trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new ApiException(400, "The value of " + name + " is not a number.");
        }
    }

    private void parsePairs(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
        }
    }

    /**
     * Keeps the first part that carries a file name (the app sends exactly one).
     */
    private void parseMultipart() {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int headStop = indexOf(body, headerEnd, headStart);
            if (headStop < 0) {
                return;
            }
            int next = indexOf(body, delimiter, headStop);
            if (next < 0) {
                return;
            }
            String head = new String(body, headStart, headStop - headStart, StandardCharsets.UTF_8);
            if (head.toLowerCase().contains("filename=")) {
                int dataStart = headStop + headerEnd.length;
                // The part ends with CRLF before the next delimiter
                fileBytes = new byte[Math.max(0, next - 2 - dataStart)];
                System.arraycopy(body, dataStart, fileBytes, 0, fileBytes.length);
                fileType = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        fileType = line.substring(13).trim();
                    }
                }
                return;
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }
}
