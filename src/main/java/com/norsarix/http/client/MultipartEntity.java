/*
 * Builds a multipart/form-data body in memory. Each addPart call appends to a growing buffer: a
 * boundary line, a Content-Disposition header, an optional Content-Type line and the part's bytes.
 * body() adds the closing boundary each time the entity is read. Because the body is rebuilt from
 * the buffer on every call, the entity is repeatable and not streaming. getContentLength,
 * getContent and writeTo return the same bytes as long as no part is added between those calls.
 */
package com.norsarix.http.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.entity.ByteArrayEntity;

final class MultipartEntity extends AbstractHttpEntity {
    /**
     * The boundary is the current time in hex, fixed for each instance; the constructor puts the
     * same value into the Content-Type header.
     */
    private final String boundary = "-----------" + Long.toHexString(System.currentTimeMillis());
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    MultipartEntity() {
        this.setContentType("multipart/form-data; boundary=" + this.boundary);
    }

    private void writeHeader(String disposition, String type) throws IOException {
        this.out.write(("--" + this.boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n").getBytes("UTF-8"));
        // Without a type, a lone CRLF supplies the blank line that ends the part's headers; with a
        // type, the Content-Type line is followed by that blank line.
        this.out.write((type == null ? "\r\n" : "Content-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
    }

    public void addPart(String key, String value) {
        try {
            this.writeHeader("name=\"" + key + "\"", null);
            this.out.write((value + "\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addPart(String key, String fileName, InputStream fin, boolean isLast) {
        this.addPart(key, fileName, fin, "application/octet-stream", isLast);
    }

    public void addPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
        try {
            this.writeHeader("name=\"" + key + "\"; filename=\"" + fileName + "\"", type);
            byte[] buffer = new byte[4096];
            int read;
            // Copies the stream in 4096-byte chunks until read returns -1, then closes it, so the
            // caller's stream is used up and cannot be read again.
            while((read = fin.read(buffer)) != -1) {
                this.out.write(buffer, 0, read);
            }
            this.out.write("\r\n".getBytes());
            fin.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The result holds parts.length plus the closing line's length; for example, 120 buffered
     * bytes and a 30-byte closing line give a 150-byte array.
     */
    private byte[] body() {
        byte[] parts = this.out.toByteArray();
        byte[] end = ("--" + this.boundary + "--\r\n").getBytes();
        byte[] body = new byte[parts.length + end.length];
        System.arraycopy(parts, 0, body, 0, parts.length);
        System.arraycopy(end, 0, body, parts.length, end.length);
        return body;
    }

    public long getContentLength() {
        return this.body().length;
    }

    public boolean isRepeatable() {
        return true;
    }

    public boolean isStreaming() {
        return false;
    }

    public InputStream getContent() throws IOException {
        return new ByteArrayEntity(this.body()).getContent();
    }

    public void writeTo(java.io.OutputStream outstream) throws IOException {
        outstream.write(this.body());
    }
}
