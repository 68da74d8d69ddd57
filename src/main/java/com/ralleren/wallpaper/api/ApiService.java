/*
 * Declares the HTTP endpoints the app calls, as a Retrofit interface that ApiRetrofit turns into a
 * proxy. Every method is a POST returning an RxJava 1 Observable. Most send form-encoded fields,
 * while a few take a prebuilt RequestBody, and getparm takes a URL supplied at call time. Methods
 * typed Observable<String> receive the raw response text through the Scalars converter, and
 * entity-typed ones are parsed with Gson. All requests share ApiRetrofit's client, so they pass
 * its cache and logging interceptors and its certificate checks.
 */
package com.ralleren.wallpaper.api;

import com.ralleren.wallpaper.entity.AbStatusVestentity;
import com.ralleren.wallpaper.entity.Aiimageentity;
import com.ralleren.wallpaper.entity.Aiimagenewentity;
import com.ralleren.wallpaper.entity.Alipayentity;
import com.ralleren.wallpaper.entity.Cientity;
import com.ralleren.wallpaper.entity.Codeentity;
import com.ralleren.wallpaper.entity.Contactentity;
import com.ralleren.wallpaper.entity.Imageidentity;
import com.ralleren.wallpaper.entity.Loginentity;
import com.ralleren.wallpaper.entity.MemberPricessBean;
import com.ralleren.wallpaper.entity.Myimageentity;
import com.ralleren.wallpaper.entity.Posterentity;
import com.ralleren.wallpaper.entity.Postertypeentity;
import com.ralleren.wallpaper.entity.Uidentity;
import com.ralleren.wallpaper.entity.UserInfoentity;
import com.ralleren.wallpaper.entity.Versionentity;
import com.ralleren.wallpaper.entity.Wxplyentity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Paths beginning with "/" resolve against the host of the base URL and replace any path the base
 * URL carries. Some paths are declared more than once with different return types: quickLogin and
 * quickLogins, the getHomeImgs overloads and getHomeImgss, and getAiTerms and getAiTermsm. This
 * lets a caller choose raw text or a parsed entity for the same endpoint. quickLogins also sends
 * an extra type field, and one getHomeImgs overload adds title. The adapter is created without a
 * scheduler, so subscribing runs the call on the subscribing thread, and each subscription issues
 * a fresh request.
 */
public interface ApiService {

    /**
     * Sends three form fields, and Retrofit omits any field whose value is null, so the server
     * then receives no such key at all. A non-2xx status reaches the subscriber as an error rather
     * than as a Codeentity.
     */
    @FormUrlEncoded
    @POST("/Newtool/User/addSuggestions")
    Observable<Codeentity> addSuggestions(@Field("userToken") String userToken,
                                          @Field("content") String content,
                                          @Field("resourceUrl1") String resourceUrl1);

    /**
     * Has the same shape as addSuggestions, but uses a different path and sends imgUrl as the
     * third field. Callers pass values by position, so swapping content and imgUrl would send each
     * under the other's key.
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/addUserHandleLog")
    Observable<Codeentity> addUserHandleLog(@Field("userToken") String userToken,
                                            @Field("content") String content,
                                            @Field("imgUrl") String imgUrl);

    /**
     * Sends only joinType, and Gson parses the body into a Versionentity. JSON keys absent from
     * the body leave the matching fields unset.
     */
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/getSoftware")
    Observable<Versionentity> getversion(@Field("joinType") String joinType);

    /**
     * Returns the response as an unparsed String, because Scalars handles String before Gson is
     * tried. Any JSON inside must be parsed by the caller.
     */
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/updateVersion")
    Observable<String>  setversion(@Field("versionNumber") String versionNumber,
                                        @Field("updateContent") String updateContent,
                                        @Field("joinType") String joinType);

    /**
     * Sends thirteen string form fields in the order listed, and the response comes back as raw
     * text. The key sent is the annotation value, not the Java parameter name, so mOAID goes out
     * as OAID. Empty strings are still sent as empty fields, unlike nulls, which are dropped.
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/jihuo")
    Observable<String> jihuo(@Field("appStoreName") String appStoreName,//渠道商店名称
                             @Field("sourceName") String sourceName,
                             @Field("source") String source,
                             @Field("version") String version,//更新版本号
                             @Field("ip") String ip,//用户IP
                             @Field("model") String model,//手机设备名称
                             @Field("equipmentNo") String equipmentNo,//设备唯一码
                             @Field("operatingSystemOpen") String operatingSystemOpen,//操作系统
                             @Field("networkingWayOpen") String networkingWayOpen,
                             @Field("resolutionRatioOpen") String resolutionRatioOpen,//分辨率
                             @Field("OAID") String mOAID,
                             @Field("serial") String serial,
                             @Field("pingpai") String pingpai);

    /**
     * 加密参数解码接口
     *
     * @param url
     * @param jiaMi
     * @param parm
     * @return
     */
    @POST
    @FormUrlEncoded
    Observable<String> getparm(@Url String url,
                               @Field("jiaMi") String jiaMi,
                               @Field("parm") String parm);

