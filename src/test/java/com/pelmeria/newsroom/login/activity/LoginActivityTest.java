/*
 * Covers the password login screen. It checks sign-in to the home tabs, the captcha that a failed
 * attempt brings in, and the checks made before any request. It also checks the password toggle
 * and clear buttons, the remembered user name, the hidden H5 address dialog and the links to other
 * screens. open() grants every permission before building the screen, so no permission prompt gets
 * in the way. error() returns the banner text only while the banner is visible and null otherwise,
 * so a hidden banner and an empty message can be told apart.
 */
package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.common.utils.UrlUtil;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends JobTestSupport {

    private static LoginActivity open() {
        grantAll();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity login, int field, String text) {
        ((EditText) login.findViewById(field)).setText(text);
    }

    private static String error(LoginActivity login) {
        TextView msg = login.findViewById(R.id.error_msg);
        return login.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE ? msg.getText().toString() : null;
    }

    @Test
    public void passwordLoginOpensTheHomeScreenWithTheUsersViews() throws Exception {
        // signIn returns the intent that opens the home tabs; the stored user id shows that the
        // login reply was saved.
        Intent home = signIn("zhangwei", "Passw0rd!");
        assertEquals("u1001", DataStoreUtil.getUserId(app()));
        TabViewsActivity tabs = Robolectric.buildActivity(TabViewsActivity.class, home).setup().get();
        // The lambda gives null while the window shows no text and the text once it does.
        String seen = await(() -> {
            String t = texts(tabs.getWindow().getDecorView());
            return t.isEmpty() ? null : t;
        });
        // The result of show is not used; the test asserts only that some text appeared.
        show("home", tabs.getWindow().getDecorView());
        assertTrue(seen.length() > 0);
    }

    @Test
    public void wrongPasswordBringsACaptchaWhoseCodeThenSignsIn() throws Exception {
        LoginActivity login = open();
        type(login, R.id.inputName, "zhangwei");
        // The password differs from the right one only in its last character, so the server
        // answers with the wrong-credentials message.
        type(login, R.id.inputPassword, "Passw0rd?");
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("用户名或密码错误", await(() -> error(login)));

        type(login, R.id.inputPassword, "Passw0rd!");
        // After a failure, the same button no longer signs in directly; it opens the captcha
        // popup, whose picture must be loaded.
        login.findViewById(R.id.loginBtn).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View box = popup.getContentView();
        assertNotNull(((ImageView) box.findViewById(R.id.v_code_img)).getDrawable());
        // The user reads the four digits off the picture.
        String code = NewsroomServer.code(ReflectionHelpers.getField(login, "enCode"));
        int[] edits = {R.id.edit0, R.id.edit1, R.id.edit2, R.id.edit3};
        // Filling the fourth box submits the captcha by itself; no button is pressed.
        for (int i = 0; i < 4; i++) {
            ((EditText) box.findViewById(edits[i])).setText(code.substring(i, i + 1));
        }
        // Running 500 ms of main-looper time lets the delayed work after the last digit complete
        // before the popup is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(popup.isShowing());
        assertEquals(TabViewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("u1001", DataStoreUtil.getUserId(app()));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = open();
        type(login, R.id.inputName, "");
        // An empty name stops the login before any request and shows its message in the banner.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals(app().getString(R.string.login_msg_no_username), error(login));
        type(login, R.id.inputName, "zhangwei");
        // The code button also requires a password, so with a name but no password it reports the
        // missing password.
        login.findViewById(R.id.get_verification_code_btn).performClick();
        assertEquals(app().getString(R.string.login_msg_no_password), error(login));

        // With both filled, the captcha is fetched and the next login asks for it.
        type(login, R.id.inputPassword, "x");
        login.findViewById(R.id.get_verification_code_btn).performClick();
        // Waiting for enCode marks the captcha fetch as done; from then on the login button only
        // shows the popup and starts no activity.
        await(() -> ReflectionHelpers.getField(login, "enCode"));
        login.findViewById(R.id.loginBtn).performClick();
        assertTrue(shadowOf(app()).getLatestPopupWindow().isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void passwordCanBeShownAndFieldsClearedAndTheNameIsRemembered() throws Exception {
        LoginActivity login = open();
        EditText name = login.findViewById(R.id.inputName);
        EditText password = login.findViewById(R.id.inputPassword);
        name.setText("lina");
        // Pressing login with only a name still keeps the name, so a new screen built by open()
        // shows it filled in.
        login.findViewById(R.id.loginBtn).performClick();
        assertEquals("lina", ((EditText) open().findViewById(R.id.inputName)).getText().toString());

        password.setText("secret");
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // Each tap toggles the transformation, so two taps return the field to its masked state.
        login.findViewById(R.id.seePassword).performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.seePassword).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(View.VISIBLE, login.findViewById(R.id.clearPassword).getVisibility());
        login.findViewById(R.id.clearPassword).performClick();
        assertEquals("", password.getText().toString());
        // Clearing the name also drops the remembered one, so the next screen built by open()
        // starts empty.
        login.findViewById(R.id.clearName).performClick();
        assertEquals("", name.getText().toString());
        assertEquals("", ((EditText) open().findViewById(R.id.inputName)).getText().toString());
    }

    @Test
    public void fiveTapsOnTheLogoSetTheH5TestAddress() throws Exception {
        LoginActivity login = open();
        // Runs ten seconds of delayed main-looper work before the taps begin.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Four taps leave no dialog and the fifth opens it, so the threshold is exactly five taps.
        for (int i = 0; i < 4; i++) {
            login.findViewById(R.id.logo_icon).performClick();
        }
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        login.findViewById(R.id.logo_icon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("H5 测试地址", shadowOf(dialog).getTitle().toString());
        // The dialog's view is the address field itself, prefilled with the current H5 address.
        EditText url = (EditText) shadowOf(dialog).getView();
        assertEquals(UrlUtil.getH5Url(app()), url.getText().toString());
        url.setText("http://10.0.0.9/h5");
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the looper lets the positive button's handling finish before the address is
            // read back.
            ShadowLooper.idleMainLooper();
            assertEquals("http://10.0.0.9/h5", UrlUtil.getH5Url(app()));
        } finally {
            // Resetting the test address in finally keeps it from reaching later tests, even when
            // an assertion fails.
            UrlUtil.setH5TestUrl(null);
        }
    }

    @Test
    public void linksLeadToTheOtherLoginsAndThePasswordReset() throws Exception {
        LoginActivity login = open();
        login.findViewById(R.id.other_phone_number).performClick();
        // The other-phone link only shows a toast and starts nothing.
        assertEquals("实现中！", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.textview_reset_password).performClick();
        assertEquals(FindPsdActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Going to SMS login also finishes this screen, which the last assertion checks.
        login.findViewById(R.id.login_by_phone_number).performClick();
        assertEquals(LoginBySMSActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
