package com.valdarix.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.valdarix.treasure.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a device starts the app: the launcher intent, the splash delay, then each screen
 * the app goes on to. {@code mvn test -Dtest=StartTest} is the README's start command: it prints
 * each screen's name and saves it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /** Starts the launcher activity and follows the screens it starts; returns the last one. */
    static Activity launch() {
        Intent launcher = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        assertNotNull("no MAIN/LAUNCHER activity", launcher);
        Activity screen = Screens.start(launcher).get();
        for (int step = 0; screen != null; step++) {
            System.out.println("screen " + step + ": " + screen.getClass().getSimpleName()
                    + " -> " + Screens.shot(screen, step + "-" + screen.getClass().getSimpleName()));
            Screens.advance(2500);
            Intent next = Screens.nextStarted(3000);
            if (next == null) {
                return screen;
            }
            screen = Screens.start(next).get();
        }
        return screen;
    }

    @Test
    public void withoutTokenEndsOnLogin() {
        Screens.server();
        SPUtils.getInstance().clear();
        Activity last = launch();
        assertEquals(LoginActivity.class, last.getClass());
        assertTrue(last.findViewById(R.id.iv_login).isShown());
        assertTrue(last.findViewById(R.id.tv_xieyi).isShown() && last.findViewById(R.id.tv_yinsi).isShown());
    }

    @Test
    public void acceptedTokenEndsOnMain() {
        Screens.loggedIn();
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void refusedTokenEndsOnLoginWithPrefsCleared() {
        Screens.loggedIn();
        SPUtils.getInstance().put("token", "not-issued");
        assertEquals(LoginActivity.class, launch().getClass());
        assertFalse(SPUtils.getInstance().contains("token"));
        assertFalse(SPUtils.getInstance().contains("user_nicename"));
    }
}
