package com.pelmeria.newsroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.login.activity.LoginActivity;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Shared ground of the job tests: the server stand-in on 127.0.0.1 (or, with -Dnewsroom.external=true,
 * one already running), waiting on the main looper while the app's HTTP calls answer, the texts a user
 * sees, and signing in through the app's own password login.
 */
public abstract class JobTestSupport {

    @BeforeClass
    public static void startServer() throws Exception {
        if (!Boolean.getBoolean("newsroom.external")) {
            NewsroomServer.start();
        }
    }

    @AfterClass
    public static void stopServer() {
        if (!Boolean.getBoolean("newsroom.external")) {
            NewsroomServer.stop();
        }
    }

    /**
     * Lets posted work finish (ButterKnife re-enables its clicks through a posted message), and drops the
     * process-wide LocalBroadcastManager, so screens a test left open don't receive the next test's broadcasts.
     */
    @After
    public void idleMainLooper() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantAll() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /** Runs the main looper until the value is there (not null, not false). */
    protected static <T> T await(Supplier<T> condition) throws InterruptedException {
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

    /** The next activity the app starts, once it starts one. */
    protected static Intent nextStarted() throws InterruptedException {
        return await(() -> shadowOf(app()).getNextStartedActivity());
    }

    /** The visible texts under a view, in order, as a user reads them. */
    protected static String texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return String.join(" | ", texts);
    }

    /** Prints a screen's visible texts (the README's start command shows them). */
    protected static String show(String screen, View root) {
        String texts = texts(root);
        System.out.println("[" + screen + "] " + texts);
        return texts;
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

    /** Signs in through the password login screen and returns the home screen's intent. */
    protected static Intent signIn(String username, String password) throws InterruptedException {
        grantAll();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.inputName)).setText(username);
        ((EditText) login.findViewById(R.id.inputPassword)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
        Intent home = nextStarted();
        assertEquals(TabViewsActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }
}
