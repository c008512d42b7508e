package com.velviza.start;

import com.velviza.apptivoapp.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the program (README's start command; not part of the normal test run): the stand-in CRM
 * service, then the app's splash screen in Robolectric, as a user opens the app. Each screen the
 * app reaches is printed (its shown text) and the last one is drawn into target/start-screen.png.
 * With -Dstart.email=.. -Dstart.password=.. it signs in with them and follows the next screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("start.email");
        String password = System.getProperty("start.password", "");
        AppDriver app = AppDriver.launch();
        boolean typed = false;
        for (int screen = 0; screen < 8; screen++) {
            boolean moved = app.settle(30000);
            if (!moved && !typed && email != null && app.current instanceof SignIn) {
                app.print();
                System.out.println("  (signing in as " + email + ")");
                app.signIn(email, password);
                typed = true;
                moved = app.settle(30000);
            }
            if (!moved) {
                break;
            }
            app.print();
            app.next();
        }
        app.print();
        if (app.openDrawer()) {
            System.out.println("--- drawer opened ---");
            app.print();
        }
        File png = new File("target/start-screen.png");
        app.screenshot(png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
