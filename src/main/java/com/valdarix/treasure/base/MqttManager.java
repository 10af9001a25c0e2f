/*
 * Wraps a Paho Android MQTT client: init builds the client and its connect options and starts
 * connecting. After that, the caller's Handler gets message 0 on each successful connect, and
 * message 99 with the text under the "payload" key for every incoming message. Connection state
 * lives in mIsConnected, which the connect listener and the lost-connection callback set. A failed
 * or lost connection calls doClientConnection again, which connects at once or, with no active
 * network, retries after three seconds. init must run before any other method, because mMqttClient
 * is created only there.
 */
package com.valdarix.treasure.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager{
    private Context mContext;
    private Handler mHandler;
    private MqttAndroidClient mMqttClient;
    private MqttConnectOptions mConnectionOptions;
    private String HOST=System.getProperty("treasure.mqtt", "tcp://203.0.113.10:1883");
    private String USERNAME = System.getProperty("treasure.mqtt.user", "admin");
    private String PASSWORD = System.getProperty("treasure.mqtt.password", "");
    private String CLIENT_ID = "";
    private boolean mIsConnected = false;
    public void init(Context context, Handler handler){
        mContext = context;
        mHandler = handler;
        String serverURI = HOST; //服务器地址（协议+地址+端口号）
        // The id suffix is the current time in milliseconds modulo the time in seconds; for
        // example 10,000,500 ms gives 10,000,500 % 10,000 = 500, so the id would be
        // Android_123-500.
        CLIENT_ID = "Android_123-"+(new Date().getTime()%(new Date().getTime()/1000));
        mMqttClient = new MqttAndroidClient(mContext, serverURI, CLIENT_ID);
        // mqttCallback and iMqttActionListener are field initializers, so they already exist when
        // init runs.
        mMqttClient.setCallback(mqttCallback); //设置监听订阅消息的回调
        mConnectionOptions = new MqttConnectOptions();
        mConnectionOptions.setCleanSession(true); //设置是否清除缓存
        mConnectionOptions.setAutomaticReconnect(true); //自动重连
        mConnectionOptions.setConnectionTimeout(10); //设置超时时间，单位：秒
        mConnectionOptions.setKeepAliveInterval(10); //设置心跳包发送间隔，单位：秒
        mConnectionOptions.setUserName(USERNAME); //设置用户名
        mConnectionOptions.setPassword(PASSWORD.toCharArray()); //设置密码
        // Connecting is asynchronous; mIsConnected stays false until iMqttActionListener.onSuccess
        // runs.
        doClientConnection();    //连接MQTT服务器
    }

    public boolean isConnected(){ return mIsConnected; }

    /**
     * Subscribes at QoS 1; an MqttException is only printed, so callers get no signal of failure.
     */
    public void subscribe(String topic){
        try {
            mMqttClient.subscribe(topic, 1);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
    public void unsubscribe(String topic){
        try {
            mMqttClient.unsubscribe(topic);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
    private void publish(String topic, String payload){
        try {
            // Publishes at QoS 1, not retained, with the payload as the platform-default-charset
            // bytes of the string.
            mMqttClient.publish(topic, payload.getBytes(), 1, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
    /**
     * Publishes a JSON object with cmd, a timestamp in whole seconds cast to int, and id to the
     * topic ctrl/ followed by deviceId; for example device A1 with command 2 goes to ctrl/A1.
     */
    public void sendCommand(String deviceId,int command){
        long timeStamp = new Date().getTime()/1000;
        JSONObject payload = new JSONObject();
        payload.put("cmd",command);
        payload.put("timestamp",(int)timeStamp);
        payload.put("id",deviceId);
        Log.d("TreasureAndroid", "publish: "+payload.toString());
        publish("ctrl/"+deviceId,payload.toString());
    }
    public void queryRoom(){
        publish("query","all");
    }
    /**
     * 连接MQTT服务器
     */
    private void doClientConnection() {
        // Skips the call when already connected; when no network is available, isConnectIsNomarl
        // itself schedules the next attempt.
        if (!mMqttClient.isConnected() && isConnectIsNomarl()) {
            try {
                mMqttClient.connect(mConnectionOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断网络是否连接
     */
    private boolean isConnectIsNomarl() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i("TreasureAndroid", "当前网络名称：" + name);
            return true;
        } else {
            Log.i("TreasureAndroid", "没有可用网络");
            // This Handler is bound to the calling thread's Looper and calls doClientConnection
            // again, which repeats the check and may schedule another retry every 3000 ms until a
            // network appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doClientConnection();  //连接MQTT服务器
                }
            },3000);

            return false;
        }
    }

    //MQTT是否连接成功的监听
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken token) {
            Log.i("TreasureAndroid", "连接成功 ");
            mIsConnected = true;
            // Empty message 0 tells the owner of mHandler that the connection is up.
            mHandler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(IMqttToken token, Throwable exception) {
            exception.printStackTrace(); //连接失败，重连
            mIsConnected = false;
            Log.i("TreasureAndroid", "连接失败 ");
            // Retries at once when a network is available, otherwise after the three-second delay.
            doClientConnection();  //连接MQTT服务器
        }
    };

    //订阅消息的回调
    private MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            Log.i("TreasureAndroid", "收到消息： "+ new String(message.getPayload()));
            Bundle data = new Bundle();
            data.putString("payload", new String(message.getPayload()));
            Message msg = new Message();
            // Message code 99 marks an incoming payload; the topic is not passed on, so the
            // handler sees only the text.
            msg.what = 99;
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
        @Override
        public void connectionLost(Throwable cause) {
            //连接丢失后，一般在这里面进行重连
            Log.i("TreasureAndroid", "连接断开 ");
            mIsConnected = false;
            doClientConnection();    //连接MQTT服务器
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
        }
    };

    /**
     * Releases the client's service bindings and closes it; any MqttException is printed and
     * swallowed.
     */
    public void release(){
        try {
            mMqttClient.unregisterResources();
            mMqttClient.close();
            mMqttClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
