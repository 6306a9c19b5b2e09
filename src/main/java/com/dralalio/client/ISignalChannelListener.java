/*
 * Callbacks for a signal connection's events: connect, incoming text, error, disconnect, login
 * reply, credential request.
 */
package com.dralalio.client;

interface ISignalChannelListener {
    void onConnect(String ip,int port);
    void onReadMsg(String msg);
    void onError(String errMsg);
    void onDisconnect(String ip,int port);
    void onLoginRespond(int code,String msg);
    void onSetUid();
}
