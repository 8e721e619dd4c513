/*
 * Stand-in for the hry app's API server (api.hry.example): tutorials paged from
 * stubs/data/tutorials.json, and orders whose pay data it makes for the asked pay type.
 * Part of stubserver.StubServer, which keeps every request.
 */
package stubserver;

import com.sh.sdk.shareinstall.autologin.business.util.SignUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

final class HryEndpoints {
    private static final int PAGE_SIZE = 10;
    private static final AtomicInteger ORDERS = new AtomicInteger();

    private HryEndpoints() {
    }

    static void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("/api/tutorial", HryEndpoints::tutorials);
        handlers.put("/api/pay", HryEndpoints::pay);
    }

    private static String fail(String msg) throws Exception {
        return new JSONObject().put("success", "0").put("msg", msg).toString();
    }

    private static String ok(Object data) throws Exception {
        return new JSONObject().put("success", "1").put("msg", "").put("data", data).toString();
    }

    /** Page p (ten a page) of the tutorials of category cid; an empty page past the end. */
    private static String tutorials(StubServer.Request request) throws Exception {
        String cid = request.params.get("cid");
        if (cid == null || cid.isEmpty()) {
            return fail("缺少分类");
        }
        JSONArray all = new JSONObject(StubServer.data("tutorials.json")).optJSONArray(cid);
        int page = Integer.parseInt(request.params.getOrDefault("p", "1"));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; all != null && i < all.length() && data.length() < PAGE_SIZE; i++) {
            data.put(all.get(i));
        }
        return ok(data);
    }

    /** A new order for pay_type: its id (yue, qkb), the Alipay order string (zfb), or WeChat's pay fields (wx). */
    private static String pay(StubServer.Request request) throws Exception {
        String type = request.params.getOrDefault("pay_type", "");
        String orderId = "HRY" + System.currentTimeMillis() + ORDERS.incrementAndGet();
        String amount = request.params.getOrDefault("amount", "0.00");
        switch (type) {
            case "yue":
            case "qkb":
                return ok(new JSONObject().put("orderId", orderId));
            case "zfb":
                String order = "out_trade_no=" + orderId + "&total_amount=" + amount + "&subject=hry";
                return ok(new JSONObject().put("code", order + "&sign=" + SignUtil.md5(order)));
            case "wx":
                Map<String, String> fields = new TreeMap<>();
                fields.put("appid", "wx0000000000hry");
                fields.put("partnerid", "1900000109");
                fields.put("prepayid", "wx" + orderId);
                fields.put("package", "Sign=WXPay");
                fields.put("noncestr", Long.toHexString(System.nanoTime()));
                fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                JSONObject data = new JSONObject(fields).put("sign", SignUtil.sign(fields));
                return ok(data);
            default:
                return fail("不支持的支付方式");
        }
    }
}
