/*
 * Builds one shared Retrofit client and hands out the ApiService proxy created from it.
 * getInstance lazily creates the single ApiRetrofit, whose constructor assembles an OkHttpClient
 * and passes it to Retrofit. A call passes the cache interceptor, then the debug logger, then the
 * network layer, where the cache interceptor runs a second time. Server certificates must satisfy
 * the platform's default checks, and they are refused while a Wi-Fi proxy or VPN is detected.
 */
package com.ralleren.wallpaper.api;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.ralleren.wallpaper.AppContext;
import com.ralleren.wallpaper.utils.NetWorkUtils;
import com.ralleren.wallpaper.view.main.activity.WelcomeActivity;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    private final Retrofit mRetrofit;
    private ApiService mApiService;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ApiRetrofit mApiRetrofit;
    private String TAG = "ApiRetrofit";

    private Interceptor mCacheInterceptor = chain -> {
        // 有网络时 设置缓存超时时间0秒
        int maxAge = 0;
        // 没有网络时 设置超时为4周
        int maxStale = 60 * 60 * 24 * 28;
        CacheControl.Builder builder = new CacheControl.Builder();
        builder.maxAge(0, TimeUnit.SECONDS); //如果缓存超时，那么会读取缓存成功，但是该缓存会更新 更新设置为0秒
        builder.maxStale(365, TimeUnit.DAYS);
        CacheControl cacheControl = builder.build();
        Request request = chain.request();
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        // Connectivity is checked again after the call, so a network change during the call
        // selects the other header set.
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ," + "max-age=" + maxAge)
                    .build();
        } else {
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    };
    //日志拦截
    private Interceptor mLogInterceptor = chain -> {
        Request request = chain.request();
        logdmsg("| url:" + request.url().toString());
        //取得当前请求的时间
        long t1 = System.currentTimeMillis();
        // proceed returns once the headers arrive and the body is read afterwards, so the logged
        // time excludes the body download.
        Response response = chain.proceed(chain.request());
        //得到当前返回的时间
        long t2 = System.currentTimeMillis();
        MediaType mediaType = response.body().contentType();
        // string() reads the whole body and closes it, which is why the response is rebuilt below
        // with a new body from the same text and media type.
        String content = response.body().string();

        logdmsg("----------Request Start----------------");
        // These are the headers as the request reached this interceptor, not the ones OkHttp adds
        // later on the wire.
        logdmsg("| 请求头:" + request.headers().toString());
        // Only POST bodies are logged. bodyToString copies the body into a buffer, and the text is
        // URL-decoded as UTF-8 for reading; a body that does not decode is logged as it is.
        if ("POST".equals(request.method())) {
            //打印出请求体参数
            try {
                logdmsg("| 请求体:" + URLDecoder.decode(bodyToString(request), "UTF-8"));
            } catch (IllegalArgumentException e) {
                logdmsg("| 请求体:" + bodyToString(request));
            }
        }
        //打印服务端返回结果
        logdmsg("| 响应体:" + content);
        //打印请求耗时
        logdmsg("----------Request End:" + (t2 - t1) + "毫秒----------");

        return response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build();
    };

    /**
     * 当前应用是否为可调试版本
     */
    public static boolean isDebuggable() {
        PackageManager pm = AppContext.mContext.getPackageManager();
        String mPackageName = AppContext.mContext.getPackageName();
        ApplicationInfo ai;
        // A missing package entry counts as not debuggable, which turns logging off.
        try {
            ai = pm.getApplicationInfo(mPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        boolean isDebug = (0 != (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        return isDebug;
    }

    /**
     * Checks isDebuggable on every message, so each logged line costs one package-manager lookup.
     */
    public void logdmsg(String msg) {
        if (isDebuggable()) {
            Log.d(TAG, msg);
        }
    }

    private OkHttpClient mClient;

    /**
     * Application interceptors run in the order they were added, cache before log, and the network
     * list holds the cache interceptor alone. Retrofit tries the Scalars converter before Gson, so
     * String-typed methods get raw text and entity types are parsed by Gson.
     */
    public ApiRetrofit() {
        //拦截器
        try {
            //https证书校验
            mClient = new OkHttpClient.Builder()
                    //添加缓存拦截器 可传入多个
                    .addInterceptor(mCacheInterceptor)
                    //添加网络拦截器 可传入多个
                    .addNetworkInterceptor(mCacheInterceptor)
                    //添加日志拦截器
                    .addInterceptor(mLogInterceptor)
                    .sslSocketFactory(getSSLSocketFactory(),new MyX509TrustManager())
                    //超时时间
                    .connectTimeout(20, TimeUnit.SECONDS)
                    //设置读取超时时间
                    .readTimeout(20, TimeUnit.SECONDS).build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        //retrofit框架
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.BASE_SERVER_URL)
                //返回基本数据,String类型解析
                .addConverterFactory(ScalarsConverterFactory.create())
                //使用Gson来解析
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                //转换为rxjava
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                //okhttp拦截器
                .client(mClient)
                .build();
        mApiService =  mRetrofit.create(ApiService.class);
    }

    /**
     * Copies the request, writes its body into an in-memory buffer and reads it back as UTF-8; an
     * IOException yields "error". The log interceptor calls it only inside its POST branch.
     */
    private static String bodyToString(final Request request){
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "error";
        }
    }

    /**
     * The first check skips locking once the instance exists; the second check, under the lock,
     * stops two racing threads from both constructing one.
     */
    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    /**
     * 重写TrustManager
     * 检查https证书，开启代理或vpn时拒绝连接
     */
    private class MyX509TrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        /**
         * Every default platform trust manager must accept the chain first; a null KeyStore
         * selects the system trust store, and any CertificateException from it propagates.
         * Algorithm and key-store errors are wrapped in CertificateException too, so callers see
         * one exception type.
         */
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init((KeyStore) null);
                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                for (TrustManager trustManager : trustManagers) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }
            X509Certificate cert = chain[0];
            PublicKey publicKey = cert.getPublicKey();
            String encoded = new BigInteger(1 /* positive */, publicKey.getEncoded()).toString(16);
            String subjectDN = cert.getSubjectDN().getName();
            String issuerDN = cert.getIssuerDN().getName();
            // Even a valid chain is refused here. The CertificateException aborts the handshake,
            // so the HTTP call fails and its Observable reports an error.
            if (WelcomeActivity.isWifiProxy(AppContext.mContext) || WelcomeActivity.checkVPN(AppContext.mContext)) {
                Log.d("print", this.getClass().getSimpleName() + ">>>>-------开启代理和vpn------>" + issuerDN);
                throw new CertificateException("开启代理和vpn");
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * 获取使用自定义证书校验的SSLSocketFactory
     */
    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        // No key managers are given, so no client certificate is offered, and this trust manager
        // decides on server certificates. The constructor also passes a separate
        // MyX509TrustManager to OkHttp, which behaves the same because the class holds no state.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());
        return sslContext.getSocketFactory();
    }

}
