package com.valdarix.treasure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.valdarix.stub.machine.DiggerMachine;
import com.valdarix.stub.server.StubServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Properties;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.eclipse.paho.android.service.MqttService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests and the start share: the stand-in server on this machine, the main looper run
 * while answers arrive, the screens the app starts, and a PNG of a screen.
 */
public final class Screens {
    private static StubServer sServer;
    private static DiggerMachine sMachine;

    private Screens() {
    }

    /**
     * The stand-in game server, fresh from its seed data, and an MQTT broker with the stand-in
     * machines on this machine, with the app pointed at both.
     */
    public static StubServer server() {
        try {
            if (sServer == null) {
                sServer = StubServer.start(0);
                int port;
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                Properties properties = new Properties();
                properties.setProperty("host", "127.0.0.1");
                properties.setProperty("port", String.valueOf(port));
                properties.setProperty("allow_anonymous", "true");
                properties.setProperty("persistence_enabled", "false");
                properties.setProperty("telemetry_enabled", "false");
                new Server().startServer(new MemoryConfig(properties));
                System.setProperty("treasure.mqtt", "tcp://127.0.0.1:" + port);
                // A broker just started (on a busy machine) may drop the first connection.
                for (int attempt = 1; sMachine == null; attempt++) {
                    try {
                        sMachine = new DiggerMachine("tcp://127.0.0.1:" + port, StubServer.seedPath());
                    } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
                        if (attempt == 5) {
                            throw e;
                        }
                        sleep(500);
                    }
                }
            }
            // Screens left by earlier tests stay subscribed to the default EventBus: start a new one.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        sServer.reset();
        sMachine.reset();
        System.setProperty("treasure.server", sServer.baseUrl());
        System.setProperty("treasure.upload", sServer.baseUrl());
        // The host's part: Robolectric binds no service by itself.
        MqttService service = Robolectric.buildService(MqttService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MqttService.class),
                service.onBind(new Intent(app(), MqttService.class)));
        return sServer;
    }

    public static DiggerMachine machine() {
        return sMachine;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            sleep(15);
        }
    }

    /** Runs the main looper for a while of real time, so that answers under way arrive. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(15);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next screen the app started, waiting for it; null when none comes. */
    public static Intent nextStarted(long waitMillis) {
        long end = System.currentTimeMillis() + waitMillis;
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(15);
        }
        return intent;
    }

    /** Starts the screen an intent names, as the system would, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> type) {
        return start(new Intent(app(), type));
    }

    /** Follows the screen the given one starts; fails when it starts none. */
    public static <T extends Activity> ActivityController<T> follow() {
        Intent next = nextStarted(10000);
        if (next == null) {
            throw new AssertionError("no screen was started");
        }
        return start(next);
    }

    /** The session a login leaves, for the seeded user. */
    public static void loggedIn() {
        server();
        SPUtils sp = SPUtils.getInstance();
        sp.clear();
        sp.put("token", "seed-token-1001");
        sp.put("id", "1001");
        sp.put("user_nicename", "Tester");
        sp.put("balance", "500");
        sp.put("is_new", 0);
    }

    public static <V extends View> V view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast (utilcode shows its own view). */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : findText(view);
    }

    private static String findText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = findText(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static File shot(Activity activity, String name) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
