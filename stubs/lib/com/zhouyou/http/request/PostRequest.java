/*
 * Builds a multipart/form-data POST from the parameters as text parts and from each file given to
 * params(...) as a file part. Each file part is wrapped so that its bytes pass through a counting
 * sink, and the running total goes to the file's callback through runOnMain.
 */
package com.zhouyou.http.request;

import com.zhouyou.http.body.UIProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Stand-in for EasyHttp's PostRequest, which no registry serves: a multipart/form-data POST with
 * the parameters as form parts and the files as file parts, each file's upload progress reported
 * on the main thread.
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private final List<FilePart> files = new ArrayList<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file, String fileName, MediaType mediaType,
                              UIProgressResponseCallBack callBack) {
        files.add(new FilePart(key, file, fileName, mediaType, callBack));
        return this;
    }

    /**
     * No access token is configured anywhere, so none is added.
     */
    public PostRequest accessToken(boolean accessToken) {
        return this;
    }

    @Override
    Request buildRequest(LinkedHashMap<String, String> params) {
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (FilePart part : files) {
            RequestBody fileBody = RequestBody.create(part.mediaType, part.file);
            bodyBuilder.addFormDataPart(part.key, part.fileName, new ProgressRequestBody(fileBody, part.callBack));
        }
        return new Request.Builder().url(url).post(bodyBuilder.build()).build();
    }

    private static class FilePart {
        final String key;
        final File file;
        final String fileName;
        final MediaType mediaType;
        final UIProgressResponseCallBack callBack;

        FilePart(String key, File file, String fileName, MediaType mediaType, UIProgressResponseCallBack callBack) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.mediaType = mediaType;
            this.callBack = callBack;
        }
    }

    /**
     * Counts the bytes of the wrapped body as they are written and reports them on the main thread.
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final UIProgressResponseCallBack callBack;

        ProgressRequestBody(RequestBody body, UIProgressResponseCallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long contentLength = contentLength();
            BufferedSink countingSink = Okio.buffer(new ForwardingSink(sink) {
                private long bytesWritten;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    bytesWritten += byteCount;
                    final long written = bytesWritten;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onUIResponseProgress(written, contentLength, written == contentLength);
                        }
                    });
                }
            });
            body.writeTo(countingSink);
            countingSink.flush();
        }
    }
}
