package com.welrolin.quba.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.api.ApiServices;

import com.welrolin.quba.R;
import com.welrolin.quba.activity.PostDetailActivity;
import com.welrolin.quba.recharge.wallet.WalletActivity;
import com.welrolin.quba.recharge.wallet.WalletRecordFragment;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.util.PostUtil;
import testsupport.Backend;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void startBackend() {
        Backend.server();
    }

    private static Activity host;

    /** The screen that the program's own start calls start from. */
    private static Activity host() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        return host;
    }

    /** The intent that the program's own start call sent, as the activity it names. */
    private static <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Each new user who fills in the code gives its owner 200 coins and one coin record. */
    private static void invite(String code, int users, String prefix) throws Exception {
        for (int i = 0; i < users; i++) {
            Backend.signInAs(prefix + String.format("%03d", i));
            ApiServices.getTaskApi().fillInvitationCode(code).blockingFirst();
        }
    }

    private static WalletRecordFragment coinRecords(WalletActivity wallet) {
        for (android.support.v4.app.Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f instanceof WalletRecordFragment && f.getArguments().getInt("type") == 1) {
                return (WalletRecordFragment) f;
            }
        }
        throw new AssertionError("no coin record tab");
    }

    @Test
    public void theWalletShowsTheBalanceAndPagesTheCoinRecords() throws Exception {
        Backend.login("13970000001");
        invite(Backend.inviteCode(), 21, "13971000");
        Backend.login("13970000001");

        WalletActivity.Companion.start(host(), 1);
        WalletActivity wallet = started(WalletActivity.class);
        TextView money = wallet.findViewById(R.id.moneyNumber);
        Backend.waitFor(() -> money.getText().toString().equals("4200"));
        WalletRecordFragment coins = coinRecords(wallet);
        RecyclerView records = coins.getView().findViewById(R.id.recyclerView);
        Backend.waitFor(() -> records.getAdapter().getItemCount() == 21);

        // A refresh shows the same records again, not twice.
        String pageCall = "GET /api/user/wallet/gold_coin_change_list";
        int calls = java.util.Collections.frequency(Backend.server().requests(), pageCall);
        coins.refreshData();
        Backend.waitFor(() -> java.util.Collections.frequency(Backend.server().requests(), pageCall) == calls + 2);
        Thread.sleep(300);
        Backend.waitFor(() -> records.getAdapter().getItemCount() == 21);
    }

    @Test
    public void exchangingMovesAllCoinsToChange() throws Exception {
        Backend.signInAs("13970000002");
        String code = Backend.inviteCode();
        Backend.login("13970000003");
        ApiServices.getTaskApi().fillInvitationCode(code).blockingFirst(); // 100 coins

        WalletActivity.Companion.start(host(), 1);
        WalletActivity wallet = started(WalletActivity.class);
        TextView money = wallet.findViewById(R.id.moneyNumber);
        Backend.waitFor(() -> money.getText().toString().equals("100"));
        wallet.findViewById(R.id.withdraw).performClick();
        Backend.waitFor(() -> Backend.server().requests().contains("POST /api/user/wallet/exchange"));

        JSONObject info = new JSONObject(ApiServices.getWalletApi().getWalletInfo().blockingFirst()).getJSONObject("data");
        assertEquals(0, info.getLong("goldCoin"));
        assertEquals(1, info.getLong("balance"));
    }

    @Test
    public void withdrawingWithoutABoundWechatIsRefused() throws Exception {
        Backend.login("13970000004");
        WithdrawActivity.Companion.start(host(), 0);
        WithdrawActivity withdraw = started(WithdrawActivity.class);
        TextView bind = withdraw.findViewById(R.id.bindWeText);
        Backend.waitFor(() -> bind.getText().toString().equals("微信账号尚未关联"));

        withdraw.findViewById(R.id.withdrawBtn).performClick();
        assertEquals("请先绑定微信～", ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.server().requests().contains("POST /api/user/wallet/cash_out"));
    }

    @Test
    public void aTipEndsUnpaidAndThePayScreenCloses() throws Exception {
        Backend.login("13970000005");
        long postId = Backend.textPost("打赏我", "你好");

        PostUtil.openPostDetailById(host(), postId, false);
        PostDetailActivity detail = started(PostDetailActivity.class);
        View tipRow = detail.findViewById(R.id.rewardPostView);
        Backend.waitFor(() -> Backend.server().requests().contains("GET /api/post/detail"));
        tipRow.findViewById(R.id.dashangLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RechargeChooseDialog dialog = (RechargeChooseDialog) detail.getSupportFragmentManager()
                .findFragmentByTag(RechargeChooseDialog.class.getSimpleName());
        Backend.waitFor(() -> dialog.getAdapter().getItemCount() > 0);

        RecyclerView goods = dialog.getView().findViewById(R.id.recyclerView);
        goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        goods.layout(0, 0, 1080, goods.getMeasuredHeight());
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();

        host = detail;
        TransparencyPayActivity pay = started(TransparencyPayActivity.class);
        assertTrue(pay.isFinishing());
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.server().requests().contains("POST /api/wechat/unifiedOrder"));
    }
}
