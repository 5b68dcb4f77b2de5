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
            System.out.println("== The screen shows:");
            for (String text : host.visibleTexts())
                System.out.println(text);
            new File("target").mkdirs();
            host.screenshot("target/start-screen.png");
            System.out.println("== Screenshot: target/start-screen.png");
        } finally {
            host.stop();
        }
    }
}
