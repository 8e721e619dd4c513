/*
 * Stand-in for the ShareInstall SDK's servers (config, share-page visits and install matching, the
 * statistics and task servers, the one-key login's carrier app ids and dot reports). Part of stubserver.StubServer: it answers from the fields it is sent
 * and from stubs/data/appkeys.json and tasks.json; what each address received is kept by StubServer.
 */
package stubserver;

import com.sh.sdk.shareinstall.autologin.business.util.SignUtil;
import com.sh.sdk.shareinstall.business.util.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class ShareInstallEndpoints {
    private static final long TWO_HOURS = 2 * 60 * 60 * 1000L;
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private ShareInstallEndpoints() {
    }

    static void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("/signal/config", ShareInstallEndpoints::config);
        handlers.put("/signal/webinfo", ShareInstallEndpoints::webInfoPage);
        handlers.put("/signal/visit", r -> ok());
        handlers.put("/signal/install", ShareInstallEndpoints::installMatch);
        handlers.put("/hike/excepush", ShareInstallEndpoints::tasks);
        handlers.put("/unifiedlogin/appinfo", ShareInstallEndpoints::loginApps);
        handlers.put("/log/dot", r -> ok());
        for (String path : new String[]{"/shareinstall_log/si", "/shareinstall_log/task", "/shareinstall_log/noticeup",
                "/app_log/install", "/app_log/active", "/app_log/register", "/app_logs_act/activity",
                "/sdkinfoscollection/startover"}) {
            handlers.put(path, r -> ok());
        }
    }

    private static String ok() {
        return "{\"code\":0}";
    }

    /** Cloud config for a known AppKey (a token kept per AppKey and device), encoded as the SDK reads it. */
    private static String config(StubServer.Request request) throws Exception {
        String appKey = request.params.get("appkey");
        JSONObject app = appKey == null ? null : new JSONObject(StubServer.data("appkeys.json")).optJSONObject(appKey);
        if (app == null) {
            return "{\"code\":403,\"msg\":\"unknown appkey\"}";
        }
        String token = TOKENS.computeIfAbsent(appKey + "/" + request.params.get("deviceid"),
                k -> UUID.randomUUID().toString().replace("-", ""));
        JSONObject data = new JSONObject().put("token", token)
                .put("channel", app.optString("channel")).put("status", app.optInt("status"));
        String answer = new JSONObject().put("code", 0).put("data", data).toString();
        return new JSONObject().put("RQXGIr", Codec.encode(answer)).toString();
    }

    /** The page GetWebGLInfo opens: its script reports WebGL info and the IP this server saw. */
    private static String webInfoPage(StubServer.Request request) throws Exception {
        return StubServer.data("webinfo.html").replace("${ip}", request.params.get("remote_ip"));
    }

    /** Params of the latest share-page visit with the same AppKey, IP and user agent, within two hours. */
    private static String installMatch(StubServer.Request request) throws Exception {
        List<Map<String, String>> visits = new ArrayList<>(StubServer.received("/signal/visit"));
        long now = System.currentTimeMillis();
        String params = "";
        for (Map<String, String> visit : visits) {
            boolean same = eq(visit, request.params, "appkey") && eq(visit, request.params, "ip")
                    && eq(visit, request.params, "ua");
            if (same && now - Long.parseLong(visit.get("received_at")) <= TWO_HOURS) {
                params = visit.get("params");
            }
        }
        return new JSONObject().put("code", 0).put("params", params).toString();
    }

    private static boolean eq(Map<String, String> a, Map<String, String> b, String key) {
        return a.get(key) != null && a.get(key).equals(b.get(key));
    }

    /** The carriers' app ids for a known AppKey (stubs/data/loginapps.json), when signed as SignUtil signs. */
    private static String loginApps(StubServer.Request request) throws Exception {
        Map<String, String> signed = new TreeMap<>(request.params);
        signed.remove("remote_ip");
        String sign = signed.remove("sign");
        if (sign == null || !sign.equals(SignUtil.sign(signed))) {
            return "{\"code\":401,\"msg\":\"bad sign\"}";
        }
        JSONObject apps = new JSONObject(StubServer.data("loginapps.json")).optJSONObject(signed.get("app_key"));
        if (apps == null) {
            return "{\"code\":403,\"msg\":\"unknown appkey\"}";
        }
        return new JSONObject().put("code", 0).put("data", apps).toString();
    }

    /** Today's task config for the AppKey, from stubs/data/tasks.json. */
    private static String tasks(StubServer.Request request) throws Exception {
        JSONObject task = new JSONObject(StubServer.data("tasks.json")).optJSONObject(request.params.get("app_key"));
        if (task == null) {
            return "{\"code\":404,\"msg\":\"no task for this appkey\"}";
        }
        return new JSONObject().put("code", 200).put("data", task).toString();
    }
}
