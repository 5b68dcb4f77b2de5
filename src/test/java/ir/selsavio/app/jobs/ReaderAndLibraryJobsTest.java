package ir.selsavio.app.jobs;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.*;
import ir.selsavio.app.AppHost;
import ir.selsavio.app.R;
import ir.selsavio.app.views.TextInput;

@RunWith(RobolectricTestRunner.class)
public class ReaderAndLibraryJobsTest {

    static void login(AppHost h) {
        h.activity.findViewById(R.id.sbSignUp).performClick();
        h.runUntil(() -> h.activity.currentFragment instanceof PhoneFragment, 5000);
        PhoneFragment p = (PhoneFragment) h.activity.currentFragment;
        p.phoneInput.get().setText("09120000001");
        p.enterButton.performClick();
        h.runUntil(() -> h.activity.currentFragment instanceof LoginFragment, 10000);
        LoginFragment l = (LoginFragment) h.activity.currentFragment;
        ((TextInput) l.getView().findViewById(R.id.tiPass)).get().setText("sara1234");
        l.getView().findViewById(R.id.sbLogin).performClick();
        h.runUntil(() -> h.activity.currentFragment instanceof ShopFragment, 10000);
    }

    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void probe() {
        AppHost h = new AppHost();
        try {
            h.launch();
            h.runFor(1000);
            login(h);
            System.out.println("== after login " + h.visibleTexts());
            h.activity.bottomBar.llBars.get(3).performClick();
            h.runUntil(() -> h.activity.currentFragment instanceof LibraryFragment, 5000);
            h.runFor(3000);
            System.out.println("== library " + h.visibleTexts());
            click(h.viewWithText("The Blind Owl (e-book)"));
            h.runUntil(() -> h.activity.currentFragment instanceof EbookReaderFragment, 5000);
            h.runFor(3000);
            System.out.println("== reader " + h.visibleTexts());
            app.player.PageProgressModel b = ir.selsavio.app.tools.commonData.AppState.getInstance().eBook;
            System.out.println("== book " + b.points + " th " + b.pageThresholds + " items " + b.pageItems.size() + " len " + b.title.length());
        } finally {
            h.stop();
        }
    }
}
