/*
 * Adapts the dmfs HttpRequestExecutor interface to OkHttp: execute writes the request entity into
 * memory, copies the method and headers onto an OkHttp request, runs it synchronously and wraps
 * the answer in a BufferedResponse that already holds the whole body. NoHeaders and
 * OkHttpMediaType are the minimal dmfs views that BufferedResponse hands to the response handler.
 * The OkHttp Response is closed once the handler returns or fails.
 */
package com.meltarix.portal.android.lib.oauth2;

import com.meltarix.portal.android.lib.LoginLogicConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Header;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.ListHeaderType;
import org.dmfs.httpessentials.headers.SingletonHeaderType;
import org.dmfs.httpessentials.parameters.Parameter;
import org.dmfs.httpessentials.parameters.ParameterType;
import org.dmfs.httpessentials.status.SimpleHttpStatus;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;

/**
 * Runs dmfs http requests on an OkHttpClient. I/O errors (also TLS ones) pass through unchanged;
 * the answer is read completely before the request's response handler sees it.
 */
public final class OkHttpRequestExecutor implements HttpRequestExecutor {

    /**
     * Stateless, so one instance serves every response.
     */
    private static final Headers NO_HEADERS = new NoHeaders();

    private final OkHttpClient okHttpClient;

    public OkHttpRequestExecutor(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public <T> T execute(URI uri, HttpRequest<T> request) throws IOException, ProtocolError, ProtocolException {
        // Checked before any body is built or call made; a rejected URI fails as IOException, like
        // a network error.
        if (!LoginLogicConfig.isUrlAllowed(uri.toString())) {
            throw new IOException("Plain http is blocked: " + uri);
        }
        RequestBody body = null;
        // Only verbs that carry a payload get a body; OkHttp rejects a body on GET and requires
        // one on POST, so this keeps the two in step.
        if (request.method().supportsRequestPayload()) {
            final HttpRequestEntity entity = request.requestEntity();
            final ByteArrayOutputStream content = new ByteArrayOutputStream();
            // The whole entity is buffered, so its length is known before sending.
            entity.writeContent(content);
            // Without a content type the body gets a null media type; with one, only type and
            // charset survive, e.g. application/x-www-form-urlencoded; charset=UTF-8.
            body = RequestBody.create(content.toByteArray(),
                    entity.contentType().isPresent() ? okhttp3.MediaType.parse(mediaTypeString(entity.contentType().value())) : null);
        }
        final Request.Builder builder = new Request.Builder().url(uri.toString()).method(request.method().verb(), body);
        // addHeader keeps repeated header types as separate lines instead of replacing them.
        for (Header<?> header : request.headers()) {
            builder.addHeader(header.type().name(), valueString(header));
        }
        // try-with-resources closes the OkHttp response after the handler has run; the body is
        // already copied, so the handler never reads a closed stream.
        try (Response response = okHttpClient.newCall(builder.build()).execute()) {
            final HttpResponse httpResponse = new BufferedResponse(uri, response);
            return request.responseHandler(httpResponse).handleResponse(httpResponse);
        }
    }

    /**
     * Generic helper that binds the wildcard of Header<?> so the header type can format its own
     * value.
     */
    private static <V> String valueString(Header<V> header) {
        return header.type().valueString(header.value());
    }

    /**
     * Drops every parameter but charset; charset(null) returns null when there is none.
     */
    private static String mediaTypeString(MediaType mediaType) {
        final String charset = mediaType.charset(null);
        return charset == null ? mediaType.type() : mediaType.type() + "; charset=" + charset;
    }

    /**
     * Snapshot of an OkHttp response taken while it is open, so it stays usable after the response
     * is closed.
     */
    private static final class BufferedResponse implements HttpResponse {

        private final URI requestUri;
        private final URI responseUri;
        private final HttpStatus status;
        private final String contentType;
        private final byte[] content;

        BufferedResponse(URI requestUri, Response response) throws IOException {
            this.requestUri = requestUri;
            // Taken from the request OkHttp finally sent, so after a redirect it differs from
            // requestUri.
            this.responseUri = response.request().url().uri();
            this.status = new SimpleHttpStatus(response.code(), response.message());
            final ResponseBody body = response.body();
            this.contentType = response.header("Content-Type");
            // A missing body becomes an empty array, so the content is never null.
            this.content = body == null ? new byte[0] : body.bytes();
        }

        @Override
        public HttpStatus status() {
            return status;
        }

        /**
         * The token handlers read only the entity's content type, so no headers are handed on.
         */
        @Override
        public Headers headers() {
            return NO_HEADERS;
        }

        @Override
        public HttpResponseEntity responseEntity() {
            return new HttpResponseEntity() {
                @Override
                public Optional<MediaType> contentType() {
                    // Parsed on each call; a missing or unparsable header gives Absent.
                    final okhttp3.MediaType mediaType = contentType == null ? null : okhttp3.MediaType.parse(contentType);
                    return mediaType == null ? new Absent<>() : new Present<>(new OkHttpMediaType(mediaType));
                }

                @Override
                public Optional<Long> contentLength() {
                    // Always present, since the full body is in memory.
                    return new Present<>((long) content.length);
                }

                @Override
                public InputStream contentStream() {
                    // A fresh stream on each call, so both the handler and OAuth2Authenticator's
                    // eueBrand can read the full body.
                    return new ByteArrayInputStream(content);
                }
            };
        }

        @Override
        public URI requestUri() {
            return requestUri;
        }

        @Override
        public URI responseUri() {
            return responseUri;
        }
    }

    /**
     * Empty header set: lookups report absence, single and list lookups throw
     * NoSuchElementException naming the type, and adding a header is not supported.
     */
    private static final class NoHeaders implements Headers {

        @Override
        public Iterator<Header<?>> iterator() {
            return Collections.emptyIterator();
        }

        @Override
        public boolean contains(org.dmfs.httpessentials.headers.HeaderType<?> headerType) {
            return false;
        }

        @Override
        public <T> Header<T> header(SingletonHeaderType<T> headerType) {
            throw new NoSuchElementException(headerType.name());
        }

        @Override
        public <T> Header<List<T>> header(ListHeaderType<T> headerType) {
            throw new NoSuchElementException(headerType.name());
        }

        @Override
        public <T> Headers withHeader(Header<T> header) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> Headers withoutHeaderType(org.dmfs.httpessentials.headers.HeaderType<T> headerType) {
            // There is nothing to remove, so the same empty set is returned.
            return this;
        }
    }

    /**
     * A response content type; equal to any dmfs media type of the same type/subtype.
     */
    private static final class OkHttpMediaType implements MediaType {

        private final okhttp3.MediaType mediaType;

        OkHttpMediaType(okhttp3.MediaType mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public String type() {
            // Rebuilt without parameters, e.g. application/json; charset=utf-8 gives
            // application/json.
            return mainType() + "/" + subType();
        }

        @Override
        public String mainType() {
            return mediaType.type();
        }

        @Override
        public String subType() {
            return mediaType.subtype();
        }

        @Override
        public String charset(String defaultCharset) {
            final Charset charset = mediaType.charset();
            // Returns the default when the header names no charset; otherwise the Java canonical
            // name, e.g. UTF-8.
            return charset == null ? defaultCharset : charset.name();
        }

        @Override
        public <T> Parameter<T> firstParameter(ParameterType<T> parameterType, T defaultValue) {
            final String value = mediaType.parameter(parameterType.name());
            // Only one value per parameter name is seen; a missing one falls back to a parameter
            // built from the default value.
            return value == null ? parameterType.entity(defaultValue) : parameterType.entityFromString(value);
        }

        @Override
        public <T> Iterator<Parameter<T>> parameters(ParameterType<T> parameterType) {
            final String value = mediaType.parameter(parameterType.name());
            // Yields at most one parameter, for the same reason.
            return value == null ? Collections.<Parameter<T>>emptyIterator()
                    : Collections.singletonList(parameterType.entityFromString(value)).iterator();
        }

        @Override
        public <T> boolean hasParameter(ParameterType<T> parameterType) {
            return mediaType.parameter(parameterType.name()) != null;
        }

        @Override
        public boolean equals(Object o) {
            // Parameters and case are ignored: Application/JSON equals application/json;
            // charset=utf-8.
            return o instanceof MediaType && mainType().equalsIgnoreCase(((MediaType) o).mainType())
                    && subType().equalsIgnoreCase(((MediaType) o).subType());
        }

        @Override
        public int hashCode() {
            // Lower-cased so that objects equal regardless of case share a hash code.
            return type().toLowerCase().hashCode();
        }

        @Override
        public String toString() {
            return mediaType.toString();
        }
    }
}
