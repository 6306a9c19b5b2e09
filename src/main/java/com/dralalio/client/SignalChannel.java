/*
 * Wraps a native socket connection from the loaded signalChannel library, held as a long handle
 * where -1 means none. connect closes any open handle before opening a new one, and close closes
 * and then releases it. The public on* methods forward events to one optional listener, and write
 * is refused until onLoginRespond has run since the last connect.
 */
package com.dralalio.client;

public class SignalChannel {

    static {
        System.loadLibrary("signalChannel");
    }
    private native long create_connect(String host, int port, int timeoutSecond);
    private native void close_connect(long connectObj);
    private native void release_connect(long connectObj);
    private native boolean write(long connectObj,String data);

    private String uid;
    private String pwd;
    private String _info;
    private ISignalChannelListener listener=null;
    /**
     * -1 marks that no handle is open; connect and close test it so each handle is closed and
     * released once.
     */
    private long conncetObj=-1;
    SignalChannel(){

    }
    /**
     * Cleared by connect and set by onLoginRespond; write checks it before reaching the native
     * side.
     */
    private boolean bCanWrit=false;
    /**
     * 本库回调函数:TCP连接成功
     */
    public void onConnect( String ip,int port) {
        if(listener!=null){
            listener.onConnect(ip,port);
        }
    }
    /**
     * 本库回调函数:TCP读到数据
     */
    public void onReadMsg( String msg) {
        if(listener!=null){
            listener.onReadMsg(msg);
        }
    }

    /**
     * 本库回调函数:出错
     */
    public void onError( String errMsg) {
        if(listener!=null){
            listener.onError(errMsg);
        }
    }
    /**
     * 本库回调函数:TCP断开通知
     */
    public void onDisconnect( String ip,int port) {
        if(listener!=null){
            listener.onDisconnect(ip,port);
        }
    }
    /**
     * 本库回调
     */
    public void onSetUid() {
        if(listener!=null){
            listener.onSetUid();
        }
    }

    /**
     * 本库调用 ,设置uid,pwd,info之后，设置到内部SDK
     */
    public void setUid(String u,String p,String info){
        uid=u;
        pwd=p;
        _info=info;
    }

    /**
     * uid,pwd,info 发送到服务器，服务器发回登录确认消息,服务器返回确认后，可以写入一条消息了
     */
    public void onLoginRespond(int code,String msg) {
        // Set before the listener runs and for any code, so writing is allowed after any login
        // reply.
        bCanWrit=true;
        if(listener!=null){
            listener.onLoginRespond(code,msg);
        }
    }

    public void connect(String ip,int port,int timeout){
        bCanWrit=false;
        // Closing first keeps a reconnect from leaving the previous native handle open.
        if(conncetObj!=-1){
            close();
        }
        conncetObj=create_connect(ip,port,timeout);
    }
    public boolean write(String data){
        // Returns false without calling native code while writing is not allowed.
        return bCanWrit?write(conncetObj,data):false;
    }

    public void close(){
        if(conncetObj!=-1){
            // Close comes before release, and the handle is reset afterwards so a second close
            // does nothing.
            close_connect(conncetObj);
            release_connect(conncetObj);
            conncetObj=-1;
        }
    }


    public void setClientConnectListener(ISignalChannelListener is){
        listener=is;
    }
}
