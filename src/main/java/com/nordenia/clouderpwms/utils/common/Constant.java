/*
 * Keeps server addresses in shared static fields. DomainServiceUrl is null until setServerApiUrl
 * assigns it. Both URL getters fall back to the gateway address when it is null or empty, and they
 * write that fallback back into the static field, so every later read sees it.
 */
package com.nordenia.clouderpwms.utils.common;

/**
 * 暂时存域名实体类。
 */
public class Constant {

    // 发布版本切换数据的修改
    public static String SaveFlag = "wms"; // 保存标志

    public static String VersionSwitch = "com.nordenia.clouderpwms.zyx"; // 版本切换

    public static String DomainServiceUrl ;

    public static String DomainServiceGatewayApi="http://apigateway.example";
    public static String AppSecret = "APP_SECRET_PLACEHOLDER"; // 参数组合加密秘钥

    /**
     * Rebuilt from the current DomainServiceUrl each time it is read, with the same
     * gateway fallback as getServerApiUrl.
     */
    private String ServerApiUrlValiCode = DomainServiceUrl + "/Valicode.gspx";



    /**
     * With DomainServiceUrl set to X, this returns X/WMSApi.gspx/, including the trailing slash.
     */
    public String getServerApiUrl() {
        if(StringUtils.isNullOrEmpty(DomainServiceUrl))
            DomainServiceUrl=DomainServiceGatewayApi;
        String ServerApiUrl = DomainServiceUrl + "/WMSApi.gspx/";
        return ServerApiUrl;
    }

    public String getDomainServiceGatewayApi() {
        return DomainServiceGatewayApi;
    }


    public String getServerApiUrlValiCode() {
        if(StringUtils.isNullOrEmpty(DomainServiceUrl))
            DomainServiceUrl=DomainServiceGatewayApi;
        ServerApiUrlValiCode = DomainServiceUrl + "/Valicode.gspx";
        return ServerApiUrlValiCode;
    }


    public void setServerApiUrl(String serverApiUrl) {
        DomainServiceUrl = serverApiUrl;
    }
}
