/*
 * Parses JSON into a two-field object, either from the whole string or from the string value
 * stored under one key of an outer JSON object.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.weight;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstWeightInfo {

    private String btypeid;
    private double btypeFirstFreight;

    public static FirstWeightInfo objectFromData(String str) {

        return new Gson().fromJson(str, FirstWeightInfo.class);
    }

    /**
     * Invalid JSON in str or a missing key throws JSONException, which is caught and printed, and
     * the method then returns null. Gson parse errors are not JSONException and are not caught.
     */
    public static FirstWeightInfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), FirstWeightInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getBtypeid() {
        return btypeid;
    }

    public void setBtypeid(String btypeid) {
        this.btypeid = btypeid;
    }

    public double getBtypeFirstFreight() {
        return btypeFirstFreight;
    }

    public void setBtypeFirstFreight(double btypeFirstFreight) {
        this.btypeFirstFreight = btypeFirstFreight;
    }
}
