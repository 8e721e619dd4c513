/*
 * Stand-in for the lock-screen news servers: the news API (pages stubs/data/news.json) and the ad
 * service, a plain stand-in (serves stubs/data/ads.json, in turn, with report URLs back to itself).
 * Part of stubserver.StubServer, which keeps every request, the ad report hits among them.
 */
package stubserver;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class NewsEndpoints {
    private static final int PAGE_SIZE = 10;
    static final String REPORT = "https://adsbrefrigerator.tt.cn/export/report";

    private NewsEndpoints() {
    }

    static void register(Map<String, StubServer.Handler> handlers) {
        handlers.put("/NewsCenter/locksc", NewsEndpoints::news);
        handlers.put("/export/VSqqAf.api", NewsEndpoints::ads);
        handlers.put("/export/report", r -> "{\"code\":0}");
    }

    /**
     * A page of news: after the item whose key is startkey when one is sent, else page pgnum.
     * endkey is the page's last key, newkey the newest key; past the end or an unknown startkey is an error.
     */
    private static String news(StubServer.Request request) throws Exception {
        JSONArray all = new JSONArray(StubServer.data("news.json"));
        String startKey = request.params.get("startkey");
        int from;
        if (startKey != null && !startKey.isEmpty()) {
            from = -1;
            for (int i = 0; i < all.length(); i++) {
                if (startKey.equals(all.getJSONObject(i).getString("rowkey"))) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                throw new StubServer.HttpError(400, "{\"msg\":\"unknown startkey\"}");
            }
        } else {
            from = (Integer.parseInt(request.params.getOrDefault("pgnum", "1")) - 1) * PAGE_SIZE;
        }
        JSONArray page = new JSONArray();
        for (int i = Math.max(from, 0); i < all.length() && page.length() < PAGE_SIZE; i++) {
            page.put(all.getJSONObject(i));
        }
        if (page.length() == 0) {
            throw new StubServer.HttpError(404, "{\"msg\":\"no more news\"}");
        }
        return new JSONObject().put("data", page)
                .put("endkey", page.getJSONObject(page.length() - 1).getString("rowkey"))
                .put("newkey", all.getJSONObject(0).getString("rowkey")).toString();
    }

    /** mCount ads of the asked style, continuing where the passBack says the last answer stopped. */
    private static String ads(StubServer.Request request) throws Exception {
        JSONArray all = new JSONArray(StubServer.data("ads.json"));
        String passBack = request.params.getOrDefault("passBack", "");
        int offset = passBack.startsWith("offset:") ? Integer.parseInt(passBack.substring(7)) : 0;
        int count = Integer.parseInt(request.params.getOrDefault("mCount", "1"));
        JSONArray data = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONObject ad = new JSONObject(all.getJSONObject((offset + i) % all.length()).toString());
            ad.put("mStyle", request.params.getOrDefault("mStyle", "003"));
            for (String event : new String[]{"show", "inView", "click", "startDown", "endDown", "finish"}) {
                ad.put(event + "Report", new JSONArray().put(REPORT + "?event=" + event + "&ad=" + ad.getString("id")
                        + "&pageNum=___pageNum___&pageIndex=___pageIndex___"));
            }
            data.put(ad);
        }
        return new JSONObject().put("data", data).put("passBack", "offset:" + (offset + count)).toString();
    }
}
