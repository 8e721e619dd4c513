package com.talvonex.hry;

import static com.sh.sdk.shareinstall.SdkTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvonex.hry.ui.BeginnerTutorialClassFragment;
import com.talvonex.hry.utils.CopyUtil;
import com.talvonex.hry.utils.NativeProgressBarUtil;
import com.talvonex.hry.utils.PayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HryTest {
    /**
     * payNow posts each order here; the tests check only what reaches the listener, the dialogs,
     * the toasts and the started activities.
     */
    private static final String PAY_URL = "https://api.hry.example/api/pay";
    private Activity host;
    /**
     * Each listener callback adds one entry, "flag paid orderId" or "flag failed", so pay() can
     * wait on it and tests can match it.
     */
    private final List<String> paid = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The server's request log is not cleared between tests, so tests count requests from the
        // log size taken before they act.
        StubServer.start();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private RecyclerView showTutorials(String cid) {
        BeginnerTutorialClassFragment fragment = new BeginnerTutorialClassFragment();
        Bundle args = new Bundle();
        args.putString("id", cid);
        fragment.setArguments(args);
        // commitNow runs the transaction at once; a plain commit would leave the list not yet
        // inflated and findViewById returning null.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host.findViewById(R.id.rv_tutorial);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> pagesAsked(String cid) {
        // Pages asked for one category, in request order; requests for other categories are
        // dropped.
        return StubServer.received("/api/tutorial").stream().filter(r -> cid.equals(r.get("cid")))
                .map(r -> r.get("p")).collect(Collectors.toList());
    }

    @Test
    public void tutorialListLoadsPageOneThenMoreUntilTheEnd() throws Exception {
        int asked = pagesAsked("1").size();
        RecyclerView list = showTutorials("1");
        // 13 rows are twelve tutorials plus the load-more footer at index 12, which reads the end
        // text only after the last page.
        await(() -> list.getChildCount() == 13 && "没有更多数据".equals(((TextView) list.getChildAt(12)).getText().toString()));
        // Exactly pages 1, 2 and 3 after the recorded offset; subList throws if fewer than three
        // were asked.
        assertEquals(List.of("1", "2", "3"), pagesAsked("1").subList(asked, asked + 3));
        View first = list.getChildAt(0);
        assertEquals("如何领取新人红包", text(first, R.id.tv_describe));
        assertEquals("2026-11-01", text(first, R.id.tv_time));
        assertEquals(0xFF333333, ((TextView) first.findViewById(R.id.tv_describe)).getCurrentTextColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_share).getVisibility());
        ImageView picture = first.findViewById(R.id.iv_tutorial);
        await(() -> picture.getDrawable() != null);
        assertEquals(160, picture.getDrawable().getIntrinsicWidth());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_share).getVisibility());
        assertEquals("账户安全设置", text(list.getChildAt(11), R.id.tv_describe));

        first.findViewById(R.id.ll_tutorial).performClick();
        assertEquals("https://api.hry.example/tutorial/1.html", shadowOf(host).getNextStartedActivity().getDataString());

        first.findViewById(R.id.iv_share).performClick();
        // Opening the share popup dims the activity window to half alpha.
        assertEquals(0.5f, host.getWindow().getAttributes().alpha, 0f);
        // Reached by reflection, so renaming mSharePop or popupWindow breaks this test with
        // NoSuchFieldException.
        Object pop = field(host.getFragmentManager().findFragmentById(android.R.id.content), "mSharePop");
        View popView = ((android.widget.PopupWindow) field(pop, "popupWindow")).getContentView();
        popView.findViewById(R.id.ll_share_wechat_friend).performClick();
        Intent shared = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertEquals("如何领取新人红包", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the prefix, the title, a space and the same detail URL the item click
        // opens.
        assertEquals("好用户必看：如何领取新人红包 https://api.hry.example/tutorial/1.html", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainForTheSamePageWhenClicked() throws Exception {
        int asked = pagesAsked("1").size();
        RecyclerView list = showTutorials("1");
        // the next request goes without a category, which the server refuses
        Bundle args = host.getFragmentManager().findFragmentById(android.R.id.content).getArguments();
        args.putString("id", "");
        // 11 rows: page one's ten items plus the footer, now in its failed state.
        await(() -> list.getChildCount() == 11 && "加载失败，点击重试".equals(((TextView) list.getChildAt(10)).getText().toString()));
        // The category is restored before the retry, so the retried page goes out for category 1.
        // The failed request carried "", so pagesAsked drops it and the log still reads 1, 2, 3.
        args.putString("id", "1");
        list.getChildAt(10).performClick();
        await(() -> list.getChildCount() == 13 && "没有更多数据".equals(((TextView) list.getChildAt(12)).getText().toString()));
        assertEquals(List.of("1", "2", "3"), pagesAsked("1").subList(asked, asked + 3));
    }

    /**
     * getDeclaredField sees only fields declared on the exact runtime class, not inherited ones.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void shortListHasNoLoadMoreAndAnEmptyCategoryShowsTheEmptyView() throws Exception {
        int asked = pagesAsked("2").size();
        RecyclerView list = showTutorials("2");
        // Three rows and only page one asked: this short first page never triggers a second
        // request.
        await(() -> list.getChildCount() == 3);
        assertEquals(List.of("1"), pagesAsked("2").subList(asked, pagesAsked("2").size()));

        // A fresh activity, because the first one's content still holds the first fragment and
        // findViewById would return its list.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView empty = showTutorials("9");
        // With no data the adapter shows only its empty view, so one row.
        await(() -> empty.getChildCount() == 1);
        assertEquals("暂无数据", text(empty.getChildAt(0), R.id.tv_str));
    }

    private PayUtil payUtil() {
        return new PayUtil(host, new PayUtil.OnPayBackListener() {
            @Override
            public void paySuccess(String flag, String orderId) {
                paid.add(flag + " paid " + orderId);
            }

            @Override
            public void payFail(String flag) {
                paid.add(flag + " failed");
            }
        });
    }

    private void pay(String type, boolean isShow) throws InterruptedException {
        Map<String, String> params = new HashMap<>();
        params.put("pay_type", type);
        params.put("amount", "9.90");
        // isShow true makes payNow ask for confirmation first; see the qkb case.
        payUtil().payNow(params, type, PAY_URL, isShow);
        // until the answer is handled: paid, a confirm dialog, WeChat started or a message shown
        await(() -> !paid.isEmpty() || !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                || shadowOf(host).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void balanceAndCoinPaymentsGiveTheServersOrderId() throws Exception {
        pay("yue", false);
        // The actual entry is the assertion message, so a mismatch shows what was received.
        assertTrue(paid.get(0), paid.get(0).matches("yue paid HRY\\d+"));
        paid.clear();
        pay("qkb", true);
        // With isShow true nothing is paid until the dialog's positive button is clicked.
        assertTrue(paid.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> !paid.isEmpty());
        assertTrue(paid.get(0), paid.get(0).matches("qkb paid HRY\\d+"));
    }

    @Test
    public void alipayStaysUnpaidAndWechatGetsTheServersFields() throws Exception {
        pay("zfb", false);
        await(() -> !paid.isEmpty());
        // Alipay reports only payFail; the list holds exactly that one entry.
        assertEquals(List.of("zfb failed"), paid);

        paid.clear();
        pay("wx", false);
        Intent toWechat = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWechat.getPackage());
        assertEquals("wx0000000000hry", toWechat.getStringExtra("appId"));
        assertEquals("Sign=WXPay", toWechat.getStringExtra("packageValue"));
        assertTrue(toWechat.getStringExtra("prepayId").startsWith("wxHRY"));
        assertEquals(32, toWechat.getStringExtra("sign").length());
    }

    @Test
    public void refusedOrderShowsTheServersMessageAndPaysNothing() throws Exception {
        pay("card", false);
        // A refused order shows the server's message as a toast and calls neither listener method.
        assertEquals("不支持的支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isEmpty());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void clipboardAndProgressHelpers() {
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        CopyUtil.CopyString(host, "HRY-INVITE-8", "invite");
        assertEquals("HRY-INVITE-8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        CopyUtil.CleanString(host);
        // CleanString leaves an empty text clip in place rather than no clip.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        ProgressBar bar = new ProgressBar(host, null, android.R.attr.progressBarStyleHorizontal);
        NativeProgressBarUtil.setProgressBar(bar, 6f, 0xFFEEEEEE, 0xFFE53935, true, 40);
        assertEquals(40, bar.getProgress());
        // Two layers: the background and the progress fill.
        assertEquals(2, ((LayerDrawable) bar.getProgressDrawable()).getNumberOfLayers());
        NativeProgressBarUtil.setProgress(host, bar, 6f, 0xFF222222, 0xFF43A047, 200, 50);
        assertEquals(200, bar.getMax());
        assertEquals(50, bar.getProgress());
        GradientDrawable background = (GradientDrawable) ((LayerDrawable) bar.getProgressDrawable())
                .findDrawableByLayerId(android.R.id.background);
        // setProgress rebuilds the drawable, so the background takes the new colour, not the one
        // set before.
        assertEquals(0xFF222222, background.getColor().getDefaultColor());
    }
}
