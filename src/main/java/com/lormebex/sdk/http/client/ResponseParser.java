/*
 * Base for parsers that turn a response entity into a typed value under a name, plus a wrapper
 * that decompresses gzip bodies as they are read. execute calls parse only when a response has an
 * entity and then stores getName alongside the result.
 */
package com.lormebex.sdk.http.client;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public abstract class ResponseParser<T> {

    /**
     * Subclasses set this; it stays null unless they do.
     */
    protected String name;

    public String getName() {
        return this.name;
    }

    public abstract T parse(HttpEntity httpEntity);

    public static class GzipEntity extends HttpEntityWrapper {

        public GzipEntity(HttpEntity entity) {
            super(entity);
        }

        @Override
        public InputStream getContent()  {
            try {
                // Each call wraps the underlying stream anew. GZIPInputStream reads the gzip
                // header when constructed, so a body that is not gzip fails here.
                InputStream inputStream = this.wrappedEntity.getContent();
                return new GZIPInputStream(inputStream);
            } catch (Throwable t) {
                throw rethrow(t);
            }
        }

        // The decompressed length is not known in advance.
        public long getContentLength() {
            return -1L;
        }

        // Rethrows a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }
    }
}
