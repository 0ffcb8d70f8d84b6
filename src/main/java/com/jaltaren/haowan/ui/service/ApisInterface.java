package com.jaltaren.haowan.ui.service;

import com.hqf.app.common.model.FingerClassBean;
import com.hqf.app.common.model.Model3dBean;
import com.hqf.app.common.model.PageResponse;
import com.hqf.app.common.model.RollIconStyleBean;
import com.hqf.app.common.model.http.HttpResponseModel;
import com.jaltaren.haowan.ui.bean.ClassRightBean;
import com.jaltaren.haowan.ui.bean.HomeAdDialogBean;
import com.jaltaren.haowan.ui.bean.HomeBannerBean;
import com.jaltaren.haowan.ui.bean.LeftBean;
import com.jaltaren.haowan.ui.bean.LoginBean;
import com.jaltaren.haowan.ui.bean.PageResponseBean;
import com.jaltaren.haowan.ui.bean.VersionBean;
import com.jaltaren.haowan.ui.bean.WallPaperPreviewBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The API server's requests. Every answer is the HttpResponseModel envelope.
 */
public interface ApisInterface {

    @POST("user/login")
    Observable<HttpResponseModel<LoginBean>> login(@Body Map<String, Object> params);

    @GET("user/detail")
    Observable<HttpResponseModel<Map>> loadMineDetailById(@Query("deviceNumber") String deviceNumber);

    @GET("app/version")
    Observable<HttpResponseModel<VersionBean>> updateVersion();

    @GET("app/videos")
    Observable<HttpResponseModel<List<String>>> getVideoInfo();

    @GET("ad/global")
    Observable<HttpResponseModel<Boolean>> getGlobalAdConfig(@Query("versionCode") int versionCode, @Query("channel") String channel);

    @GET("ad/dialog")
    Observable<HttpResponseModel<HomeAdDialogBean>> adMainDialog(@Query("scene") String scene);

    @GET("home/banner")
    Observable<HttpResponseModel<HomeBannerBean>> getHomeBanner();

    @GET("home/banners")
    Observable<HttpResponseModel<List<HomeBannerBean>>> loadBannerList();

    @GET("home/sections")
    Observable<HttpResponseModel<Map>> loadBeanList();

    @GET("special/list")
    Observable<HttpResponseModel<List<Map>>> loadSpecialList();

    @GET("special/detail")
    Observable<HttpResponseModel<Map>> loadSpecialDetailById(@Query("id") Integer id);

    @GET("finger/detail")
    Observable<HttpResponseModel<Map>> loadFingerById(@Query("id") int id);

    @GET("roll/detail")
    Observable<HttpResponseModel<Map>> loadRollById(@Query("id") Integer id);

    @GET("model/like")
    Observable<HttpResponseModel<Map>> loadLikeByType(@Query("type") int type);

    @GET("column/list")
    Observable<HttpResponseModel<List<LeftBean>>> loadSubColumnType(@Query("categoryId") Integer categoryId);

    @GET("column/models")
    Observable<HttpResponseModel<ClassRightBean>> loadM3dByTypeId(@Query("columnId") Integer columnId, @Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize);

    @POST("model/lock")
    Observable<HttpResponseModel> lockModel3D(@Query("id") Integer id);

    @POST("particle/lock")
    Observable<HttpResponseModel> lockParticle(@Query("id") Integer id);

    @POST("roll/lock")
    Observable<HttpResponseModel> lockRollParticle(@Query("id") Integer id);

    @POST("wallpaper/lock")
    Observable<HttpResponseModel> lockWallPaper(@Query("id") Integer id);

    @GET("model3d/page")
    Observable<HttpResponseModel<PageResponseBean<Model3dBean>>> model3D(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("model3d/list")
    Observable<HttpResponseModel<PageResponse>> model3DList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("particle/types")
    Observable<HttpResponseModel<List<FingerClassBean>>> particleTypeList();

    @GET("roll/styles")
    Observable<HttpResponseModel<RollIconStyleBean>> rollImageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("wallpaper/preview")
    Observable<HttpResponseModel<List<WallPaperPreviewBean>>> wallPaperPreview(@Query("type") String type);

    @Streaming
    @GET
    Call<ResponseBody> downloadApk(@Url String url);
}
