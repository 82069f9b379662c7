/*
 * Holds one upload's stream, file name and content type; getFileName returns "nofilename" when no
 * name was set.
 */
package com.norsarix.http.client;

import java.io.InputStream;

final class FileWrapper {
    InputStream inputStream;
    String fileName;
    String contentType;

    String getFileName() {
        return this.fileName != null ? this.fileName : "nofilename";
    }
}
