/*
 * Walks the two-step password reset. The first screen takes a user name and a phone number and
 * starts the second screen with them; the second screen sends an SMS code and sets a new password.
 * One test goes from a sent code to a sign-in with the new password, passing the second screen's
 * result back to the first. The other checks each refusal on both screens, in the order the
 * screens apply their checks. stepTwo builds the second screen from the intent the first one
 * started, so both tests cross screens through real intents.
 */
package com.pelmeria.newsroom.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelmeria.newsroom.JobTestSupport;
import com.pelmeria.newsroom.R;
import com.pelmeria.newsroom.stub.server.NewsroomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindPsdActivityTest extends JobTestSupport {

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /**
     * Fills in and submits the first screen, asserts where its intent leads, then builds the
     * second screen from that same intent.
     */
    private static FindPsdNextActivity stepTwo(String name, String phone) throws InterruptedException {
        FindPsdActivity first = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
        type(first, R.id.user_name_edit, name);
        type(first, R.id.phone_num_edit, phone);
        first.findViewById(R.id.next_btn).performClick();
        Intent next = nextStarted();
        assertEquals(FindPsdNextActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FindPsdNextActivity.class, next).setup().get();
    }

    @Test
    public void theSmsCodeSetsANewPasswordThatThenSignsIn() throws Exception {
        FindPsdActivity first = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
        type(first, R.id.user_name_edit, "chenjie");
        type(first, R.id.phone_num_edit, "13800000004");
        first.findViewById(R.id.next_btn).performClick();
        // The first screen starts the second for a result, so the request is read from the
        // for-result queue; its intent carries the username and phone extras.
        ShadowActivity.IntentForResult asked = shadowOf(first).getNextStartedActivityForResult();
        assertEquals("chenjie", asked.intent.getStringExtra("username"));
        assertEquals("13800000004", asked.intent.getStringExtra("phone"));
        FindPsdNextActivity second = Robolectric.buildActivity(FindPsdNextActivity.class, asked.intent).setup().get();

        second.findViewById(R.id.send_checkcode).performClick();
        await(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        // NewsroomServer.code gives the code that was sent to this phone, as the user would read
        // it from the SMS.
        type(second, R.id.checkcode_edit, NewsroomServer.code("13800000004"));
        // The new password mixes letters and digits and is 10 characters long, inside the 8 to 16
        // rule checked in the other test.
        type(second, R.id.new_password_edit, "N3wSocial!");
        second.findViewById(R.id.submitBtn).performClick();
        // A successful reset finishes the second screen, so this wait ends only after the reset
        // request has returned.
        await(second::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        // Handing the second screen's result code to the first makes the first screen finish as
        // well.
        shadowOf(first).receiveResult(asked.intent, shadowOf(second).getResultCode(), null);
        assertTrue(first.isFinishing());
        // Empties the queue of started intents left by this flow before the sign-in that follows.
        shadowOf(app()).clearNextStartedActivities();
        // Signing in with the new password shows that the reset was stored.
        signIn("chenjie", "N3wSocial!");
    }

    @Test
    public void entriesAreCheckedOnBothSteps() throws Exception {
        FindPsdActivity first = Robolectric.buildActivity(FindPsdActivity.class).setup().get();
        // The first screen checks for a name, then for a phone, then the phone's format, with one
        // toast per problem; the five-digit number fails the format check.
        first.findViewById(R.id.next_btn).performClick();
        assertEquals(app().getString(R.string.user_name), ShadowToast.getTextOfLatestToast());
        type(first, R.id.user_name_edit, "chenjie");
        first.findViewById(R.id.next_btn).performClick();
        assertEquals(app().getString(R.string.phone_number), ShadowToast.getTextOfLatestToast());
        type(first, R.id.phone_num_edit, "12345");
        first.findViewById(R.id.next_btn).performClick();
        assertEquals(app().getString(R.string.enter_valid_phone_number), ShadowToast.getTextOfLatestToast());

        // 13800000001 is not chenjie's phone, yet the first screen lets it through; the mismatch
        // appears only when the code is sent.
        FindPsdNextActivity second = stepTwo("chenjie", "13800000001");
        second.findViewById(R.id.send_checkcode).performClick();
        await(() -> "用户名与手机号不匹配".equals(ShadowToast.getTextOfLatestToast()));
        // Submit checks for a code, then for a password, then the letters-and-digits rule, all
        // before any request; only the last entry reaches the server, which rejects the made-up
        // code.
        second.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
        type(second, R.id.checkcode_edit, "123456");
        second.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入新密码！", ShadowToast.getTextOfLatestToast());
        type(second, R.id.new_password_edit, "onlyletters");
        second.findViewById(R.id.submitBtn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码须为8-16位字母数字组合"));
        type(second, R.id.new_password_edit, "Abcd1234");
        second.findViewById(R.id.submitBtn).performClick();
        await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the screen open for another try.
        assertTrue(!second.isFinishing());
    }
}
