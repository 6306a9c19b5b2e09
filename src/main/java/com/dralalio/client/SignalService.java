/*
 * Android service that owns one SignalChannel, listens to it, and passes its events to
 * MessageListener objects registered per message type or for all types (MSG_ALL). login(uid, pwd)
 * connects and schedules a repeat login every TIME_OUT ms. A login reply with code 200 marks the
 * service logged in, cancels the repeat and calls onConnected on every listener. Incoming JSON
 * text is routed by its "type" field, and sendMessage builds JSON only while logged in. Clients
 * bind through MessageBinder to reach the service object.
 */
package com.dralalio.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignalService extends Service  implements ISignalChannelListener{

    public static SignalService instance = null;
    private final static String TAG = "SignalService";

    /**
     * In milliseconds; login also divides it by 1000 and passes the result, 10, as the connect
     * timeout.
     */
    public final static int TIME_OUT = 10000;

    /**
     * Listeners registered under this value go to a separate list and receive every message type,
     * plus onResult replies.
     */
    public final static int MSG_ALL = -1;
    public final static int MSG_RECEIPT = 0;//接收到的消息
    public final static int MSG_NORMAL = 1;//正常的消息
    public final static int MSG_FILE = 2;//文件消息
    public final static int MSG_MEDIA = 3;//媒体视频消息

    /**
     * Read from a system property, with a fixed fallback host used by login(uid, pwd).
     */
    private static final String WEBRTC_URL = System.getProperty("uyudao.signal.host", "203.0.113.10");

    private String uid;
    private String pwd;
    /**
     * Set only by a login reply with code 200; cleared by closeConnect, onError and onDisconnect,
     * and checked by sendMessage.
     */
    private boolean bLoginOk;

    private HashMap<Integer, List<MessageListener>> listHashMap = new HashMap<Integer, List<MessageListener>>();
    private List<MessageListener> _allMsgListener = new ArrayList<MessageListener>();

    public class MessageBinder extends Binder {
        public SignalService getService() {
            return SignalService.this;
        }
    }

    /**
     * 回调接口
     */
    public interface MessageListener {
        /**
         * 连接成功
         */
        void onConnected();
        /**
         * 收到消息
         * @param msgType 消息类型 MSG_NORMAL:NormalMessage,MSG_FILE:fileMessage,MSG_MEDIA:mediaMessage
         * @param from 发送人
         * @param data 消息
         * @param id 消息id
         * @param st 服务器时间
         */
        void onMessage(int msgType,String from, String data, String id,long st);
        void onResult(String id,int code);
        /**
         * 连接错误
         *
         * @param errMsg
         */
        void onError(String errMsg);

        /**
         * 断开连接
         */
        void onDisconnect();

    }

    // 登录超时后重新登录
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message code 997 is the repeat-login timer; login schedules it and closeConnect and
            // a successful login reply remove it.
            if (msg.what == 997) {
                // Calling login here reschedules 997, so logins repeat every TIME_OUT ms until a
                // code 200 reply or closeConnect.
                login(uid, pwd);
            }
        }
    };

    /**
     * Lists are created on first use; the same listener may be added twice and is then called
     * twice per message.
     */
    public void registerMessageType(int msgType,MessageListener listener){
        if(msgType==MSG_ALL){
            Log.d(TAG, "register all Message Type");
            _allMsgListener.add(listener);
        }else{
            List<MessageListener> s=listHashMap.get(msgType);
            if(s==null){
                s=new ArrayList<>();
                listHashMap.put(msgType,s);
            }
            s.add(listener);
        }
    }

    public void unRegisterMessageType(int msgType,MessageListener listener){
        if(msgType==MSG_ALL){
            // Removes one occurrence only, so a listener added twice stays registered once.
            _allMsgListener.remove(listener);
            Log.d(TAG, "unRegister all Message Type");
        }else{
            List<MessageListener> s=listHashMap.get(msgType);
            if(s!=null){
                s.remove(listener);
            }

        }
    }

    private SignalChannel signalChannel = new SignalChannel();

    /**
     * The channel is a field initializer, so it exists before this constructor wires the service
     * in as its listener.
     */
    public SignalService() {
        signalChannel.setClientConnectListener(this);
        bLoginOk=false;
    }

    /**
     * Unlike login(uid, pwd), this variant schedules no repeat login.
     */
    public void login(String ip,int port, int timeout, String uid, String pwd) {
        this.uid = uid;
        this.pwd = pwd;
        signalChannel.connect(ip, port, timeout);
    }
    /**
     * 登录
     *
     * @param uid 自己帐号
     * @param pwd 自己密码
     */
    public void login(String uid, String pwd) {
        this.uid = uid;
        this.pwd = pwd;
        // After onDestroy the channel is null, so a repeat login still pending on the handler does
        // nothing and schedules no further repeat.
        if (signalChannel != null) {
            signalChannel.connect(WEBRTC_URL,1236, TIME_OUT / 1000);
            // Removing first keeps a single pending 997, so repeated login calls do not stack
            // timers.
            handler.removeMessages(997);
            handler.sendEmptyMessageDelayed(997, TIME_OUT);
        }
    }

    /**
     * 关闭连接
     */

    public void closeConnect() {
        handler.removeMessages(997);
        signalChannel.close();
        bLoginOk=false;
    }
    public boolean isLogin(){return bLoginOk;}
    /**
     * 发送消息
     */
    public synchronized void sendMessage(int msgType,String peer_id,String msg,String msg_id) {
        if(!bLoginOk) {
            Log.e(TAG,"service not login ,drop msg");
            return ;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("to",peer_id);
            if(msg_id==null){
                // Without an id one is made from the peer id and the clock; peer "p7" at 42 ms
                // gives "p742".
                json.put("id",peer_id+System.currentTimeMillis());
            }else{
                json.put("id",msg_id);
            }
            json.put("type",msgType);
            json.put("data",msg);
            // The result of write is not checked, and the next line logs the message either way.
            signalChannel.write(json.toString());
            Log.d(TAG, "sendMsg: " + json.toString());
        } catch (JSONException e) {
            Log.e(TAG,"sendMessage failed: " + e.toString());
        }
    }

    //    ISignalChannelListener start
    @Override
    public void onConnect(String ip, int port) {
        Log.d(TAG, "socket connect,wait login");
    }

    /**
     * 收到消息
     */
    @Override
    public void onReadMsg(String data) {
        try {
            Log.i(TAG, "onReadMsg: "+data);
            JSONObject jsonObject = new JSONObject(data);
            int msgType=jsonObject.getInt("type");
            // Takes the normal path unless "from" is "sys_msg" and "code" holds a value; isNull is
            // true for a missing key too. Example: {"from":"sys_msg","id":"a1","code":0,"type":1}
            // only calls onResult("a1", 0) on MSG_ALL listeners.
            if(!jsonObject.getString("from").equals("sys_msg")||jsonObject.isNull("code")){
                List<MessageListener> list=listHashMap.get(msgType);
                if(list!=null&&list.size()>0){
                    for (MessageListener listener:list){
                        // "from", "id" and "st" are required and a missing one throws into the
                        // catch, while "data" falls back to an empty string; a throw part way
                        // leaves the listeners already called notified.
                        listener.onMessage(msgType, jsonObject.getString("from"),
                                jsonObject.optString("data",""), jsonObject.getString("id"), jsonObject.getLong("st"));
                    }
                }
                // MSG_ALL listeners run after the type listeners, so one registered both ways gets
                // the message twice.
                for (MessageListener listener:_allMsgListener){
                    listener.onMessage(msgType, jsonObject.getString("from"),
                            jsonObject.optString("data",""), jsonObject.getString("id"), jsonObject.getLong("st"));
                }
            }else{
                for (MessageListener listener:_allMsgListener){
                    listener.onResult(jsonObject.getString("id"), jsonObject.getInt("code"));
                }
            }
        } catch (JSONException e) {
            Log.e(TAG, "onReadMsg: TCP message JSON parsing error: "+e.toString());
        }
    }

    @Override
    public void onError(String errMsg) {
        // Cleared before listeners run, so sendMessage drops messages from within these callbacks.
        bLoginOk=false;
        Log.e(TAG,"onError: "+errMsg);
        // Every listener of every type is told, regardless of which type it registered for.
        for (List<MessageListener> list:listHashMap.values()){
            if(list==null){
                Log.w(TAG,"onError: not find listener");
                continue;
            }
            for (MessageListener v:list){
                v.onError(errMsg);
            }
        }
        for (MessageListener v:_allMsgListener){
            v.onError(errMsg);
        }
    }

    @Override
    public void onDisconnect(String ip, int port) {
        // As with errors, login state is cleared and every registered listener is told.
        bLoginOk=false;
        Log.d(TAG,"onDisconnect: "+ip);
        for (List<MessageListener> list:listHashMap.values()){
            if(list==null){
                Log.w(TAG,"onDisconnect: not find listener");
                continue;
            }
            for (MessageListener v:list){
                v.onDisconnect();
            }
        }
        for (MessageListener v:_allMsgListener){
            v.onDisconnect();

        }
    }

    @Override
    public void onSetUid() {
        // Hands the stored credentials and the device string to the channel when it asks for them.
        signalChannel.setUid(this.uid, this.pwd, info);
    }
    private String info;

    {
        // The instance initializer runs before the constructor body, so info is set before any
        // callback; it joins model, SDK string and release with commas.
        info = Build.MODEL + "," + Build.VERSION.SDK+","+Build.VERSION.RELEASE;
    }

    @Override
    public void onLoginRespond(int code,String msg) {
        Log.d(TAG, "onLoginRespond,code="+code+"   msg="+msg+"  info="+info);
        // Other codes are only logged; the repeat-login timer stays scheduled, so login is tried
        // again.
        if(code==200){
            bLoginOk=true;
            handler.removeMessages(997);
            for (List<MessageListener> list:listHashMap.values()){
                if(list==null){
                    Log.w(TAG,"onReadMsg: not find listener");
                    continue;
                }
                for (MessageListener v:list){
                    v.onConnected();
                }
            }
            for (MessageListener v:_allMsgListener){
                v.onConnected();
            }
        }
    }
    //    ISignalChannelListener end

    //    Service start
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new MessageBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // The handler's pending 997 is not removed here; the null check in login is what stops a
        // later retry.
        signalChannel.close();
        signalChannel=null;
    }
    //    Service end
}
