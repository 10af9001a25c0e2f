// Stand-in for the digging machines (devices, not rebuilt): they obey ctrl/<device> and report what they dig.
package com.valdarix.stub.machine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The machines of the stand-in server's seed data, on an MQTT broker. Each follows the commands
 * published to {@code ctrl/<device_id>} ({@code {"cmd", "timestamp", "id"}}: 1-6 move and turn,
 * 0 stops, 8 puts the shovel down, 9 raises it). A shovel put down and raised digs up the next
 * prize of the machine's area, reported as {@code {"ball": "<doll id>"}} on {@code result/<device_id>}.
 */
public class DiggerMachine implements MqttCallback {
    private final MqttClient mClient;
    private final Map<String, JSONArray> mGifts = new HashMap<>();
    private final Map<String, Integer> mDug = new HashMap<>();
    private final Map<String, Boolean> mShovelDown = new HashMap<>();
    private final Map<String, Integer> mLastCommand = new HashMap<>();

    public DiggerMachine(String broker, String seedPath) throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        JSONArray terms = seed.getJSONArray("terms");
        for (int i = 0; i < terms.size(); i++) {
            JSONArray devices = terms.getJSONObject(i).getJSONArray("devices");
            for (int j = 0; j < devices.size(); j++) {
                mGifts.put(devices.getJSONObject(j).getString("device_id"), terms.getJSONObject(i).getJSONArray("gifts"));
            }
        }
        mClient = new MqttClient(broker, "digger-machines-" + System.nanoTime(), new MemoryPersistence());
        mClient.setCallback(this);
        MqttConnectOptions options = new MqttConnectOptions();
        options.setCleanSession(true);
        mClient.connect(options);
        mClient.subscribe("ctrl/+", 1);
    }

    /** Back to the machines as they were at start: shovels up, nothing dug. */
    public synchronized void reset() {
        mLastCommand.clear();
        mShovelDown.clear();
        mDug.clear();
    }

    /** The last command a machine obeyed, or null. */
    public synchronized Integer lastCommand(String deviceId) {
        return mLastCommand.get(deviceId);
    }

    @Override
    public synchronized void messageArrived(String topic, MqttMessage message) throws MqttException {
        String deviceId = topic.substring("ctrl/".length());
        JSONArray gifts = mGifts.get(deviceId);
        int command = JSON.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8)).getIntValue("cmd");
        if (gifts == null) {
            return;
        }
        mLastCommand.put(deviceId, command);
        if (command == 8) {
            mShovelDown.put(deviceId, true);
        } else if (command == 9 && Boolean.TRUE.equals(mShovelDown.put(deviceId, false))) {
            int dug = mDug.merge(deviceId, 1, Integer::sum) - 1;
            String ball = new JSONObject().fluentPut("ball", gifts.getString(dug % gifts.size())).toJSONString();
            mClient.publish("result/" + deviceId, ball.getBytes(StandardCharsets.UTF_8), 1, false);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public void close() throws MqttException {
        mClient.disconnect();
        mClient.close();
    }

    public static void main(String[] args) throws Exception {
        new DiggerMachine(args.length > 0 ? args[0] : "tcp://127.0.0.1:1883", args.length > 1 ? args[1] : "stubs/server/seed.json");
        System.out.println("Stand-in machines listening on ctrl/+");
    }
}
