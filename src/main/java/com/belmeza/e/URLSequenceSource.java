package com.belmeza.e;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A packed sequence ({@code .ic3}) read from a URL, such as the applet's {@code animation}
 * parameter resolved against its page. It is unpacked into a temporary folder while it downloads.
 */
public class URLSequenceSource extends SequenceSource {

    private final URL url;

    public URLSequenceSource(URL url) {
        this.url = url;
    }

    @Override
    protected File open(Progress progress) throws IOException {
        URLConnection connection = url.openConnection();
        // Only HTTP connections give a status code. Other schemes report failure from
        // getInputStream instead.
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            // 404 and 410 become FileNotFoundException, so they read as a missing source, the same
            // as a missing file.
            if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                throw new FileNotFoundException(url + " not found");
            }
            // Other 4xx and 5xx statuses keep the code and message in the exception. Lower codes
            // fall through to reading the body.
            if (code >= 400) {
                throw new IOException(url + ": " + code + " " + ((HttpURLConnection) connection).getResponseMessage());
            }
        }
        InputStream in = connection.getInputStream();
        try {
            // -1 when the server gives no length. unpack then measures progress by unpacked entry
            // sizes instead.
            return unpack(in, connection.getContentLengthLong(), progress);
        } finally {
            in.close();
        }
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
