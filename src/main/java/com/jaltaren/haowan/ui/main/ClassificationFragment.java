/*
 * Keeps the current choice in category, column and columnId and chains the loads. selectCategory
 * clears both lists and asks for the columns, the columns reply selects column 0, and that asks
 * for page 1 of its models. Each reply is checked against the current choice and dropped if it is
 * for an earlier one, so fast switching cannot mix lists. Download callbacks feed the shared
 * ModelPreview and close the loading dialog.
 */
package com.jaltaren.haowan.ui.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.mvp.MVPBaseFragment;
import com.hqf.app.common.utils.permissions.XXPermissions;
import com.jaltaren.haowan.R;
import com.jaltaren.haowan.mvp.presenter.ClassificationPresenter;
import com.jaltaren.haowan.mvp.view.ClassificationView;
import com.jaltaren.haowan.ui.adapter.BaseImageAdapter;
import com.jaltaren.haowan.ui.bean.LeftBean;
import com.jaltaren.haowan.ui.lock.AvatarDetailsActivity;
import com.jaltaren.haowan.ui.lock.NewFingerDetailActivity;
import com.jaltaren.haowan.ui.lock.NewRollIconActivity;
import com.jaltaren.haowan.ui.lock.WallpaperDetailsActivity;
import com.jaltaren.haowan.util.ActivityUtil;
import com.jaltaren.haowan.util.ModelPreview;
import com.luck.picture.lib.tools.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xllyll.library.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The classification tab: four category buttons (finger magic, gravity, wallpaper, portrait;
 * category id = index + 1), the chosen category's columns on the left and the chosen column's
 * models on the right, paged by pulling down (page 1) and loading more. A model tap opens its
 * detail screen; a gravity model that is not an icon roll is first downloaded, then previewed.
 */
public class ClassificationFragment extends MVPBaseFragment<ClassificationView, ClassificationPresenter> implements ClassificationView {
    /**
     * Models asked for per page; three fill exactly one row of the three-column grid.
     */
    static final int PAGE_SIZE = 3;

    SmartRefreshLayout refreshLayout;
    RecyclerView rightRecyclerView;
    RecyclerView leftRecyclerView;
    TextView fingerClass;
    TextView fingerLine;
    TextView magicClass;
    TextView magicLine;
    TextView wallpaperClass;
    TextView wallpaperLine;
    TextView headClass;
    TextView headLine;
    private TextView emptyView;

    private final ColumnAdapter leftAdapter = new ColumnAdapter();
    private final ModelAdapter rightAdapter = new ModelAdapter();
    /**
     * Chosen category index, 0 to 3; the category id sent to the server is this value plus one.
     */
    private int category;
    /**
     * Position of the chosen column in leftAdapter; ColumnAdapter reads it to highlight that row.
     */
    private int column;
    /**
     * Id of the chosen column. It is null while a category's columns load, and null stops paging
     * and makes every model reply be ignored.
     */
    private Integer columnId;
    /**
     * Page last requested. It is set before the reply comes, so the failure and no-more checks
     * know which page it was.
     */
    private int pageNum = 1;
    private int pageCount;

