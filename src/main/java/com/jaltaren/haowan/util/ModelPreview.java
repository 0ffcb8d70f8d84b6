package com.jaltaren.haowan.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.Tp3dModelResource;
import com.hqf.app.jmecore.j3d.JME3DCore;
import com.jaltaren.haowan.ui.JME2DActivity;
import com.jaltaren.haowan.ui.JME3DActivity;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Fetches a gravity model's resource files the way SpecialActivity.downloadAnnPreview does and,
 * once every requested file has arrived, hands the model to JME3DCore and opens its preview
 * screen with the model "id" and the background file as "bgUrl".
 */
public class ModelPreview {

    /** One file download; index -1 names the file without an index suffix. */
    public interface Downloader {
        void download(int modelId, int index, int type, String url);
    }

    private final Activity activity;
    private Model3dBean model;
    private Class<? extends Activity> screen;
    private int waiting;
    private String bgUrl = "";

    public ModelPreview(Activity activity) {
        this.activity = activity;
    }

    /** The preview screen of a gravity model: the 3D scene for model type 3, else the 2D one. */
    public static Class<? extends Activity> screenFor(Model3dBean model) {
        return model.getModelType() == 3 ? JME3DActivity.class : JME2DActivity.class;
    }

    /** Starts the downloads; false, with a toast saying so, when the model lists no file. */
    public boolean start(Model3dBean model, Class<? extends Activity> screen, Downloader downloader) {
        this.model = model;
        this.screen = screen;
        bgUrl = "";
        // counted first: a file already on disk is reported while the requests are made
        int count = requests(null);
        waiting = count;
        if (count == 0) {
            ToastUtils.s(activity, "暂无文件下载");
            return false;
        }
        requests(downloader);
        return true;
    }

    private int requests(Downloader downloader) {
        List<Tp3dModelResource> resources = model.getTp3dModelResourceList();
        int count = 0;
        int textureIndex = 0;
        for (int s = 0; resources != null && s < resources.size(); s++) {
            Tp3dModelResource resource = resources.get(s);
            if (TextUtils.isEmpty(resource.getUrl())) {
                continue;
            }
            // several textures: the first one is also fetched without an index
            boolean indexed = model.getModelTextureCount() > 1 && resource.getType() == 3;
            if (!indexed || textureIndex == 0) {
                count += request(downloader, -1, resource);
            }
            if (indexed) {
                count += request(downloader, textureIndex++, resource);
            }
        }
        return count;
    }

    private int request(Downloader downloader, int index, Tp3dModelResource resource) {
        if (downloader != null) {
            downloader.download(model.getId(), index, resource.getType(), resource.getUrl());
        }
        return 1;
    }

    /** Counts an arrived file; true when it was the last one and the preview opened. */
    public boolean arrived(int type, File file) {
        if (type == 2) {
            bgUrl = file.getAbsolutePath();
        }
        if (model == null || --waiting > 0) {
            return false;
        }
        JME3DCore.sharedCore().setModel3d(model);
        Intent intent = new Intent(activity, screen);
        intent.putExtra("id", model.getId());
        intent.putExtra("bgUrl", bgUrl);
        model = null;
        ActivityUtil.openActivity(activity, intent);
        return true;
    }
}
