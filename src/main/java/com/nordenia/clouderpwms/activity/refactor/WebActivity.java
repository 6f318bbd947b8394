/*
 * Shows a titled web page in a WebView, started through static helpers that pass the title and URL
 * as extras. onCreate reads the extras, applies the shared WebSettings and installs clients. These
 * send tel: links to the dialer and add the stored company name to contact links. They hand mqqwpa
 * chat links and other non-http schemes to external apps, open new-window links in a fresh
 * WebActivity, and feed image-picker results back to page file inputs. hsitoryUrl records the page
 * URL before each navigation it handles. The back key and home button step back in the WebView
 * only while the last recorded entry contains the starting URL.
 */
package com.nordenia.clouderpwms.activity.refactor;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.utils.SharePreferenceUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WebActivity extends FragmentActivity {
    private WebView mWebView;
    /**
     * Extra names shared by both static starters and getData.
     */
    private static String titleKey = "title";
    private static String webUrlKey = "webUrl";

    private String titleString = "";
    private String webUrl = "";

    /**
     * Starting URL, reloaded shortly after an mqqwpa link is handed to another app so the page
     * returns to where it began.
     */
    private String qqWebUrlOrg = "";

    private static final String APP_CACHE_DIRNAME = "/webcache";    //web缓存目录

    /**
     * Pending file-input callback from the openFileChooser overloads; uploadMessageAboveL holds
     * the one from onShowFileChooser. Each is set to null once its result has been delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;


    /**
     * Null arguments become "" so the launched activity always receives string extras.
     */
    public static void startActivity(Activity context, String title, String webUrl) {
        if (title == null) {
            title = "";
        }
        if (webUrl == null) {
            webUrl = "";
        }
        Intent webActivityIntent = new Intent(context, WebActivity.class);

        webActivityIntent.putExtra(titleKey, title);
        webActivityIntent.putExtra(webUrlKey, webUrl);

        context.startActivity(webActivityIntent);
    }

    /**
     * Same extras as startActivity, launched with request code 0 so the caller's onActivityResult
     * runs when this activity finishes.
     */
    public static void startActivityForResult(Activity context, String title, String webUrl) {
        if (title == null) {
            title = "";
        }
        if (webUrl == null) {
            webUrl = "";
        }

        Intent webActivityIntent = new Intent(context, WebActivity.class);

        webActivityIntent.putExtra(titleKey, title);
        webActivityIntent.putExtra(webUrlKey, webUrl);

        context.startActivityForResult(webActivityIntent, 0);
    }

    /**
     * Must run before setTitle and loadUrl in onCreate, which read these fields; getStringExtra
     * returns null for an extra that was not supplied.
     */
    private void getData() {
        titleString = getIntent().getStringExtra(titleKey);
        webUrl = getIntent().getStringExtra(webUrlKey);
    }

    /**
     * Stack of page URLs pushed in shouldOverrideUrlLoading before each navigation and popped by
     * back or home handling.
     */
    private List<String> hsitoryUrl = new ArrayList<String>();//历史url


    private String mSignKey = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        this.setTitle(titleString);
        setContentView(R.layout.activity_web);
        mWebView = (WebView) findViewById(R.id.webview);

        String path = "productid={0}&companyname={1}&username={2}&password={3}";
        String[] conn = path.split("&");
        List<String> list = new ArrayList<String>();
        for (int index = 0; index < conn.length; index++) {
            String param = conn[index];
            if (index == 1) {
                param = path.substring(param.indexOf("companyname") + 1);
                list.add(param);
            }
        }

        mWebView.setWebViewClient(new WebViewClient());

        mWebView.setWebChromeClient(new WebChromeClient());
        qqWebUrlOrg = webUrl;
        // Settings are applied before the first loadUrl at the end of onCreate.
        setDefaultWebSettings(mWebView);

        // This callback runs for navigations the page triggers, not for loadUrl calls made from
        // this class.
        mWebView.setWebViewClient(new WebViewClient() {
            //当 WebView 得url 改变是回调
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true consumes a dial link; if starting the dialer throws, a toast is
                // shown and false lets the WebView handle the URL itself.
                if (url.startsWith("tel:")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri
                                .parse(url)));
                        return true;
                    } catch (Exception e) {
                        ToastUtil.show("拨号失败：" + url);
                    }
                    return false;
                } else if (url.contains("contact=true") && !url.contains("companyname")) {

                    // Contact links without a company get one appended, e.g. "...?contact=true"
                    // with company "Acme Ltd" becomes "...?contact=true&companyname=Acme+Ltd". If
                    // encoding throws, the raw name is appended. The new URL is loaded explicitly
                    // and true cancels the original navigation.
                    String company = new SharePreferenceUtil(WebActivity.this).getCompany();
                    String newUrl;
                    try {
                        newUrl = String.format("%s&companyname=%s", url, URLEncoder.encode(company, "UTF8"));
                    } catch (Exception e) {
                        newUrl = String.format("%s&companyname=%s", url, company);
                    }

                    hsitoryUrl.add(view.getUrl());
                    view.loadUrl(newUrl);
                    return true;

                }
                // Other navigations are recorded and returning false lets the WebView load them
                // normally.
                hsitoryUrl.add(view.getUrl());
                return false;
            }

            // The WebView calls this off the main thread, so toasts and the delayed reload are
            // posted with runOnUiThread. The Handler is created inside that runnable so it binds
            // to the main looper.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              String url) {

                // Whether or not an external app takes the link, the start URL is reloaded 500 ms
                // later. Returning null leaves the request to the WebView's default handling.
                if (url.startsWith("mqqwpa://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        WebActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("QQ未安装");
                            }
                        });
                    }
                    WebActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(qqWebUrlOrg);
                                }
                            }, 500);
                        }
                    });
                    return null;
                } else if (url.contains("wpa.b.qq.com")) {
                    String uin = "";

                    if (url.indexOf("&site") > 0) {
                        uin = url.substring(url.indexOf("uin="), url.indexOf("&site"));
                    } else if (url.contains("uin=")) {

                        uin = url.substring(url.indexOf("uin="));
                    }

                    if (!StringUtils.isNullOrEmpty(uin)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin.substring(uin.indexOf("=") + 1) + "&version=1"));
                            startActivity(intent);
                        } catch (Exception e) {
                            // 未安装手Q或安装的版本不支持
                        }
                    }
                    return null;
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    // Reached only for schemes not starting with "http", which also covers https.
                    // A link carrying uin= first tries the chat link and returns on success,
                    // otherwise it is offered to any browsable app.
                    String uin = "";
                    if (url.contains("uin=")) {

                        uin = url.substring(url.indexOf("uin="));
                    }

                    if (!StringUtils.isNullOrEmpty(uin)) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + uin.substring(uin.indexOf("=") + 1) + "&version=1"));
                            startActivity(intent);
                            return null;
                        } catch (Exception e) {
                            // 未安装手Q或安装的版本不支持
                        }
                    }

                    try {
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        // The BROWSABLE category together with a null component and a null
                        // selector limits resolution to activities declared browsable, rather than
                        // a target named in the URI. setSelector exists only from API 15, hence
                        // the version check.
                        in.addCategory(Intent.CATEGORY_BROWSABLE);
                        in.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            in.setSelector(null);
                        }
                        startActivity(in);
                    } catch (Exception e) {
                        // 其他协议没有对应的应用时忽略ActivityNotFoundException
                    }
                    return null;
                }

                // Plain http and https requests that match none of the cases above get the default
                // response.
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of any page whose certificate fails validation.
                handler.cancel(); // 证书无效时不加载
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // Because setSupportMultipleWindows is on, target=_blank and window.open requests
            // arrive here. A throwaway WebView is handed back through the transport, and its first
            // navigation is redirected into a new WebActivity titled "协议". Returning true there
            // stops the throwaway view from loading anything.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                WebView newWeb = new WebView(WebActivity.this);
                final android.webkit.WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                newWeb.setWebChromeClient(new WebChromeClient());
                newWeb.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        startActivity(WebActivity.this, "协议", url);
                        return true;
                    }
                });
                transport.setWebView(newWeb);
                resultMsg.sendToTarget();
                return true;
            }

            // These three overloads carry no @Override; older WebView versions look them up by
            // signature for file inputs, and each stores its callback in uploadMessage before
            // opening the picker.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                uploadMessage = valueCallback;
                selectImage();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                uploadMessage = valueCallback;
                selectImage();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                uploadMessage = valueCallback;
                selectImage();
            }

            // API 21 path. Returning true commits to a later onReceiveValue call, which
            // onActivityResultAboveL makes.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            selectImage();
            return true;
        }
        });
        mWebView.loadUrl(webUrl);
    }

    /**
     * Request code 15 ties the picker's result to the check in onActivityResult.
     */
    private void selectImage(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 15) {
            // A result that arrives with no pending callback is ignored.
            if (uploadMessage == null && uploadMessageAboveL == null) return;
            // A cancelled picker or a missing intent yields null, which tells the page that no
            // file was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            // When both callbacks are set, the API 21 callback takes priority and the single-Uri
            // result is not used.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Cleared so that a later picker result is not delivered to an old callback.
                uploadMessage = null;
            }

        }
    }

    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 15 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result is copied item by item from ClipData.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A single data URI, when present, replaces the ClipData array; a result carrying
                // both two clip items and a data string yields an array of one.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Called on every path, with null on cancel, so the page's file input is always answered.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 拦截返回键，判断是否有上一网页，有的话直接返回，没有则交给默认处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes back inside the WebView only when it has history, at least one URL is
        // recorded, and the last recorded URL contains the starting webUrl; otherwise the default
        // back behaviour runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack() && hsitoryUrl.size() > 0) {
            if (hsitoryUrl.get(hsitoryUrl.size() - 1).contains(webUrl)) {
                mWebView.goBack(); //goBack()表示返回WebView的上一页面
                if (hsitoryUrl.size() > 0)
                    hsitoryUrl.remove(hsitoryUrl.size() - 1);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action-bar home button follows the same rule as the back key.
                if (mWebView.canGoBack() && hsitoryUrl.size() > 0) {
                    if (hsitoryUrl.get(hsitoryUrl.size() - 1).contains(webUrl)) {
                        mWebView.goBack(); //goBack()表示返回WebView的上一页面
                        if (hsitoryUrl.size() > 0)
                            hsitoryUrl.remove(hsitoryUrl.size() - 1);
                        return true;
                    }
                }
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Convert hex value the value
     *
     * @param hex
     * @return
     */
    public static byte[] hexString2Bytes(String hex) {
        // Each pair of hex digits becomes one byte, e.g. "0aFF" gives {10, -1}, since 0xFF narrows
        // to -1. A trailing odd digit is dropped, and a non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            result[i] = Integer.valueOf(hex.substring(pos, pos + 2), 16).byteValue();
        }
        return result;
    }

    public static void setDefaultWebSettings(WebView web) {
        WebSettings ws = web.getSettings();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        ws.setLoadWithOverviewMode(true);
        ws.setBlockNetworkImage(false);
        ws.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        ws.setUseWideViewPort(true);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only when nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Enables the onCreateWindow path for new-window links.
        ws.setSupportMultipleWindows(true);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setAppCacheEnabled(true);
        ws.setJavaScriptEnabled(true);
        ws.setDisplayZoomControls(false);
        ws.setBuiltInZoomControls(false);

    }
}
