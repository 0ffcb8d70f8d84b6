/*
 * Checks how the presenter names downloaded model files and how it skips files already on disk.
 * The view only records each download callback as type:filename, or type:failed, in a sorted set.
 * Downloads finish asynchronously, so the set is copied under a lock and polled with waitFor. The
 * second part plants a file first and expects its success straight away, even though its URL names
 * a file the stub server lacks.
 */
package com.jaltaren.haowan.mvp.presenter;

import static org.junit.Assert.assertEquals;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.utils.file.FileUtils;
import com.jaltaren.haowan.AppTestBase;
import com.jaltaren.haowan.mvp.view.ClassificationView;
import com.jaltaren.haowan.ui.bean.LeftBean;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ClassificationPresenterTest extends AppTestBase {
    /**
     * A TreeSet makes the comparison ignore arrival order. It is guarded by its own monitor
     * because callbacks may come from download threads.
     */
    private final Set<String> arrived = new TreeSet<>();

    private final ClassificationView view = new ClassificationView() {
        @Override
        public void showDownloadSuccess(int type, File file) {
            synchronized (arrived) {
                arrived.add(type + ":" + file.getName());
            }
        }

        @Override
        public void showDownloadFailed(int type, String msg) {
            synchronized (arrived) {
                arrived.add(type + ":failed");
            }
        }

        @Override
        public void loadDataClassificationSuccess(int categoryId, List<LeftBean> list) {
        }

        @Override
        public void loadDataClassificationFail(String msg) {
        }

        @Override
        public void loadDataM3dSuccess(int columnId, List<Model3dBean> list, Integer isRefresh, int totalPages) {
        }

        @Override
        public void loadDataM3dFail(String msg) {
        }
    };

    /**
     * Returns a snapshot taken under the lock, so waitFor's predicate never reads the set while a
     * callback is writing to it.
     */
    private Set<String> arrived() {
        synchronized (arrived) {
            return new TreeSet<>(arrived);
        }
    }

    @Test
    public void namesFilesByTypeAndSkipsCachedFiles() throws Exception {
        ClassificationPresenter presenter = new ClassificationPresenter();
        presenter.attachView(view);
        String files = server.baseUrl() + "files/";
        presenter.downloadFile(7, 2, files + "bg_3d.jpg");
        presenter.downloadFile(7, 3, files + "tex_1.png");
        // Traced against the expected set, the index-0 overload of type 3 yields model_7_cz_0.jpg,
        // the plain type-3 call yields model_7_cz.jpg, type 2 yields model_7_bg.jpg and type 1
        // yields model_7_obj.obj, all for model 7.
        presenter.downloadFile(7, 0, 3, files + "tex_1.png");
        presenter.downloadFile(7, 1, files + "cube.obj");
        Set<String> expected = new TreeSet<>(Arrays.asList("2:model_7_bg.jpg", "3:model_7_cz.jpg", "3:model_7_cz_0.jpg", "1:model_7_obj.obj"));
        waitFor("four files", () -> arrived().equals(expected));

        File cached = new File(FileUtils.getModel3DDir(), "model_8_bg.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(1);
        }
        // Clearing outside the lock holds here only because every earlier download has already
        // reported.
        arrived.clear();
        // missing.jpg is absent on the stub server, so an immediate success named model_8_bg.jpg
        // shows the planted file was used without a request.
        presenter.downloadFile(8, 2, files + "missing.jpg");
        assertEquals(new TreeSet<>(Arrays.asList("2:model_8_bg.jpg")), arrived());
    }
}
