package ir.selsavio.app.jobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void explore() {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.activity.findViewById(R.id.tvLater).performClick();
            host.runFor(1000);
            host.activity.findViewById(R.id.llBar5).performClick();
            host.runFor(3000);
            System.out.println("== " + host.activity.currentFragment + " " + host.visibleTexts());
            System.out.println("== calls " + host.server.calls("getSettingInfo"));
        } finally {
            host.stop();
        }
    }
}
