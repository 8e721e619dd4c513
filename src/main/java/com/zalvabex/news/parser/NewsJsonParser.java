/*
 * Turns JSON responses into News and Ads beans. Each parser reads the top-level data array and
 * builds one bean per entry with org.json opt getters. Missing keys therefore become empty
 * strings, 0 for image sizes, or unset lists instead of errors. parseNews also gives each item a
 * display type, its page number and its index in the array. parseAds fills report URL lists
 * through parseStringList and drops ads that carry video. Both return a list that is never null,
 * and on a parse error they keep the items already added.
 */
package com.zalvabex.news.parser;

import com.zalvabex.news.bean.Ads;
import com.zalvabex.news.bean.News;
import com.zalvabex.news.bean.Pic;
import com.zalvabex.news.bean.Video;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJsonParser {

    /**
     * Returns an empty list for an empty response, a body without a data array, or an empty array.
     * Malformed JSON is logged and also yields an empty list.
     */
    public static ArrayList<News> parseNews(String response, String pageNum) {
        ArrayList<News> newsArrayList = new ArrayList<News>();
        if (CallbackGuard.isEmpty(response)) {
            return newsArrayList;
        }
        try {
            JSONObject object = new JSONObject(response);
            JSONArray newsArray = object.optJSONArray("data");
            if (newsArray == null || newsArray.length() == 0) {
                return newsArrayList;
            }
            int len = newsArray.length();
            for (int i = 0; i < len; i++) {
                // getJSONObject throws when an entry is not an object, which ends the loop there:
                // earlier items are returned and the rest are lost.
                JSONObject aRecord = newsArray.getJSONObject(i);
                News news = new News();
                news.setBatchid(aRecord.optString("batchid"));
                news.setAppurl(aRecord.optString("appurl"));
                news.setBigpic(aRecord.optString("bigpic"));
                news.setComment_count(aRecord.optString("comment_count"));
                news.setDate(aRecord.optString("date"));
                news.setDesc(aRecord.optString("desc"));
                news.setDfh_headpic(aRecord.optString("dfh_headpic"));
                news.setDfh_nickname(aRecord.optString("dfh_nickname"));
                news.setDfh_uid(aRecord.optString("dfh_uid"));
                news.setFilesize(aRecord.optString("filesize"));
                news.setHiddendate(aRecord.optString("hiddendate"));
                news.setHotnews(aRecord.optString("hotnews"));
                news.setIsJian(aRecord.optString("isJian"));
                news.setIsactivity(aRecord.optString("isactivity"));
                news.setIsliveshow(aRecord.optString("isliveshow"));
                news.setIspol(aRecord.optString("ispol"));
                news.setIsoriginal(aRecord.optString("isoriginal"));
                news.setIssptopic(aRecord.optString("issptopic"));
                news.setIstuji(aRecord.optString("istuji"));
                news.setIsvideo(aRecord.optString("isvideo"));

                // Read only when present and non-empty; otherwise lbimg stays unset rather than
                // becoming an empty list. Each picture uses the imgwidth, imgheight and src keys.
                JSONArray lbimgArray = aRecord.optJSONArray("lbimg");
                if (lbimgArray != null && lbimgArray.length() > 0) {
                    ArrayList<Pic> findList = new ArrayList<Pic>();
                    int arrayCount = lbimgArray.length();
                    for (int j = 0; j < arrayCount; j++) {
                        JSONObject jsonPic = lbimgArray.getJSONObject(j);
                        Pic pic = new Pic();
                        pic.setImgwidth(jsonPic.optInt("imgwidth"));
                        pic.setImgheight(jsonPic.optInt("imgheight"));
                        pic.setSrc(jsonPic.optString("src"));
                        findList.add(pic);
                    }
                    news.setLbimg(findList);
                }
                // Same shape as lbimg; the number of mini images decides the display type below.
                JSONArray miniimgArray = aRecord.optJSONArray("miniimg");
                if (miniimgArray != null && miniimgArray.length() > 0) {
                    ArrayList<Pic> findList = new ArrayList<Pic>();
                    int arrayCount = miniimgArray.length();
                    for (int j = 0; j < arrayCount; j++) {
                        JSONObject jsonPic = miniimgArray.getJSONObject(j);
                        Pic pic = new Pic();
                        pic.setImgwidth(jsonPic.optInt("imgwidth"));
                        pic.setImgheight(jsonPic.optInt("imgheight"));
                        pic.setSrc(jsonPic.optString("src"));
                        findList.add(pic);
                    }
                    news.setMiniimg(findList);
                }
                news.setMiniimg_size(aRecord.optString("miniimg_size"));
                news.setPicnums(aRecord.optString("picnums"));
                news.setPraisecnt(aRecord.optString("praisecnt"));
                news.setTramplecnt(aRecord.optString("tramplecnt"));
                news.setPreload(aRecord.optString("preload"));
                news.setQuality(aRecord.optString("quality"));
                news.setRecommendtype(aRecord.optString("recommendtype"));
                news.setRecommendurl(aRecord.optString("recommendurl"));
                news.setSource(aRecord.optString("source"));
                news.setType(aRecord.optString("type"));
                news.setSubtype(aRecord.optString("subtype"));
                news.setSuptop(aRecord.optString("suptop"));
                news.setTitledisplay(aRecord.optString("titledisplay"));
                news.setTopic(aRecord.optString("topic"));
                news.setUrl(aRecord.optString("url"));
                news.setUrlfrom(aRecord.optString("urlfrom"));
                news.setUrlpv(aRecord.optString("urlpv"));
                news.setVideo_link(aRecord.optString("video_link"));
                news.setVideoalltime(aRecord.optString("videoalltime"));
                news.setVideonews(aRecord.optString("videonews"));
                news.setShareurl(aRecord.optString("shareurl"));
                news.setCprurl(aRecord.optString("cprurl"));

                // Type 1 wins when bigpic or isvideo is exactly "1", or when any video link
                // exists. Type 0 needs exactly one mini image. Everything else, including no
                // images or three, is type 2. For example, isvideo "0" with no video_link and one
                // mini image gives 0.
                if ("1".equals(news.getBigpic()) || "1".equals(news.getIsvideo()) || !CallbackGuard.isEmpty(news.getVideo_link())) {
                    news.setDisplayType(1);
                } else if (!CallbackGuard.isEmptyList(news.getMiniimg()) && news.getMiniimg().size() == 1) {
                    news.setDisplayType(0);
                } else {
                    news.setDisplayType(2);
                }
                // Every item gets the same pageNum. idx is the record's position in data as text,
                // so the third record gets "2".
                news.setPgnum(pageNum);
                news.setIdx(i + "");

                newsArrayList.add(news);
            }
        } catch (Exception e) {
            AppLogger.log(e.getMessage());
        }
        return newsArrayList;
    }

    /**
     * Returns an empty list for an empty response or a missing or empty data array.
     */
    public static ArrayList<Ads> parseAds(String response) {
        ArrayList<Ads> list = new ArrayList<Ads>();
        if (CallbackGuard.isEmpty(response)) {
            return list;
        }
        try {
            JSONObject root = new JSONObject(response);
            JSONArray array = root.optJSONArray("data");
            if (CallbackGuard.isNull(array) || array.length() <= 0) {
                return list;
            }
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for a non-object entry, which is skipped, so one bad
                // entry does not end the loop as it does in parseNews.
                JSONObject object = array.optJSONObject(i);
                if (CallbackGuard.isNull(object)) {
                    continue;
                }
                Ads ads = new Ads();
                // Report URL lists come from parseStringList, which gives null rather than an
                // empty list when the key is absent or its array is empty.
                ads.setClickReport(parseStringList(object.optJSONArray("clickReport")));
                ads.setComments(object.optString("comments"));
                ads.setDeepLink(object.optString("deepLink"));
                ads.setDownLink(object.optString("downLink"));
                ads.setEndDownReport(parseStringList(object.optJSONArray("endDownReport")));
                ads.setFinishReport(parseStringList(object.optJSONArray("finishReport")));
                ads.setIconUrl(object.optString("iconUrl"));
                // Ad images use the height and width keys, not the imgheight and imgwidth keys
                // used for news pictures.
                JSONArray imageMArray = object.optJSONArray("imageMaterial");
                if (!CallbackGuard.isNull(imageMArray) && imageMArray.length() > 0) {
                    List<Pic> imageList = new ArrayList<Pic>();
                    for (int j = 0; j < imageMArray.length(); j++) {
                        JSONObject arrayObject = imageMArray.optJSONObject(j);
                        if (CallbackGuard.isNull(arrayObject)) {
                            continue;
                        }
                        Pic pic = new Pic();
                        pic.setImgheight(arrayObject.optInt("height"));
                        pic.setImgwidth(arrayObject.optInt("width"));
                        pic.setSrc(arrayObject.optString("src"));
                        imageList.add(pic);
                    }
                    // An array holding only non-object entries still sets an empty list here. An
                    // absent or empty array leaves the field unset.
                    ads.setImageMaterial(imageList);
                }
                ads.setInViewReport(parseStringList(object.optJSONArray("inViewReport")));
                ads.setLandingLink(object.optString("landingLink"));
                ads.setmStyle(object.optString("mStyle"));
                // mType stays a string; NewsPresenter compares it with "0", "1" and "2" to choose
                // the click action.
                ads.setmType(object.optString("mType"));
                ads.setRating(object.optString("rating"));
                ads.setShowReport(parseStringList(object.optJSONArray("showReport")));
                ads.setSource(object.optString("source"));
                ads.setStartDownReport(parseStringList(object.optJSONArray("startDownReport")));
                ads.setSubTitle(object.optString("subTitle"));
                ads.setTitle(object.optString("title"));
                JSONArray videoMArray = object.optJSONArray("videoMaterial");
                // Non-object entries are skipped, so a videoMaterial array holding only such
                // entries yields an empty list and the ad is still kept below.
                if (!CallbackGuard.isNull(videoMArray) && videoMArray.length() > 0) {
                    List<Video> videoList = new ArrayList<Video>();
                    for (int j = 0; j < videoMArray.length(); j++) {
                        JSONObject arrayObject = videoMArray.optJSONObject(j);
                        if (CallbackGuard.isNull(arrayObject)) {
                            continue;
                        } else {
                            Video v = new Video();
                            v.setVideoLink(arrayObject.optString("videoLink"));
                            v.setVideoTime(arrayObject.optString("videoTime"));
                            videoList.add(v);
                        }
                    }
                    ads.setVideoMaterial(videoList);
                }
                // only ads without video material are kept
                if (CallbackGuard.isEmptyList(ads.getVideoMaterial())) {
                    list.add(ads);
                }
            }
        } catch (Exception e) {
            AppLogger.log(e.getMessage());
        }
        return list;
    }

    /**
     * Returns null for a null or empty array; otherwise returns a list of the non-empty strings.
     * If getString throws partway, the strings read before it are kept.
     */
    private static List<String> parseStringList(JSONArray array) {
        if (!CallbackGuard.isNull(array) && array.length() > 0) {
            List<String> list = new ArrayList<String>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    String url = array.getString(i);
                    // Empty strings are dropped, so an array of only empty strings yields an empty
                    // list, not null.
                    if (!CallbackGuard.isEmpty(url)) {
                        list.add(url);
                    }
                }
            } catch (JSONException e) {
                AppLogger.log(e.getMessage());
            }
            return list;
        }
        return null;
    }
}
