package com.pelmeria.newsroom.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.login.activity.LoginByOnClickActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** -Dnewsroom.external=true uses a server stand-in that is already running (README). */
    @BeforeClass
    public static void startServer() throws Exception {
        if (!Boolean.getBoolean("newsroom.external")) {
            NewsroomServer.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        NewsroomServer.stop();
    }

    /** Runs the main looper until the condition holds, while the app's HTTP calls answer on other threads. */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Prints the visible texts of a screen, as a user would read them. */
    static void show(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[" + screen + "] " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void firstStartAsksConsentThenFallsBackToPasswordLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS);
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();

        DialogFragment privacy = await(() -> (DialogFragment) splash.getSupportFragmentManager()
                .findFragmentByTag("PrivacyActDialogFragment"));
        show("splash", splash.getWindow().getDecorView());
        show("privacy", privacy.getDialog().getWindow().getDecorView());
        privacy.getDialog().findViewById(R.id.tv_confirm).performClick();

        Intent oneTap = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginByOnClickActivity.class.getName(), oneTap.getComponent().getClassName());
        Robolectric.buildActivity(LoginByOnClickActivity.class, oneTap)
                .setup().get();
        Intent login = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        show("login", loginScreen.getWindow().getDecorView());
        assertNotNull(loginScreen.findViewById(R.id.loginBtn));
    }
}
