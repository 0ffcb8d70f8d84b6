/*
 * Fetches the full list of specials, converts each raw map into a SpecialBean and hands the list
 * to the view. Every kind of failure reaches the view as the same "no data" message: a request
 * error, a null or empty payload, or an empty conversion result.
 */
package com.jaltaren.haowan.mvp.presenter;

import com.jaltaren.haowan.mvp.view.SpecialMoreView;
import com.jaltaren.haowan.ui.bean.SpecialBean;
import com.jaltaren.haowan.ui.service.ApisInterface;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.hqf.app.common.mvp.BasePresenter;
import com.hqf.app.common.net.RetrofitManager;
import com.hqf.app.common.net.calllback.DefaultHttpSubscriber;
import com.hqf.app.common.net.calllback.RequestCallBack;
import com.hqf.app.common.net.util.TransformUtils;
import com.hqf.app.common.utils.DataVOUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class SpecialMorePresenter extends BasePresenter<SpecialMoreView> {


    public void loadData(int pageNum, int pageSize) {
        mCompositeSubscription.add(RetrofitManager.getInstance().getApiService(ApisInterface.class)
                .loadSpecialList()
                .compose(TransformUtils.defaultSchedulers()).subscribe(new DefaultHttpSubscriber(new RequestCallBack<HttpResponseModel<List<Map>>>() {
                    @Override
                    public void onSuccess(HttpResponseModel<List<Map>> baseModel) throws IOException {
                        List<Map> data = baseModel.getData();
                        if (data != null) {

                            if (data != null && data.size() > 0) {
                                // The whole list is converted in one pass; a conversion that
                                // yields null or nothing is treated like an empty response.
                                List<SpecialBean> list = DataVOUtils.buildObjects(DataVOUtils.jsonValue(data), SpecialBean.class);
                                if (list != null && list.size() > 0) {
                                    mvpView.loadDataSuccess(list);
                                } else {
                                    mvpView.loadDataFail("没数据");
                                }
                            } else {
                                mvpView.loadDataFail("没数据");
                            }
                        } else {
                            mvpView.loadDataFail("没数据");
                        }
                    }

                    @Override
                    public void onError(int code, String errorMsg) {
                        // The error text is printed only; the view receives the fixed message.
                        System.out.println(errorMsg);
                        mvpView.loadDataFail("没数据");
                    }
                })));

    }

}
