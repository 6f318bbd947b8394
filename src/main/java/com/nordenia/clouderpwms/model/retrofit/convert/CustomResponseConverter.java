/*
 * Turns a Retrofit response body into the requested type with fastjson, after checking the
 * server's status envelope. When the JSON has a Code key, the body is first read as a Result, and
 * a failed Result becomes an ApiException. Otherwise getParseJsonString rebuilds the body from
 * Code, Msg, two optional extra keys and Result, and that text is deserialized. Bodies without
 * Code are deserialized as they are, and text that org.json cannot parse gives null.
 */
package com.nordenia.clouderpwms.model.retrofit.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.nordenia.clouderpwms.model.retrofit.ApiException;
import com.nordenia.clouderpwms.model.retrofit.Result;
import com.nordenia.clouderpwms.utils.common.LogUtil;
import com.nordenia.clouderpwms.utils.common.StringUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public final class CustomResponseConverter<T> implements Converter<ResponseBody, T> {
    private  static  String  sErrorCodeKeyName="Code";
    private  static  String  sDescriptionKeyName="Msg";
    private  static  String  sContentKeyName="Result";
    private static String resultKeyName1="orderSensitiveInfo";
    private static String resultKeyName2 ="invoiceInfoList";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final Type type;
    CustomResponseConverter( Type type) {
        this.type =  type;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {

        String response = body.string();
        try {
            JSONObject jsonObject=new JSONObject(response);

            // Built before the Code check, so it also runs for bodies without Code; there the
            // missing key makes it log the body and return an empty string, which is then not
            // used.
            String  jsonString=getParseJsonString(response);
            if (jsonObject.has(sErrorCodeKeyName)){
                Result result= JSON.parseObject(response,Result.class,Feature.IgnoreNotMatch);
                // A failure passes only as a shelf stock overflow or when Msg contains the
                // duplicate-request text 重复请求; a null or empty Msg always throws.
                if(!result.isOk() && !result.isShelfStockOverflow()
                        && (StringUtils.isNullOrEmpty(result.getMsg()) ||!result.getMsg().contains("重复请求"))
                        ){
                    //代表请求失败
                    body.close();
                    throw  new ApiException(result.getCode(),result.getMsg(),jsonObject.optString(sContentKeyName));
                }
                return  JSON.parseObject(jsonString,type,Feature.IgnoreNotMatch);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return  null;
        }
        finally {
            body.close();
        }
        return JSON.parseObject(response,type,Feature.IgnoreNotMatch);
    }

    /**
     * 通过response返回的数据，重新组织json字符串
     * @param response
     * @return
     */
    private  String  getParseJsonString(String response){
        Map<String,Object> map=new HashMap<String ,Object>();
        String resultString="";
        try {
            JSONObject j2=new JSONObject(response);
            map.put(sErrorCodeKeyName,j2.get(sErrorCodeKeyName));
            map.put(sDescriptionKeyName,j2.get(sDescriptionKeyName));
            if (j2.has(resultKeyName1)) {
                map.put(resultKeyName1,j2.get(resultKeyName1));
            }
            if (j2.has(resultKeyName2)) {
                map.put(resultKeyName2,j2.get(resultKeyName2));
            }

            // getString throws if Result is missing, which ends the rebuild with an empty string;
            // a literal "null" or empty Result is stored as null, and WriteMapNullValue keeps that
            // key in the output.
            if(j2.getString(sContentKeyName)!=null && !j2.getString(sContentKeyName).equals("null") && !j2.getString(sContentKeyName).equals("")){
                //先尝试转换为对象
                try {
                    // A Result text such as {"id":1} becomes a nested object rather than a quoted
                    // string; text fastjson rejects is kept as the plain string below.
                    map.put(sContentKeyName, JSON.parse(j2.getString(sContentKeyName)));
                }
                catch (Exception exp1){
                    map.put(sContentKeyName, j2.getString(sContentKeyName));
                }
            }
            else
                map.put(sContentKeyName, null);

            resultString=com.alibaba.fastjson.JSONObject.toJSONString(map, SerializerFeature.WriteMapNullValue,SerializerFeature.DisableCircularReferenceDetect);
        } catch (JSONException exp) {
            LogUtil.e("错误33333 == "+response);
        }

        return  resultString;
    }
}
