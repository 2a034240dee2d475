/*
 * Handles payment commands from JavaScript. "initPay" creates the WeChat API object and reports
 * "paymentReady", and "pay" sends a PayReq built from the signed fields carried in the event.
 * purchaseFinish maps a numeric result to a "payFinish" message. "initPay" must arrive before
 * "pay", because purchase uses the api field that initPay sets.
 */
package com.norlerio.app;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlerio.base.IHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class IAPManager implements IHandler {

    String TAG = "IAPManager";
    Activity act;
    private IWXAPI api;
 
    List<String> skuList = new ArrayList<>();
    public IAPManager(Activity act) {
        this.act = act;
    }
    
    public void initPay(final JSONObject jo) {
        // 通过WXAPIFactory工厂类获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(act, Constants.WXSDK_APPID);
        this.paymentReady();
    }

    public void paymentReady(){
      JSONArray ja = new JSONArray();
      JSONObject jo = new JSONObject();
      // The product list is always sent empty.
      jo.put("skuDetails", ja);
      MessageManager.instance.callJs("paymentReady", jo); 
    }

    public void purchase(final JSONObject jo) {
        String product_id = jo.getString("product_id");

        PayReq req = new PayReq();
        
        req.appId = Constants.WXSDK_APPID ;
        req.partnerId = Constants.WXSDK_PARTNERID ;
        req.prepayId = jo.getString("prepayid");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = jo.getString("noncestr");
        req.timeStamp = jo.getString("timestamp");
        req.sign = jo.getString("sign");
        // The product id travels in extData; every other value comes from the event, except the
        // fixed app ID, partner ID and package value.
        req.extData = product_id;
        boolean sendStatus =  api.sendReq(req);
        Log.d(TAG, "wxapi sendReq return:" + sendStatus);    
    }

    public void purchaseFinish(int status) {
        JSONObject jo = new JSONObject();
        // 0, -1 and -2 map to success, fail and cancel; any other code sends an object with no
        // status field.
        if(status == 0)
            jo.put("status", "success");
        else if(status == -1)
            jo.put("status", "fail");
        else if(status == -2)
            jo.put("status", "cancel");
        Log.e(TAG, "purchase finish:"+status);
        MessageManager.instance.callJs("payFinish", jo);
    }

    @Override
    public void handle(JSONObject evt) {
        String cmd = null;
        try {
            cmd = evt.getString("cmd");
            switch(cmd) {
                case "pay": this.purchase(evt); break;
                case "initPay": this.initPay(evt); break;
                // Accepted but does nothing; unknown commands and any JSONException are ignored as
                // well.
                case "finishTransaction":
                    break;
            }
        } catch(JSONException e) {}
       
    }
}
