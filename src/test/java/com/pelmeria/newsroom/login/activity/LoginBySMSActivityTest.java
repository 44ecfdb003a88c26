/*
 * Tests SMS login: a code is sent to the typed phone, the send button counts down before it can be
 * used again, and the code from the server signs the user in. type() always sets both the phone
 * field and the code field, so each call replaces whatever the previous call left. error() returns
 * the banner text only while the banner is visible. That lets the refusal checks compare against
 * resource strings before any request and against server messages after one.
 */
package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.common.activity.TabViewsActivity;
import com.pelmeria.newsroom.common.utils.DataStoreUtil;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LoginBySMSActivityTest extends JobTestSupport {

    private static LoginBySMSActivity open() {
        return Robolectric.buildActivity(LoginBySMSActivity.class).setup().get();
    }

    private static void type(LoginBySMSActivity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.inputNumber)).setText(phone);
        ((EditText) screen.findViewById(R.id.verification_code)).setText(code);
    }

    private static String error(LoginBySMSActivity screen) {
        return screen.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE
                ? ((TextView) screen.findViewById(R.id.error_msg)).getText().toString() : null;
    }

    @Test
    public void theCodeSentToThePhoneSignsIn() throws Exception {
        LoginBySMSActivity screen = open();
        TextView send = screen.findViewById(R.id.get_verification_code_btn);
        type(screen, "13800000002", "");
        // Sending the code gives the success toast, and the countdown on the button starts from
        // there.
        send.performClick();
        await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // After one second the label reads 59 and the button cannot be clicked, so the count
        // starts at 60 and drops by one each second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59 秒", send.getText().toString());
        assertFalse(send.isClickable());
        // Another 60 seconds runs past the end of the count, which restores the original label and
        // makes the button clickable again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // The code the server sent to this phone signs in as u1002, the account that owns the
        // number.
        type(screen, "13800000002", NewsroomServer.code("13800000002"));
        screen.findViewById(R.id.loginBtn).performClick();
        assertEquals(TabViewsActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("u1002", DataStoreUtil.getUserId(app()));
    }

    @Test
    public void badNumbersAndCodesAreRefused() throws Exception {
        LoginBySMSActivity screen = open();
        // An empty phone is refused by the send button with the check-failed message.
        type(screen, "", "");
        screen.findViewById(R.id.get_verification_code_btn).performClick();
        assertEquals(app().getString(R.string.phone_number_msg_check_fail), error(screen));
        // A seven-digit number fails the format check at login, before the code is looked at.
        type(screen, "1380000", "");
        screen.findViewById(R.id.loginBtn).performClick();
        assertEquals(app().getString(R.string.enter_valid_phone_number), error(screen));
        // A valid phone with no code gets the missing-code message, still without any request.
        type(screen, "13800000002", "");
        screen.findViewById(R.id.loginBtn).performClick();
        assertEquals(app().getString(R.string.login_msg_no_verification_code), error(screen));

        // An unregistered number passes the local checks, but the server refuses it when the code
        // is sent.
        type(screen, "13900000000", "");
        screen.findViewById(R.id.get_verification_code_btn).performClick();
        assertEquals("该手机号未注册", await(() -> error(screen)));
        // A wrong code reaches the server and comes back as an error, and the login button stays
        // enabled so the user can try again.
        type(screen, "13800000002", "000000");
        screen.findViewById(R.id.loginBtn).performClick();
        await(() -> "验证码错误或已过期".equals(error(screen)));
        assertTrue(screen.findViewById(R.id.loginBtn).isEnabled());
    }

    @Test
    public void linksLeadToTheOtherLoginsAndClearTheFields() throws Exception {
        LoginBySMSActivity screen = open();
        type(screen, "138", "12");
        // Both clear buttons empty their own fields, which the next two assertions check.
        screen.findViewById(R.id.clearNumber).performClick();
        screen.findViewById(R.id.clear_verification_code).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.inputNumber)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.verification_code)).getText().toString());
        // The contact book link only shows a toast.
        screen.findViewById(R.id.contact_book).performClick();
        assertEquals("实现中！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.username_password_login).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The this-phone link, tapped on a newly built screen, leads to one-tap login.
        open().findViewById(R.id.this_phone_number).performClick();
        assertEquals(LoginByOnClickActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