    /** Downloads a gravity model's files and previews it once every file has arrived. */
    private ModelPreview modelPreview;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected ClassificationPresenter createPresenter() {
        return new ClassificationPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The empty text is found beside refreshLayout, in its parent view.
        emptyView = ((View) refreshLayout.getParent()).findViewById(R.id.class_empty);
        modelPreview = new ModelPreview(requireActivity());
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener((adapter, view, position) -> selectColumn(position));
        rightRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener((adapter, view, position) -> openModel(position));
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        refreshLayout.setOnLoadMoreListener(layout -> loadPage(pageNum + 1));
        // category may already hold an index set by changeIndex before the view existed.
        selectCategory(category);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.class_finger || id == R.id.class_finger_btn) {
            selectCategory(0);
        } else if (id == R.id.class_magic || id == R.id.class_magic_btn) {
            selectCategory(1);
        } else if (id == R.id.class_wallpaper || id == R.id.class_wallpaper_btn) {
            selectCategory(2);
        } else if (id == R.id.class_head || id == R.id.class_head_btn) {
            selectCategory(3);
        }
    }

    /** Selects category index (0 finger magic ... 3 portrait); before the view exists, initView does. */
    public void changeIndex(int index) {
        category = index;
        if (mPresenter != null) {
            selectCategory(index);
        }
    }

    private void selectCategory(int index) {
        category = index;
        // Both arrays follow category order, so i lines up with the index passed in.
        TextView[] titles = {fingerClass, magicClass, wallpaperClass, headClass};
        TextView[] lines = {fingerLine, magicLine, wallpaperLine, headLine};
        for (int i = 0; i < titles.length; i++) {
            titles[i].setTextColor(getResources().getColor(i == index ? R.color.orange : R.color.black211));
            lines[i].setVisibility(i == index ? View.VISIBLE : View.INVISIBLE);
        }
        // Cleared at once so model replies for the old column are dropped and paging stops until
        // the new columns arrive.
        columnId = null;
        leftAdapter.setNewInstance(new ArrayList<>());
        rightAdapter.setNewInstance(new ArrayList<>());
        // For example, index 1 asks for category id 2.
        mPresenter.loadClassification(index + 1);
    }

    private void selectColumn(int position) {
        column = position;
        columnId = leftAdapter.getData().get(position).getId();
        // Redraws every row so the highlight moves from the old column to the new one.
        leftAdapter.notifyDataSetChanged();
        rightAdapter.setNewInstance(new ArrayList<>());
        loadPage(1);
    }

    private void loadPage(int page) {
        // With no column chosen there is nothing to load, but both indicators are still stopped so
        // a pull or load-more does not hang.
        if (columnId == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        pageNum = page;
        // The last argument is 1 for page 1 and 0 for any later page.
        mPresenter.loadClassificationElement(columnId, page, PAGE_SIZE, page == 1 ? 1 : 0);
    }

    @Override
    public void loadDataClassificationSuccess(int categoryId, List<LeftBean> list) {
        // Columns for a category the user has already left are ignored; for example, a reply for
        // id 2 while category is 3 is dropped.
        if (categoryId != category + 1) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        leftAdapter.setNewInstance(list);
        selectColumn(0);
    }

    @Override
    public void loadDataClassificationFail(String msg) {
        leftAdapter.setNewInstance(new ArrayList<>());
        // Clears the columns, then reuses the model failure handling for the grid, the empty text
        // and the indicators.
        loadDataM3dFail(msg);
    }

    @Override
    public void loadDataM3dSuccess(int loadedColumnId, List<Model3dBean> list, Integer isRefresh, int totalPages) {
        // Drops replies for any column but the current one; while columnId is null, no reply is
        // accepted.
        if (columnId == null || loadedColumnId != columnId) {
            return;
        }
        pageCount = totalPages;
        // A reply flagged 1 replaces the grid, and any other reply appends to it, so two pages of
        // three give six models.
        if (isRefresh == 1) {
            rightAdapter.getData().clear();
        }
        rightAdapter.getData().addAll(list);
        rightAdapter.notifyDataSetChanged();
        emptyView.setVisibility(View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // For example, pageNum 2 with totalPages 2 turns load-more off, and totalPages 0 turns it
        // off as well.
        refreshLayout.setNoMoreData(pageNum >= pageCount);
    }

    @Override
    public void loadDataM3dFail(String msg) {
        // A failed first page empties the grid, while a failed later page keeps the rows already
        // shown.
        if (pageNum == 1) {
            rightAdapter.setNewInstance(new ArrayList<>());
        }
        emptyView.setVisibility(rightAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void openModel(int position) {
        Model3dBean model = rightAdapter.getData().get(position);
        Intent intent = new Intent();
        // Category 0 opens finger detail by id. Category 1 opens the icon-roll screen for model
        // type 2 and previews every other type. Categories 2 and 3 pass the whole grid list.
        if (category == 0) {
            intent.setClass(context, NewFingerDetailActivity.class);
            intent.putExtra("id", model.getId());
        } else if (category == 1) {
            if (model.getModelType() != 2) {
                // The storage permission is asked for on every tap. Without it only a toast shows;
                // with it the loading dialog stays up until the preview callbacks close it, or
                // closes at once if start returns false.
                XXPermissions.with(getActivity()).permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE).request((permissions, all) -> {
                    if (!all) {
                        ToastUtils.s(context, "请开启文件读取权限");
                        return;
                    }
                    showLoadingDialog();
                    if (!modelPreview.start(model, ModelPreview.screenFor(model), mPresenter::downloadFile)) {
                        dismissLoadingDialog();
                    }
                });
                // The preview path returns here, so the intent below is never started for it.
                return;
            }
            intent.setClass(context, NewRollIconActivity.class);
            intent.putExtra("id", model.getId());
        } else {
            String key = category == 2 ? "wallpaper" : "head";
            intent.setClass(context, category == 2 ? WallpaperDetailsActivity.class : AvatarDetailsActivity.class);
            // For example, tapping position 4 among wallpapers sends the copied list, 4 under
            // "wallpaper_choose_index" and that model's cover under "wallpaper_choose".
            intent.putExtra(key, new ArrayList<>(rightAdapter.getData()));
            intent.putExtra(key + "_choose_index", position);
            intent.putExtra(key + "_choose", model.getCover());
        }
        ActivityUtil.openActivity(getActivity(), intent);
    }

    @Override
    public void showDownloadSuccess(int type, File file) {
        requireActivity().runOnUiThread(() -> {
            // Runs on the UI thread; the dialog closes only when arrived returns true.
            if (modelPreview.arrived(type, file)) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void showDownloadFailed(int type, String msg) {
        requireActivity().runOnUiThread(() -> {
            // Any failed file shows the network toast and closes the dialog.
            ToastUtils.s(context, "网络错误，请检测网络后再试");
            dismissLoadingDialog();
        });
    }

    /** Columns of the category, the chosen one highlighted. */
    private class ColumnAdapter extends BaseImageAdapter<LeftBean> {
        @Override
        protected View createItemView(ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            // 14 dp converted to pixels, for example 42 px at density 3.0.
            int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            return text;
        }

        @Override
        protected void bind(View itemView, LeftBean item, int position) {
            TextView text = (TextView) itemView;
            text.setText(item.getName());
            // Compares the bound position with column, so after selectColumn's full redraw only
            // the new column is highlighted.
            text.setTextColor(getResources().getColor(position == column ? R.color.orange : R.color.black211));
            text.setBackgroundColor(position == column ? Color.WHITE : Color.TRANSPARENT);
        }
    }

    /** Models of the column: cover and name. */
    private class ModelAdapter extends BaseImageAdapter<Model3dBean> {
        @Override
        protected View createItemView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classification_model, parent, false);
        }

        @Override
        protected void bind(View itemView, Model3dBean item, int position) {
            ImageUtils.load(itemView.getContext(), item.getCover(), (ImageView) itemView.findViewById(R.id.item_cover));
            ((TextView) itemView.findViewById(R.id.item_name)).setText(item.getName());
        }
    }
}