    /**
     * 微信支付创建订单
     *
     * @param body
     * @return
     */
    @POST("/Publicapi/Paywx/createOrder")
    Observable<Wxplyentity> addPreTradingRecord(@Body RequestBody body);

    /**
     * 获取客服微信
     *
     * @param joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Weituyun/Salewxcode/getkefuWx")
    Observable<Contactentity> getCode(@Field("joinType") String joinType);

    /**
     * (C端)手机号验证码登录
     *
     * @param phone
     * @param codeNum
     * @param appStore
     * @param facilityNum
     * @param joinType
     * @param operatingSystem
     * @param networkingWay
     * @param resolutionRatio
     * @param appversionNum
     * @param laiyuan
     * @return
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/codeRegister")
    Observable<Loginentity> login(@Field("phone") String phone,
                                  @Field("codeNum") String codeNum,
                                  @Field("appStore") String appStore,
                                  @Field("facilityNum") String facilityNum,
                                  @Field("joinType") String joinType,
                                  @Field("operatingSystem") String operatingSystem,
                                  @Field("networkingWay") String networkingWay,
                                  @Field("resolutionRatio") String resolutionRatio,
                                  @Field("appversionNum") String appversionNum,
                                  @Field("laiyuan") String laiyuan,
                                  @Field("facilityName") String facilityName,
                                  @Field("downloadSource") String downloadSource,
                                  @Field("OAID") String OAID,
                                  @Field("serial") String serial,
                                  @Field("jiaMi") String jiaMi);

    /**
     * (C端)获取用户uid
     *
     * @param openid
     * @return
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/getUid")
    Observable<Uidentity> getUid(@Field("userToken") String openid,
                                 @Field("joinType") String joinType,
                                 @Field("phone") String phone);

    /**
     * (C端)获取会员和点数余额等信息
     *
     * @param userToken
     * @return
     */
    @FormUrlEncoded
    @POST("/Newtool/Wtypro/obtainUserInfo")
    Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken,
                                           @Field("joinType") String joinType);

    /**
     * 获取马甲包AB状态
     * @param joinType
     * @param version
     * @param downloadSource
     * @return
     */
    @FormUrlEncoded
    @POST("/Dailytool/Vestbag/abStatusVest")
    Observable<AbStatusVestentity> abStatusVest(@Field("joinType") String joinType,
                                                @Field("version") String version,
                                                @Field("downloadSource") String downloadSource);
    /**
     * 启动时提交日志
     * @param userID
     * @param appStoreName
     * @param sourceName
     * @param source
     * @param version
     * @param ip
     * @param model
     * @param equipmentNo
     * @param operatingSystemOpen
     * @param resolutionRatioOpen
     * @param serial
     * @param pingpai
     * @return
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/addStartLog")
    Observable<String> addStartLog(@Field("userID") String userID,
                                   @Field("appStoreName") String appStoreName,
                                   @Field("sourceName") String sourceName,
                                   @Field("source") String source,
                                   @Field("version") String version,
                                   @Field("ip") String ip,
                                   @Field("model") String model,
                                   @Field("equipmentNo") String equipmentNo,
                                   @Field("operatingSystemOpen") String operatingSystemOpen,
                                   @Field("networkingWayOpen") String networkingWayOpen,
                                   @Field("resolutionRatioOpen") String resolutionRatioOpen,
                                   @Field("OAID") String OAID,
                                   @Field("serial") String serial,
                                   @Field("pingpai") String pingpai,
                                   @Field("ishuiyuan") String ishuiyuan,
                                   @Field("xuleihao") String xuleihao,
                                   @Field("phone") String phone);

    /**
     * 获取用户信息
     * @param userToken
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getUserMteaInfo")
    Observable<String>getUserInfos(@Field("userToken") String userToken);

    /**
     * 获取优化词
     * @param userToken
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getYouhuaci")
    Observable<Cientity>getYouhuaci(@Field("userToken") String userToken);

    /**
     *  快捷登录
     * @param access_token
     * @return
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/quickLogin")
    Observable<Loginentity>quickLogin(@Field("access_token") String access_token,
                                      @Field("appStore") String appStore,
                                      @Field("facilityNum") String facilityNum,
                                      @Field("joinType") String joinType,
                                      @Field("operatingSystem") String operatingSystem,
                                      @Field("networkingWay") String networkingWay,
                                      @Field("resolutionRatio") String resolutionRatio,
                                      @Field("appversionNum") String appversionNum,
                                      @Field("laiyuan") String laiyuan,
                                      @Field("facilityName") String facilityName,
                                      @Field("downloadSource") String downloadSource,
                                      @Field("OAID") String OAID,
                                      @Field("serial") String serial);

    /**
     *  快捷登录
     * @param access_token
     * @return
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/quickLogin")
    Observable<String>quickLogins(@Field("access_token") String access_token,
                                      @Field("appStore") String appStore,
                                      @Field("facilityNum") String facilityNum,
                                      @Field("joinType") String joinType,
                                      @Field("operatingSystem") String operatingSystem,
                                      @Field("networkingWay") String networkingWay,
                                      @Field("resolutionRatio") String resolutionRatio,
                                      @Field("appversionNum") String appversionNum,
                                      @Field("laiyuan") String laiyuan,
                                      @Field("facilityName") String facilityName,
                                      @Field("downloadSource") String downloadSource,
                                      @Field("OAID") String OAID,
                                      @Field("serial") String serial,
                                      @Field("type") String type);

    /**
     * 修改用户昵称和头像
     * @param userToken
     * @param nickname
     * @param headTmg
     * @return
     */
    @FormUrlEncoded
    @POST("/Newtool/User/editUserName")
    Observable<Codeentity>editUserName(@Field("userToken") String userToken,
                                       @Field("nickname") String nickname,
                                       @Field("headTmg") String headTmg);

    /**
     * 获取海报
     * @param joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getHomeImgs")
    Observable<Posterentity>getHomeImgs(@Field("joinType") String joinType,
                                        @Field("term") String term,
                                        @Field("title") String title);
    /**
     * 获取海报
     * @param joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getHomeImgs")
    Observable<String>getHomeImgs(@Field("joinType") String joinType,
                                        @Field("term") String term);
    /**
     * 获取海报
     * @param joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getHomeImgs")
    Observable<String>getHomeImgss(@Field("joinType") String joinType,
                                        @Field("term") String term);

    /**
     * 获取分类
     * @param joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getAiTerms")
    Observable<String>getAiTermsm(@Field("joinType") String joinType);
    /**
     * 获取分类
     * @param joinType
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getAiTerms")
    Observable<Postertypeentity>getAiTerms(@Field("joinType") String joinType);

    /**
     * 获取AI绘画结果
     * @param userToken
     * @param openUid
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getAihuihuaResult")
    Observable<Aiimageentity>getimagesm(@Field("userToken") String userToken,
                                        @Field("openUid") String openUid);

    /**
     * 获取AI转换结果
     * @param userToken
     * @param openUid
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/get_aiconvert_result")
    Observable<Aiimagenewentity>getimagesmwt(@Field("userToken") String userToken,
                                        @Field("openUid") String openUid);

    /**
     * 新增AI绘画提交
     *
     * @param body
     * @return
     */
    @POST("/Apis/Aihuihua/addHuihua3")
    Observable<Imageidentity> getimagewx3(
            @Body RequestBody body
    );

    /**
     * 获取图片记录
     * @param userToken
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("/Apis/Aihuihua/getImgLog")
    Observable<Myimageentity>getImgLog(@Field("userToken") String userToken,
                                       @Field("type") String type);

    /**
     * Sends only userToken and expects a Codeentity. As with every form-encoded method here,
     * Retrofit URL-encodes the field values, which is why the log interceptor decodes POST bodies
     * before printing them.
     */
    @FormUrlEncoded
    @POST("/Newtool/Positioning/dingweiCancellation")
    Observable<Codeentity>dingweiCancellation(@Field("userToken") String userToken);

    /**
     * Sends three fields in the order joinType, appStore, userToken, and Gson builds the
     * MemberPricessBean result. Under the shared client's 20-second connect and read timeouts, a
     * slow server ends in an error instead of a result.
     */
    @FormUrlEncoded
    @POST("/Publicapi/Goods/getGoosInfo")
    Observable<MemberPricessBean>getPrices(@Field("joinType") String joinType,
                                           @Field("appStore") String appStore,
                                           @Field("userToken") String userToken);

    /**
     * Not form-encoded: the caller builds the RequestBody, which fixes both the content type and
     * the bytes sent. Because it is a POST, the debug logger prints this body as well. Gson parses
     * the reply into an Alipayentity.
     */
    @POST("/Publicapi/Payzfb/createOrder")
    Observable<Alipayentity> alipay(
            @Body RequestBody requestBody
    );

    /**
     * Sends only userToken and returns a Codeentity. The method name differs from the path, so a
     * search by endpoint has to look for addUserShiyong.
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/addUserShiyong")
    Observable<Codeentity>maketryOuts(@Field("userToken") String userToken);
}
