/*
 * Drives the login screen under Robolectric against the backend from the Backed base class. It
 * checks what a correct login stores and opens, what a wrong or empty entry shows, and how the
 * remember box decides whether the password is filled in again next time. Each test builds a fresh
 * LoginActivity with start and enters values and clicks through fill. It then waits for the screen
 * to finish or for a toast before asserting.
 */
package com.selrerex.app.bangni.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selrerex.app.bangni.driver.activity.LoginActivity;
import com.selrerex.app.bangni.driver.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends Backed {

    /**
     * setup runs the whole create, start and resume sequence, so the views exist and any
     * remembered name and password are already in them when a test reads them.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * All three inputs are set before the click so the login handler reads the checkbox state with
     * them; the reply to the click comes later, which is why most callers wait afterwards.
     */
    private static void fill(LoginActivity a, String name, String pass, boolean remember) {
        ((EditText) a.findViewById(R.id.user_name)).setText(name);
        ((EditText) a.findViewById(R.id.user_pass)).setText(pass);
        ((CheckBox) a.findViewById(R.id.rember_pass)).setChecked(remember);
        a.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordStoresTheDriverAndOpensMain() throws Exception {
        LoginActivity a = start();
        fill(a, "zhangsan", "123456", true);
        // The login reply is handled asynchronously; the screen finishing after it starts
        // MainActivity is the point from which the stored driver values can be read.
        await(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences user = a.getSharedPreferences("bangni_user", Context.MODE_PRIVATE);
        assertEquals("1001", user.getString("driverId", null));
        assertEquals("13800000001", user.getString("driver_phone", null));
        assertEquals("张三", user.getString("userName", null));
        assertEquals("zhangsan", user.getString("loginName", null));

        // A second screen built after a remembered login must read the name and password back from
        // storage, which shows the checked box made them stay.
        LoginActivity again = start();
        assertEquals("123456", ((EditText) again.findViewById(R.id.user_pass)).getText().toString());
        assertEquals("zhangsan", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void aPasswordNotToBeRememberedIsNotKept() throws Exception {
        LoginActivity a = start();
        fill(a, "zhangsan", "123456", false);
        await(a::isFinishing);
        // The default of an empty string makes the assertion hold both when the key is absent and
        // when it was written empty.
        assertEquals("", a.getSharedPreferences("bangni_user", Context.MODE_PRIVATE).getString("userpass", ""));
    }

    @Test
    public void wrongPasswordShowsLoginError() throws Exception {
        LoginActivity a = start();
        fill(a, "zhangsan", "wrong", false);
        String error = a.getString(R.string.login_error);
        // The expected text is read once outside the lambda; the wait ends as soon as the latest
        // toast equals it.
        await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void emptyNameAsksForIt() {
        LoginActivity a = start();
        fill(a, "", "123456", false);
        // No wait is needed: the empty name is rejected within the click itself, so the hint toast
        // is already there.
        assertEquals(a.getString(R.string.login_username_hint), ShadowToast.getTextOfLatestToast());
    }
}
