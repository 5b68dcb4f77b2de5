/*
 * Runs the app once from launch and records what it shows. It launches through AppHost and gives
 * the first screens 1.5 s of real time. If a guest's welcome screen is current, it prints and
 * captures that screen, taps Later and waits for the shop. It then prints the shop's visible texts
 * and saves the screenshot. The finally block stops the server even when a step fails, so the port
 * is free for the next run.
 */
package ir.selsavio.app;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: `mvn -B test -Dtest=AppStart` (README). Starts the stub API server, launches
 * MainActivity under Robolectric, runs it until the shop screen has loaded from the server, prints
 * what the screen shows and saves a screenshot as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.runFor(1500);
            // The screenshots go under target, which mkdirs creates if a fresh checkout lacks it.
            new File("target").mkdirs();
            if (host.activity.currentFragment instanceof app.ui.StartFragment) {
                // a guest first gets the welcome screen over home; "Later" goes on to the shop
                print(host, "The welcome screen shows:");
                host.screenshot("target/start-welcome.png");
                host.activity.findViewById(ir.selsavio.app.R.id.tvLater).performClick();
                host.runUntil(() -> host.activity.currentFragment instanceof app.ui.ShopFragment, 10000);
                host.runFor(1500);
            }
            print(host, "The shop screen shows:");
            host.screenshot("target/start-screen.png");
            System.out.println("== Screenshot: target/start-screen.png");
        } finally {
            host.stop();
        }
    }

    private static void print(AppHost host, String title) {
        System.out.println("== " + title);
        for (String text : host.visibleTexts())
            System.out.println(text);
    }
}
