/*
 * Holds one HTTP request's base address, query parameters and file parts, and renders them as a
 * query string, a full URL or a multipart body. The constructor splits the address at '?' and
 * keeps the first piece as the base in tag, which getUrl also returns. Each non-empty key=value
 * pair becomes a parameter after its value passes through TemplateResolver, and addParam appends
 * more. getQuery and getRequestUrl read the same parameter list; writeMultipart streams file parts
 * to a caller-supplied stream.
 */
package app.prefs;

import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class HttpRequest {
    private static class FilePart {
        public byte[] data;
        public String contentType;
        public String fileName;
    }

    private String tag = "";
    private String host = "";
    private String url = "";
    private final List<Pair<String, String>> params = new ArrayList<>();
    private final List<Pair<String, FilePart>> fileParts = new ArrayList<>();

    public HttpRequest(final String url) {
        parseUrl(url);
    }

    /**
     * Writes one multipart section: boundary line, disposition with field and file name, content
     * type, a blank line, then the raw bytes. The writer is flushed before the bytes go directly
     * to the underlying stream, which keeps headers and data in order.
     */
    private static void writeFilePart(final PrintWriter writer, final String name, final FilePart filePart, final OutputStream outputStream, final String boundary) {
        try {
            writer.append("--")
                  .append(boundary)
                  .append("\r\n");

            writer.append("Content-Disposition: form-data; name=\"")
                  .append(name)
                  .append("\"; filename=\"")
                  .append(filePart.fileName)
                  .append("\"")
                  .append("\r\n");

            writer.append("Content-Type: ")
                  .append(filePart.contentType)
                  .append("\r\n");

            writer.append("\r\n");
            writer.flush();
            try {
                outputStream.write(filePart.data);
                outputStream.write("\r\n".getBytes());
                outputStream.flush();
            } catch (IOException ex) {
                throw ExceptionUtils.asRuntimeException(ex);
            }
        } catch (Exception ex) {
            throw ExceptionUtils.asRuntimeException(ex);
        }
    }

    private void parseUrl(final String url) {
        try {
            if (url.length() == 0) {
                return;
            }

            final String[] split = url.split("\\?");
            if(split.length == 0) {
                return;
            }

            tag = split[0];

            if(split.length > 1) {
                for (final String parameters : split[1].split("&")) {
                    // A pair keeps its value only when it splits into exactly two pieces. "a=1"
                    // yields a=1, while "a", "a=" and "a=1=2" leave the value empty, so the pair
                    // is dropped, as is "=1" with its empty key.
                    final String[] part = parameters.split("=");
                    final String key = part[0];
                    String value = "";

                    if (part.length == 2) {
                        value = TemplateResolver.resolve(part[1]);
                    }

                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.add(
                                new Pair<>(key, value)
                        );
                    }
                }
            }

            // The base is parsed last, so an address that is not a valid absolute URL throws after
            // parameters were already added. The exception passes through
            // ExceptionUtils.asRuntimeException and leaves the constructor.
            final URL urlObj = new URL(split[0]);
            host = urlObj.getHost();
        } catch (Exception ex) {
            throw ExceptionUtils.asRuntimeException(ex);
        }
    }

    public String getTag() {
        return tag;
    }

    /**
     * Empty keys and null values are skipped; other values are stored via toString, so
     * addParam("n", 5) stores n=5.
     */
    public <T> void addParam(final String key, final T value) {
        if(!TextUtils.isEmpty(key) && value != null) {
            params.add(
                    new Pair<>(key, value.toString())
            );
        }
    }

    /**
     * Always returns true. With no file parts nothing is written; otherwise closing the writer
     * after the final boundary also closes the stream.
     */
    public boolean writeMultipart(final OutputStream outputStream, final String boundary) {
        if(hasFileParts()) {
            final PrintWriter writer = new PrintWriter(outputStream);

            for (final Pair<String, FilePart> filePart : this.fileParts) {
                final String key = filePart.first;
                final FilePart value = filePart.second;
                if (key.isEmpty()) {
                    continue;
                }

                if (value == null) {
                    continue;
                }

                writeFilePart(writer, key, value, outputStream, boundary);
            }

            writer.append("--")
                  .append(boundary)
                  .append("--")
                  .append("\r\n")
                  .flush();

            writer.close();
        }
        return true;
    }

    public boolean hasParams() {
        return !CollectionUtils.isNullOrEmpty(params);
    }

    public boolean hasFileParts() {
        return !CollectionUtils.isNullOrEmpty(fileParts);
    }

    public String getUrl() {
        return tag;
    }

    /**
     * Keys and values are encoded as UTF-8 with '+' turned into %20, so key "a b" with value "x+y"
     * becomes a%20b=x%2By. Empty keys are skipped without adding a separator.
     */
    public String getQuery() {
        String query = "";
        if(this.hasParams()) {
            boolean first = true;

            final StringBuilder builder = new StringBuilder();
            for (final Pair<String, String> parameter : params) {
                final String key = parameter.first, value = parameter.second;
                if (key.isEmpty()) {
                    continue;
                }

                if(first) {
                    first = false;
                } else {
                    builder.append("&");
                }

                try {
                    builder.append(URLEncoder.encode(key, "UTF-8").replaceAll("\\+", "%20"))
                            .append("=")
                            .append(URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20"));
                } catch (Throwable t) {
                    throw ExceptionUtils.asRuntimeException(t);
                }
            }

            query = builder.toString();
        }
        return query;
    }

    public String getRequestUrl() {
        final StringBuilder builder = new StringBuilder();

        if (this.tag != null && !this.tag.isEmpty()) {
            builder.append(this.tag);
        }

        if(this.hasParams()) {
            boolean first = true;
            for (final Pair<String, String> parameter : params) {
                final String key = parameter.first;
                String value = parameter.second;
                if (key.isEmpty()) {
                    continue;
                }

                if(first) {
                    first = false;
                    builder.append("?");
                } else {
                    builder.append("&");
                }

                try {
                    value = URLEncoder.encode(value, "UTF-8").replaceAll("\\+", "%20");
                }
                catch (final UnsupportedEncodingException ex) {
                    // If encoding fails, the error is logged and the value is appended unencoded.
                    Logger.error("HttpRequest", "getRequestURL can't encode parameters", ex);
                }
                builder.append(key).append("=").append(value);
            }
        }

        return builder.toString();
    }
}
