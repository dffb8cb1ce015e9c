/*
 * Adapts the NetClient library to the ACoreNetClient interface. init configures NetClient with
 * cookies, a custom DNS, a TNC interceptor, logging switched off, and suppliers that read common
 * headers and params from CommonParams. The factory methods wrap NetClient's builders in ACore
 * request types with the URL already set. The dispatch helpers convert a NetResponse into a
 * CoreNetResponse and route it to the callback's success or error method. CommonParams holds
 * static maps shared by every caller, and each of its methods locks the class.
 */
package com.ss.union.game.sdk.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.adnet.game.http.NetClient;
import com.bytedance.sdk.adnet.game.http.cb.ICommonParam;
import com.bytedance.sdk.adnet.game.http.cb.LogCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;
import com.bytedance.sdk.adnet.game.ok3.okhttp3.Response;
import com.ss.union.game.sdk.common.net.dns.Ok3HttpDNS;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestDownload;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestHead;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestTrace;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreHttpResponse;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetFileWrapper;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.net.tnc.Ok3TNCInterceptor;
import com.ss.union.game.sdk.common.util.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class OkNetClientImpl extends ACoreNetClient{

    @Override
    public void init(Context context, String tag) {
        // Passes the application context rather than the given one, so the client does not keep an
        // Activity alive. The two ICommonParam suppliers read CommonParams only when NetClient
        // calls them, so values put after init are still seen.
        NetClient
                .init(context.getApplicationContext())
                .cookieOpen()// 开启cookie
                .dns(new Ok3HttpDNS(tag))// 自定义的域名或ip替换
                .tnc(new Ok3TNCInterceptor(tag))
                .log(new LogCallback() {@Override public String logTag() {return "SSRetrofit";}@Override public boolean isOpen() {return false;}@Override public boolean interceptorLog(String log) {return false;}})
                .commonHeader(new ICommonParam() {@Override public Map<String, String> commonParam() {return CommonParams.getHeaders();}})
                .commonParam(new ICommonParam() {@Override public Map<String, String> commonParam() {return CommonParams.getParams();}})
                .build();// 建造，初始化NetClient
    }
    @Override
    public ACoreRequestGet get(String url) {
        return new ACoreRequestGet(NetClient.get()).url(url);
    }

    @Override
    public ACoreRequestPost post(String url) {
        // POST requests are always built as the JSON-body variant.
        return new ACoreRequestPost.ACoreRequestPostJson(NetClient.post()).url(url);
    }

    @Override
    public ACoreRequestHead head(String url) {
        return new ACoreRequestHead(NetClient.head()).url(url);
    }

    @Override
    public ACoreRequestTrace trace(String url) {
        return new ACoreRequestTrace(NetClient.trace()).url(url);
    }

    @Override
    public ACoreRequestDownload download(String url) {
        return new ACoreRequestDownload(NetClient.download()).url(url);
    }

    @Override
    public void cancelAll() {
        NetClient.cancelAll();
    }

    @Override
    public void cancel(String sign) {
        NetClient.cancel(sign);
    }

    @Override
    public void commonHeader(String key, String value) {
        CommonParams.putHeader(key, value);
    }

    @Override
    public Map<String, String> commonHeaders() {
        // Reads back from the NetClient instance, not from CommonParams directly.
        return NetClient.getInstance().commonHeaders();
    }

    @Override
    public void commonParam(String key, String value) {
        CommonParams.putParam(key, value);
    }

    @Override
    public Map<String, String> commonUrlParams() {
        return NetClient.getInstance().commonParams();
    }


    /**
     * Copies every NetResponse field unchanged and attaches the core request, so callbacks can
     * tell which request the response belongs to.
     */
    final <R extends ICoreNetRequest, T, R1 extends NetBuilder> CoreNetResponse<T,R> toCoreNetResponse(R coreRequest, NetResponse<T, R1> netResponse){
        return new CoreNetResponse<>(netResponse.data, netResponse.httpCode, netResponse.httpMessage, netResponse.httpBody, netResponse.code, netResponse.message, netResponse.error, netResponse.headers, coreRequest);
    }
    final <R extends ICoreNetRequest, R1 extends NetBuilder> CoreNetResponse<CoreHttpResponse, R> toCoreHttpNetResponse(R coreRequest, NetResponse<Response, R1> netResponse){
        // Same as toCoreNetResponse, but the raw OkHttp Response in data is wrapped in a
        // CoreHttpResponse.
        return new CoreNetResponse<>(new CoreHttpResponse(netResponse.data), netResponse.httpCode, netResponse.httpMessage, netResponse.httpBody, netResponse.code, netResponse.message, netResponse.error, netResponse.headers, coreRequest);
    }
    /**
     * Returns null for a null or empty media type, and also when parsing throws, so callers must
     * accept null.
     */
    final CoreNetFileWrapper.MediaType toFileMediaType(MediaType ok3MediaType){
        try {
            if (ok3MediaType == null || TextUtils.isEmpty(ok3MediaType.toString())) {
                return null;
            }
            return CoreNetFileWrapper.MediaType.parse(ok3MediaType.toString());
        }catch (Throwable t){
        }
        return null;
    }
    /**
     * Treats the call as successful only when the top-level "message" field is exactly "success".
     * For any other message it reports an error, even with an HTTP 200.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> void dispatchJsonResponse(R coreRequest, NetResponse<JSONObject, R1> netResponse, ICoreNetCallback<JSONObject,R> callback){
        if(null != callback){
            CoreNetResponse<JSONObject,R> response = toCoreNetResponse(coreRequest, netResponse);
            // Uses the server's "server_timestamp" in seconds, falling back to the device clock in
            // seconds when the field is absent.
            response.serverTimestampS = netResponse.data.optLong("server_timestamp", System.currentTimeMillis() / 1000);
            String message = netResponse.data.optString("message");
            if("success".equals(message)){
                callback.onNetSuccess(coreRequest, response);
            }else{
                // Sets a fallback error of -1 with the raw body first. If "data" is missing, the
                // next step throws, the exception is swallowed, and this fallback stays. Example:
                // {"message":"fail","data":{"error_code":1001}} gives code 1001, message equal to
                // the body, and an empty logid.
                response.serverError(-1, netResponse.httpBody, "");
                try{
                    JSONObject data = netResponse.data.optJSONObject("data");
                    response.serverError(data.optInt("error_code", -1), data.optString("error_msg", response.httpBody), data.optString("logid", ""));
                }catch (Throwable t){
                }
                callback.onNetError(coreRequest, response);
            }
        }
    }
    /**
     * Always ends in onNetError. The only difference between its branches is whether server error
     * details are filled in from the body.
     */
    final <R extends ICoreNetRequest, R1 extends NetBuilder> void dispatchRawResponse(R coreRequest, NetResponse<JSONObject, R1> netResponse, ICoreNetCallback<JSONObject,R> callback){
        if(null != callback){
            CoreNetResponse<JSONObject,R> response = toCoreNetResponse(coreRequest, netResponse);
            // The response carries no server time, so the device clock in seconds is used.
            response.serverTimestampS = System.currentTimeMillis() / 1000;
            //  如果收到错误内容 错误内容格式如下
            // 'error_code' => int32
            // 'error_msg' => string
            // 'logid' => string
            if(!TextUtils.isEmpty(netResponse.httpBody)){
                response.serverError(-1, netResponse.httpBody, "");
                try{
                    // The body is parsed here, unlike dispatchJsonResponse, which uses the
                    // already-parsed data. Invalid JSON or a missing "data" object leaves the -1
                    // fallback in place.
                    JSONObject data = new JSONObject(netResponse.httpBody).optJSONObject("data");
                    response.serverError(data.optInt("error_code", -1), data.optString("error_msg", response.httpBody), data.optString("logid", ""));
                }catch (Throwable t){
                }
                callback.onNetError(coreRequest, response);
            }else{
                // With an empty body, no serverError is set, so the callback sees only the
                // transport fields.
                callback.onNetError(coreRequest, response);
            }
        }
    }

    /**
     * Static state shared across every client instance. The synchronized methods lock the class,
     * so reads and writes to both maps are serialized.
     */
    private static class CommonParams {
        private final static Map<String, String> headers = new HashMap<>();
        private final static Map<String, String> params = new HashMap<>();

        static synchronized Map<String, String> getHeaders(){
            // A copy, so a caller iterating it outside the lock does not race with putHeader.
            return new HashMap<>(headers);
        }

        static synchronized void putHeader(String key, String value){
            headers.put(key, value);
        }

        static synchronized Map<String, String> getParams(){
            // Refreshes "ac" and a millisecond "timestamp" on each call, overwriting any value put
            // under those keys through putParam.
            params.put("ac", NetworkUtils.getNetworkAccessType());
            params.put("timestamp", ""+System.currentTimeMillis());
            // A copy, as for the headers.
            return new HashMap<>(params);
        }

        static synchronized void putParam(String key, String value){
            params.put(key, value);
        }
    }
}
