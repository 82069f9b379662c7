/*
 * Wraps a stream so that skip keeps going until the requested count is skipped or the stream ends,
 * because one skip of the wrapped stream may move fewer bytes.
 */
package com.qualelio.meizhi.net;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipFullyInputStream extends FilterInputStream {
    
    public SkipFullyInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long skippedNow = in.skip(n - skipped);
            // When the wrapped skip moves nothing, one byte is read to tell a stall from the end;
            // -1 stops early, so the result may be below n.
            if (skippedNow == 0) {
                if (read() < 0) {
                    break;
                }
                skippedNow = 1;
            }
            skipped += skippedNow;
        }
        return skipped;
    }
}
