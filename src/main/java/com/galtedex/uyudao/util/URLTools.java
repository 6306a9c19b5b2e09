/*
 * Parses the server's JSON reply text into result beans. getResult reads the standard envelope
 * (data, error flag and code, message, extra and server time) into an HttpResultBean, and
 * getResultList reads the paging fields plus the entity text into a ListBean.
 */
package com.galtedex.uyudao.util;

import com.galtedex.uyudao.entity.HttpResultBean;
import com.galtedex.uyudao.entity.ListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class URLTools {

    public static HttpResultBean getResult(String strResult){
        HttpResultBean httpRsultBean=null;
        try {
            JSONObject js1=new JSONObject(strResult);
            // The opt getters fill a missing key with an empty string or 0 rather than throwing,
            // so only text that is not a JSON object lands in the catch.
            String Data=js1.optString("Data");
            int IsError=js1.optInt("IsError");
            int ErrorCode=js1.optInt("ErrorCode");
            String ErrorMessage=js1.optString("ErrorMessage");
            String Additional=js1.optString("Additional");
            String ServiceTime=js1.optString("ServiceTime");
            httpRsultBean = new HttpResultBean(Data, IsError, ErrorCode, ErrorMessage, Additional, ServiceTime);

        } catch (JSONException e) {
            LogUtil.i("http", "e=getResult to Json");
        }
        // Null when parsing failed, so callers must check the result before use.
        return httpRsultBean;
    }
    public static ListBean getResultList(String strResult){
        ListBean listBean=null;
        try {

            JSONObject js1=new JSONObject(strResult);
            js1.optString("Data");
            int Page=js1.optInt("Page");
            int Size=js1.optInt("Size");
            int Total=js1.optInt("Total");
            String Entity=js1.optString("Entity");
            LogUtil.e("http","Entity="+Entity);
            listBean = new ListBean(Page, Size, Total, Entity);
        } catch (JSONException e) {
            LogUtil.i("http", "e=getResultList to Json");
        }
        return listBean;
    }
}
