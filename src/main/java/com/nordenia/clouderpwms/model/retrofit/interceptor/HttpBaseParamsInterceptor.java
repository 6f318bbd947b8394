/*
 * Rewrites outgoing OkHttp requests so they reach the configured server with signed common
 * parameters. For POST, the caller's parameters, from form fields or a flat JSON object, are
 * merged with timestamp, token, company id, user id and the operation name from the second path
 * segment. The merged map is signed with MD5 and re-encoded as a form body aimed at the API base
 * or, for getcode, the verification-code address. For GET, BuildGetParams rebases the URL onto the
 * domain gateway or API base and copies the query parameters. POSTs read the logged-in user from
 * Common.getLoginInfo.
 */
package com.nordenia.clouderpwms.model.retrofit.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.network.HttpMethod;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.Constant;
import com.nordenia.clouderpwms.utils.common.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpBaseParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<String> pathSegments = request.url().pathSegments();
        if ("POST".equals(request.method())) {


            String method = "";
            // The operation name is the second segment, e.g. a path /api/login gives login; with
            // one segment or none it stays empty.
            if (null != pathSegments && pathSegments.size() > 1)
                method = pathSegments.get(1);

            Request.Builder builder = request.newBuilder();

            // The token, company id and user id below are read from this entity, so a login must
            // exist before a POST passes through here.
            UserEntity loginInfo = Common.getLoginInfo();


            RequestBody body = request.body();


            Map<String, String> bodyMap = new HashMap<>();

            if (body instanceof FormBody) {
                FormBody oldFormBody = (FormBody) body;
                for (int i = 0; i < oldFormBody.size(); i++) {
                    bodyMap.put(oldFormBody.name(i),oldFormBody.value(i));
                }
            }else {
                // A non-form body is read as text in its declared charset, UTF-8 if none, and
                // parsed as a flat string map; an empty body leaves the map empty.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                Charset charset = Charset.forName("UTF-8");
                MediaType contentType = body.contentType();
                String params = buffer.readString(contentType != null ? contentType.charset(charset) : charset);
                if (!params.equals(""))
                    bodyMap = JSON.parseObject(params, new TypeReference<Map<String, String>>(){});
            }

            // Put after the caller's values, so these five keys replace any caller parameter of
            // the same name.
            bodyMap.put("timestamp", getTimeStamp());
            bodyMap.put("token", loginInfo.getToken());
            bodyMap.put("companyid", loginInfo.getCompanyID());
            bodyMap.put("userid", loginInfo.getId());
            bodyMap.put("method", method);
            // Signed after every other field is in place and before SingStr itself is added, so
            // the signature covers all sent parameters except itself.
            bodyMap.put("SingStr", Common.MD5(Constant.AppSecret + Common.SortString(bodyMap) + Constant.AppSecret));

            // 日志中不输出token
            Map<String, String> logMap = new HashMap<>(bodyMap);
            // Only the copy loses the token; the map sent to the server keeps it.
            logMap.remove("token");
            LogUtil.d("请求参数：", logMap.toString());

            FormBody.Builder encodeBody = new FormBody.Builder();
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                // Null values are sent as empty strings.
                if (entry.getValue() == null)
                    entry.setValue("");
                encodeBody.add(entry.getKey(), String.valueOf(entry.getValue()));
            }

            FormBody formBody = encodeBody.build();
            String serverApiUrl = new Constant().getServerApiUrl();
            // Exact, case-sensitive match against the path segment decides the alternate address.
            if (method.equals(HttpMethod.GetCode)) {
                serverApiUrl = Constant.DomainServiceUrl + "/Valicode.gspx"; //获取验证码调用的域名不一样
            }

            // The new base is resolved against the original URL, so an absolute base replaces
            // scheme, host and path, and the original path is not kept.
            builder.url(request.url().newBuilder(serverApiUrl).build());


            request = builder.post(formBody).build();
        } else if (request.method().equals("GET")) {
            request = BuildGetParams(request, "",pathSegments);
        }
        return chain.proceed(request);
    }


    private Request BuildGetParams(Request request, String method, List<String> pathSegments) {
        // A first segment of domainservice wins; otherwise the second segment is taken, and with
        // no segments the method stays empty and the API base is used.
        if (null != pathSegments && pathSegments.size() > 0) {
            if (pathSegments.get(0).equals(HttpMethod.DomainService))
                method = HttpMethod.DomainService;
            else if (pathSegments.size() > 1)
                method = pathSegments.get(1);
        }
        HttpUrl oldHttpUrl = request.url();
        HttpUrl.Builder newBuilder = null;
        if (method.equals(HttpMethod.DomainService)) {
            Constant constant = new Constant();
            String serverApiUrl = constant.getDomainServiceGatewayApi();
            newBuilder = oldHttpUrl.newBuilder(serverApiUrl);
            newBuilder.addPathSegment(method);
        } else {
            Constant constant = new Constant();
            String serverApiUrl = constant.getServerApiUrl();
            newBuilder = oldHttpUrl.newBuilder(serverApiUrl);
        }

        // Resolving the new base drops the old query, so each parameter is copied back in its
        // original order.
        for (int i = 0; i < request.url().querySize(); i++) {
            newBuilder.addQueryParameter(oldHttpUrl.queryParameterName(i),oldHttpUrl.queryParameterValue(i));
        }

        return request.newBuilder().url(newBuilder.build()).build();
    }

    /**
     * Fourteen digits, year down to seconds, in GMT, whatever the device's time zone.
     */
    private String getTimeStamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(new Date());
    }
}
