/*
 * Exercises shared library pieces against the ApiServer set up by AppTestBase. It covers the HTTP
 * subscriber's routing of results, the preference helper's defaults, FileCallback's saving and
 * progress reports, and the presenter's ad switch for each scene. Synchronous sources are checked
 * directly, and network work is awaited with waitFor until its callbacks have arrived.
 */
package com.hqf.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.utils.SPHelper;
import com.hqf.app.common.utils.file.FileCallback;
import com.hqf.app.common.utils.file.FileUtils;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.ui.service.ApisInterface;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import rx.Observable;

public class CommonLibraryTest extends AppTestBase {

    /**
     * Observable.just and Observable.error emit during subscribe, so every callback has been
     * recorded by the time the list is returned.
     */
    private static List<String> deliver(Observable<HttpResponseModel<String>> answer) {
        List<String> calls = new ArrayList<>();
        answer.subscribe(new DefaultHttpSubscriber<>(new RequestCallBack<HttpResponseModel<String>>() {
            @Override
            public void onSuccess(HttpResponseModel<String> data) {
                calls.add("success " + data.getData());
            }

            @Override
            public void onError(int code, String msg) {
                calls.add("error " + code + " " + msg);
            }
        }));
        return calls;
    }

    /**
     * Builds the server's response envelope by hand, letting each case choose code, message and
     * data without the network.
     */
    private static HttpResponseModel<String> answer(int code, String msg, String data) {
        HttpResponseModel<String> model = new HttpResponseModel<>();
        model.setCode(code);
        model.setMsg(msg);
        model.setData(data);
        return model;
    }

    @Test
    public void onlyCode200ReachesOnSuccess() {
        // Only code 200 counts as success. Any other code reaches onError with the envelope's code
        // and message, and a stream error arrives as code -1 with the exception's message.
        assertEquals("[success x]", deliver(Observable.just(answer(200, "ok", "x"))).toString());
        assertEquals("[error 404 没有]", deliver(Observable.just(answer(404, "没有", null))).toString());
        assertEquals("[error -1 down]", deliver(Observable.error(new IOException("down"))).toString());
    }

    @Test
    public void preferencesDefaultByKind() {
        // Robolectric gives each test fresh preferences, so the key is absent and each getter
        // returns its own default: true for getTrueBoolean, false for getFalseBoolean.
        assertTrue(SPHelper.getInstance().getTrueBoolean("never_stored"));
        assertFalse(SPHelper.getInstance().getFalseBoolean("never_stored"));
        SPHelper.getInstance().put("stored", false);
        // A stored false overrides the true default, and contain reports the key once it has been
        // put.
        assertFalse(SPHelper.getInstance().getTrueBoolean("stored"));
        assertTrue(SPHelper.getInstance().contain("stored"));
    }

    private Call<ResponseBody> download(String name) {
        // A plain Retrofit client rooted at the server's files/ path, so downloadApk fetches the
        // named file from there.
        return new Retrofit.Builder().baseUrl(server.baseUrl() + "files/").build()
                .create(ApisInterface.class).downloadApk(name);
    }

    @Test
    public void fileCallbackSavesWithProgressAndDropsFailures() throws Exception {
        String dir = FileUtils.getDownloadDir().getAbsolutePath();
        List<Object> results = new ArrayList<>();
        // Holds the last progress and total reported; it is an array because the anonymous
        // callback cannot assign outer locals.
        long[] lastProgress = new long[2];
        download("cube.obj").enqueue(new FileCallback(dir, "cube.obj") {
            @Override
            public void onSuccess(File file) {
                results.add(file);
            }

            @Override
            public void onLoading(long progress, long total) {
                lastProgress[0] = progress;
                lastProgress[1] = total;
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                results.add(t);
            }
        });
        // enqueue returns at once, so waitFor runs the main looper until a callback has recorded
        // something.
        waitFor("the download", () -> !results.isEmpty());
        // A failure would have put a Throwable first, and this cast would then fail the test.
        File saved = (File) results.get(0);
        // The saved file must equal, byte for byte, the one under stubs/server/files that the
        // server sends.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/cube.obj")), Files.readAllBytes(saved.toPath()));
        // The last progress report must cover the whole body, and that total must equal the saved
        // file's size.
        assertEquals(lastProgress[1], lastProgress[0]);
        assertEquals(saved.length(), lastProgress[1]);

        results.clear();
        download("missing.obj").enqueue(new FileCallback(dir, "missing.obj") {
            @Override
            public void onSuccess(File file) {
                results.add(file);
            }

            @Override
            public void onLoading(long progress, long total) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                results.add(t);
            }
        });
        waitFor("the failure", () -> !results.isEmpty());
        // A missing file must end in onFailure with an IOException, and no partial file may remain
        // under that name.
        assertTrue(results.get(0) instanceof IOException);
        assertFalse(new File(dir, "missing.obj").exists());
    }

    @Test
    public void adSwitchFollowsTheScenesSetting() {
        List<String> results = new ArrayList<>();
        BasePresenter<Object> presenter = new BasePresenter<Object>() {
            @Override
            protected void onAdRequestSuccess() {
                results.add("shown");
            }

            @Override
            protected void onAdRequestFailed(int code, String msg) {
                results.add("hidden " + code);
            }
        };
        // Each call waits for its own answer before the next one starts, so the results list is in
        // call order.
        presenter.adSwitch("zhijianmofa");
        waitFor("the shown scene", () -> results.size() == 1);
        presenter.adSwitch("faxian");
        waitFor("the hidden scene", () -> results.size() == 2);
        presenter.adSwitch("no-such-scene");
        waitFor("the unknown scene", () -> results.size() == 3);
        // The shown scene calls onAdRequestSuccess. A scene that is switched off comes back with
        // code 200 yet counts as hidden, and an unknown scene comes back with 404.
        assertEquals("[shown, hidden 200, hidden 404]", results.toString());
    }
}
