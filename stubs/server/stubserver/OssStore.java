// Replaces the app's backend for running here: a stand-in, not the real service. This part stands
// in for the Aliyun OSS object storage the app uploads to: it keeps PutObject uploads in memory and
// serves them back by GET, apart from the /api/ routes.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** PUT/GET/HEAD of objects, path-style ({@code /<bucket>/<key>}) or virtual-host style. */
final class OssStore {

    static final class Obj {
        final byte[] bytes;
        final String contentType;
        final String etag;

        Obj(byte[] bytes, String contentType, String etag) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    private final Map<String, Obj> objects = new ConcurrentHashMap<>();

    Obj get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    void put(String bucket, String key, byte[] bytes, String contentType) {
        objects.put(bucket + "/" + key, new Obj(bytes, contentType, md5Hex(bytes)));
    }

    /** The bucket named by a Host header such as {@code quba-img.127.0.0.1:8089}, or null. */
    static String virtualHostBucket(String host) {
        if (host == null) {
            return null;
        }
        String name = host.trim();
        if (name.startsWith("[")) {
            return null; // an IPv6 literal
        }
        int colon = name.lastIndexOf(':');
        if (colon >= 0) {
            name = name.substring(0, colon);
        }
        if (name.equals("localhost") || name.matches("[0-9.]+")) {
            return null;
        }
        int dot = name.indexOf('.');
        return dot > 0 ? name.substring(0, dot) : null;
    }

    void handlePathStyle(HttpExchange ex, String path) throws IOException {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int slash = p.indexOf('/');
        if (slash <= 0 || slash == p.length() - 1) {
            reply(ex, 404, "NoSuchKey", null);
            return;
        }
        handle(ex, p.substring(0, slash), p.substring(slash + 1));
    }

    void handle(HttpExchange ex, String bucket, String key) throws IOException {
        String method = ex.getRequestMethod();
        if (key.isEmpty()) {
            reply(ex, 404, "NoSuchKey", null);
        } else if (method.equals("PUT")) {
            byte[] bytes = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            put(bucket, key, bytes, type == null ? "application/octet-stream" : type);
            System.out.println("[stub-oss] PUT " + bucket + "/" + key + " (" + bytes.length + " bytes)");
            reply(ex, 200, null, get(bucket, key));
        } else if (method.equals("GET") || method.equals("HEAD")) {
            Obj o = get(bucket, key);
            if (o == null) {
                reply(ex, 404, "NoSuchKey", null);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", o.contentType);
            ex.getResponseHeaders().set("ETag", "\"" + o.etag + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", requestId());
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(o.bytes.length));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            ex.sendResponseHeaders(200, o.bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(o.bytes);
            }
        } else {
            reply(ex, 405, "MethodNotAllowed", null);
        }
    }

    private static void reply(HttpExchange ex, int status, String errorCode, Obj stored) throws IOException {
        String id = requestId();
        ex.getResponseHeaders().set("x-oss-request-id", id);
        if (stored != null) {
            ex.getResponseHeaders().set("ETag", "\"" + stored.etag + "\"");
        }
        if (errorCode == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + errorCode
                + "</Code><Message>" + errorCode + "</Message><RequestId>" + id + "</RequestId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(status, xml.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(xml);
        }
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
    }

    static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A plain one-colour PNG (used for the seeded banner pictures). */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0); // filter: none
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
