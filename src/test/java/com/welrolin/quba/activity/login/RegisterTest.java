package com.welrolin.quba.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.api.ApiServices;
import app.user.UserSession;
import app.util.PreferenceUtils;
import app.util.StringHasher;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.LicenseActivity;
import com.welrolin.quba.activity.MyAccountActivity;
import com.welrolin.quba.activity.PrivacyActivity;
import com.welrolin.quba.activity.VerifyOldPhoneNumActivity;
import com.welrolin.quba.model.LoginParam;
import com.welrolin.quba.model.Post;
import com.welrolin.quba.model.PostContentItem;
import com.welrolin.quba.model.User;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;

/** Registering with an SMS code, resetting the password, the silent re-login, binding and changing the phone. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    @Test
    public void aNewNumberRegistersWithTheCodeTheServerSent() throws Exception {
        UserSession.getInstance().setCurrentUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editor, "13920000001");
        login.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(login::isFinishing);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginRegisterStepActivity.class.getName(), next.getComponent().getClassName());
        LoginRegisterStepActivity register = Robolectric.buildActivity(LoginRegisterStepActivity.class, next).setup().get();
        assertFalse(register.findViewById(R.id.tip).isShown());
        register.findViewById(R.id.count_down).performClick();
        assertTrue(register.findViewById(R.id.tip).isShown());
        Backend.waitFor(() -> Backend.server().verifyCode("13920000001") != null);
        type(register, R.id.verfiy_code, Backend.server().verifyCode("13920000001"));
        type(register, R.id.cipher_code, "pass01");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_next).performClick();

        Backend.waitFor(() -> UserSession.getInstance().isLoggedIn());
        assertTrue(register.isFinishing());
        assertEquals("0", status("13920000001"));
    }

    @Test
    public void anEmptyCodeIsRefusedBeforeAnyRequest() throws Exception {
        LoginRegisterStepActivity register = openRegister("13920000002");
        int sent = Backend.server().requests().size();
        type(register, R.id.cipher_code, "pass02");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_next).performClick();

        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.server().requests().size());
    }

    @Test
    public void aWrongCodeIsRefusedByTheServer() throws Exception {
        UserSession.getInstance().setCurrentUser(null);
        LoginRegisterStepActivity register = openRegister("13920000003");
        register.findViewById(R.id.count_down).performClick();
        Backend.waitFor(() -> Backend.server().verifyCode("13920000003") != null);
        type(register, R.id.verfiy_code, wrong(Backend.server().verifyCode("13920000003")));
        type(register, R.id.cipher_code, "pass03");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        register.findViewById(R.id.btn_next).performClick();

        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(register.isFinishing());
        assertEquals("1", status("13920000003"));
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheCode() throws Exception {
        Backend.register("13920000004", "old004");
        UserSession.getInstance().setCurrentUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.showVerifyStep("13920000004");
        Backend.waitFor(() -> login.findViewById(R.id.forget_cipher) != null);
        login.findViewById(R.id.forget_cipher).performClick();

        SetPwdActivity reset = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        reset.findViewById(R.id.count_down).performClick();
        Backend.waitFor(() -> Backend.server().verifyCode("13920000004") != null);
        type(reset, R.id.verfiy_code, Backend.server().verifyCode("13920000004"));
        type(reset, R.id.cipher_code, "new004");
        reset.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(reset::isFinishing);

        String reply = ApiServices.getAccountApi().loginByPassword("13920000004", StringHasher.hash("new004")).blockingFirst();
        assertEquals(0, new JSONObject(reply).getInt("rtnCode"));
    }

    @Test
    public void anExpiredTokenIsRenewedBySilentlyLoggingInAgain() throws Exception {
        Backend.login("13920000005");
        String oldToken = UserSession.getInstance().getCurrentUser().getToken();
        ApiServices.getAccountApi().logout().blockingFirst(); // the server forgets the token

        String reply = ApiServices.getUserApi().getUserInfo(0).blockingFirst();

        assertEquals(0, new JSONObject(reply).getInt("rtnCode"));
        assertNotEquals(oldToken, UserSession.getInstance().getCurrentUser().getToken());
        assertEquals(UserSession.getInstance().getCurrentUser().getToken(), PreferenceUtils.getToken(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theTokenIsRenewedEachTimeItExpires() throws Exception {
        Backend.login("13920000011");
        for (int i = 0; i < 6; i++) {
            ApiServices.getAccountApi().logout().blockingFirst();
            assertEquals(0, new JSONObject(ApiServices.getUserApi().getUserInfo(0).blockingFirst()).getInt("rtnCode"));
        }
    }

    @Test
    public void aRequestRefusedWhileLoggedOutOpensTheLoginScreen() throws Exception {
        UserSession.getInstance().setCurrentUser(null);

        String reply = ApiServices.getUserApi().getUserInfo(0).blockingFirst();

        assertEquals(-100, new JSONObject(reply).getInt("rtnCode"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFailedSilentReLoginOpensTheLoginScreen() throws Exception {
        Backend.login("13920000009");
        ApiServices.getAccountApi().updatePassword(StringHasher.hash("changed")).blockingFirst();
        ApiServices.getAccountApi().logout().blockingFirst();

        String reply = ApiServices.getUserApi().getUserInfo(0).blockingFirst();

        assertEquals(-100, new JSONObject(reply).getInt("rtnCode"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void weChatLoginWithoutTheAppInstalledLetsTheUserTryAgain() throws Exception {
        UserSession.getInstance().setCurrentUser(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wxLogin).performClick();
        Backend.waitFor(() -> login.findViewById(R.id.btn_next).isEnabled());

        assertTrue(ShadowToast.getTextOfLatestToast().contains("没有安装"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() {
        LoginRegisterStepActivity register = openRegister("13920000010");
        TextView hint = register.findViewById(R.id.tv_hint);
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.getText().length(), ClickableSpan.class);
        links[0].onClick(hint);
        Activity license = Robolectric.buildActivity(LicenseActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals(license.getString(R.string.user_agreement_text), ((TextView) license.findViewById(R.id.tv_content)).getText().toString());
        links[1].onClick(hint);
        Activity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        assertEquals(privacy.getString(R.string.privacy_policy_text), ((TextView) privacy.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aThirdPartyAccountIsSentToBindAPhoneNumber() throws Exception {
        JSONObject data = new JSONObject(ApiServices.getAccountApi().loginByThird(new LoginParam(1, "wx-1392")).blockingFirst()).getJSONObject("data");
        User user = new User();
        user.setUserId(data.getLong("userId"));
        user.setToken(data.getString("token"));
        UserSession.getInstance().setCurrentUser(user);
        PreferenceUtils.savePhoneNum("");

        ApiServices.getPostApi().createPost(textPost()).blockingFirst(); // rtnCode -10: no phone yet
        Intent bindIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BindNumberActivity.class.getName(), bindIntent.getComponent().getClassName());
        BindNumberActivity bind = Robolectric.buildActivity(BindNumberActivity.class, bindIntent).setup().get();
        type(bind, R.id.editor, "13920000006");
        bind.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(bind::isFinishing);

        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(bind).getNextStartedActivity()).setup().get();
        setPwd.findViewById(R.id.count_down).performClick();
        Backend.waitFor(() -> Backend.server().verifyCode("13920000006") != null);
        type(setPwd, R.id.verfiy_code, Backend.server().verifyCode("13920000006"));
        type(setPwd, R.id.cipher_code, "pass06");
        setPwd.findViewById(R.id.btn_next).performClick();
        Backend.waitFor(setPwd::isFinishing);

        assertEquals("13920000006", PreferenceUtils.getPhoneNum());
        assertEquals(0, new JSONObject(ApiServices.getPostApi().createPost(textPost()).blockingFirst()).getInt("rtnCode"));
    }

    @Test
    public void theAccountScreenChangesThePhoneNumberAfterCheckingTheOldOne() throws Exception {
        Backend.login("13920000007");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        Backend.tap(account.getWindow().getDecorView(), "手机号");

        VerifyOldPhoneNumActivity verify = Robolectric.buildActivity(VerifyOldPhoneNumActivity.class, shadowOf(account).getNextStartedActivity()).setup().get();
        Backend.waitFor(() -> Backend.server().verifyCode("13920000007") != null);
        type(verify, R.id.edit_code, Backend.server().verifyCode("13920000007"));
        verify.findViewById(R.id.bt_next).performClick();
        Backend.waitFor(verify::isFinishing);

        ChangePhoneNumActivity change = Robolectric.buildActivity(ChangePhoneNumActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        type(change, R.id.phone_num, "13920000008");
        change.findViewById(R.id.get_code).performClick();
        Backend.waitFor(() -> Backend.server().verifyCode("13920000008") != null);
        type(change, R.id.cipher_code, Backend.server().verifyCode("13920000008"));
        change.findViewById(R.id.submit).performClick();
        Backend.waitFor(change::isFinishing);

        assertEquals("13920000008", PreferenceUtils.getPhoneNum());
        assertEquals("0", status("13920000008"));
        assertEquals("1", status("13920000007"));
    }

    private static LoginRegisterStepActivity openRegister(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginRegisterStepActivity.class);
        intent.putExtra("phoneNum", phone);
        return Robolectric.buildActivity(LoginRegisterStepActivity.class, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String wrong(String code) {
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    /** account/status of a number: "0" registered, "1" not. */
    private static String status(String phone) throws Exception {
        String reply = ApiServices.getAccountApi().getAccountStatus(phone).blockingFirst();
        return new JSONObject(reply).getJSONObject("data").getString("status");
    }

    private static Post textPost() {
        Post post = new Post();
        post.title = "绑定后发帖";
        PostContentItem text = new PostContentItem();
        text.setType(1);
        text.setContent("你好");
        post.content = new ArrayList<>();
        post.content.add(text);
        return post;
    }
}
