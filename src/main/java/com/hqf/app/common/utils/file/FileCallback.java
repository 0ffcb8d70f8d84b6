/*
 * A Retrofit callback that writes the response body to disk inside onResponse and then hands the
 * file to the subclass. Subclasses implement onSuccess and onLoading, and also Retrofit's
 * onFailure, which receives both network errors and the errors raised here.
 */
package com.hqf.app.common.utils.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Streams a download into destFileDir/destFileName, reporting onLoading(progress, total) while
 * the length is known, then onSuccess with the file. An HTTP error or a failed write removes the
 * partial file and goes to onFailure.
 */
public abstract class FileCallback implements Callback<ResponseBody> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void onSuccess(File file);

    public abstract void onLoading(long progress, long total);

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        // A non-2xx status or an empty body becomes an IOException carrying the status code, so
        // every failure reaches the same onFailure.
        if (!response.isSuccessful() || body == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        File file;
        try {
            file = saveFile(body);
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        // onSuccess is called outside the try, so an exception thrown by the subclass is not
        // reported as a failed write.
        onSuccess(file);
    }

    private File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length; total then stays non-positive and
        // no progress is reported.
        long total = body.contentLength();
        long progress = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                progress += read;
                if (total > 0) {
                    onLoading(progress, total);
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
