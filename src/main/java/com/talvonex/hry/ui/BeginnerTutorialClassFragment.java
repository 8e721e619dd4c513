/*
 * Shows one category of beginner tutorials as a paged list fetched by POST, and lets each row open
 * its target or be shared. initData requests page 1, using the category id from the fragment
 * arguments under "id". onAccessComplete parses the reply's data array and either replaces the
 * adapter's list or appends to it, chosen by the request flag. Scrolling to the end calls
 * onLoadMoreRequested, which asks for the next page. A row's share icon copies that row's share
 * fields into the fragment and opens a popup whose buttons route through onClick to shareMethod,
 * which reads those fields back.
 */
package com.talvonex.hry.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.hry.R;
import com.talvonex.hry.dao.BaseFragment;
import com.talvonex.hry.enty.BeginnerTutorial;
import com.talvonex.hry.network.NetAccess;
import com.talvonex.hry.network.NetResult;
import com.talvonex.hry.network.Urls;
import com.talvonex.hry.utils.ImageUtils;
import com.talvonex.hry.utils.JumpMethod;
import com.talvonex.hry.utils.PopupWindowUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeginnerTutorialClassFragment extends BaseFragment implements
        View.OnClickListener, NetAccess.NetAccessListener,BaseQuickAdapter.RequestLoadMoreListener  {
    private TutorialAdapter mTutorialAdapter;
    /**
     * Backing list handed to the adapter in initView; the first reply replaces it with the parsed
     * list, which the adapter then holds.
     */
    private List<BeginnerTutorial> mBeginnerTutorialList = new ArrayList<>();
    /**
     * Page last requested, starting at 1. A fresh load resets it to 1, and a failed load-more
     * moves it back so a retry asks for the same page.
     */
    private int mPage = 1;
    private PopupWindowUtils mSharePop;
    private View mView;
    private RecyclerView mRvTutorial;
    /**
     * Share fields filled by a row's share click and read by shareMethod; they stay null until
     * some row's share icon is tapped.
     */
    private String mImageUrl;
    private String mShareTitle;
    private String mShareContent;
    private String mShareUrl;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_beginner_tutorial,null);
        return mView;
    }

    /**
     * The reply handler uses mTutorialAdapter and mRvTutorial, so initView must have run before
     * the response arrives.
     */
    @Override
    public void initData() {
       fetchTutorialInfo(false);
    }

    @Override
    public void initView() {
        mRvTutorial = mView.findViewById(R.id.rv_tutorial);
        mRvTutorial.setLayoutManager(new LinearLayoutManager(getActivity()));
        mTutorialAdapter = new TutorialAdapter(R.layout.item_beginner_tutorial, mBeginnerTutorialList);
        mRvTutorial.setAdapter(mTutorialAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_wechat_friend://微信好友
                shareMethod(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_share_wechat_circle://微信朋友圈
                shareMethod(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_share_qq://QQ
                shareMethod(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_share_sina://新浪微博
                shareMethod(SHARE_MEDIA.SINA);
                break;
        }
    }

    /**
     * Sends p (the page) and cid (the category id), and tags the request so onAccessComplete can
     * tell a fresh load from an append. For example, after pages 1 and 2, more=true sends p=3 with
     * flag more_tutorial, while more=false sends p=1 with flag tutorial.
     */
    private void fetchTutorialInfo(boolean more){
        if (more) {
            mPage ++;
        }else {
            mPage = 1;
        }
        Map<String,String> p = new HashMap<>();
        p.put("p", String.valueOf(mPage));
        // Needs the fragment to have been created with arguments holding "id"; the id is read
        // twice, once for the log and once for cid.
        Logger.wtf("id: "+getArguments().getString("id"));

        p.put("cid", getArguments().getString("id"));
        mQuery.request().setParams(p).setFlag(more ? "more_tutorial" : "tutorial")
                .showDialog(true).byPost(Urls.BEGINNER_TUTORIAL, this);
    }

    @Override
    public void onAccessComplete(boolean isSuccess, String result, VolleyError error, String flag) {
        // Only a reply that NetResult accepts is parsed. A failed load-more rolls the page back
        // and puts the adapter in its failed state, while a failed first load changes nothing.
        if(NetResult.isSuccess(getActivity(),isSuccess,result,error)){
            JSONObject jo = JSON.parseObject(result);
            if (flag.equals("tutorial")) {
                JSONArray data = jo.getJSONArray("data");
                // Replaces rather than appends, so a repeated fresh load resets the list to page
                // 1.
                mBeginnerTutorialList = JSON.parseArray(data.toJSONString(), BeginnerTutorial.class);
                mTutorialAdapter.setNewData(mBeginnerTutorialList);
                // A new empty view is inflated on every fresh load and handed to the adapter after
                // the data is set.
                View emptyView = View.inflate(getActivity(), R.layout.empty_early_detail, null);
                TextView tvStr = emptyView.findViewById(R.id.tv_str);
                tvStr.setText("暂无数据");
                mTutorialAdapter.setEmptyView(emptyView);
                // Paging is switched on only when the first page holds at least 10 rows; with,
                // say, 7 rows no load-more is ever requested.
                if (data.size() >= 10) {
                    mTutorialAdapter.setOnLoadMoreListener(this,mRvTutorial);
                }
            }
            if (flag.equals("more_tutorial")) {
                JSONArray data = jo.getJSONArray("data");
                mTutorialAdapter.addData(JSON.parseArray(data.toJSONString(), BeginnerTutorial.class));
                // Only an empty page ends paging. A short non-empty page, such as 4 rows, leaves
                // load-more active, so one more request is made before the end is known.
                if (data.size() == 0) {
                    mTutorialAdapter.loadMoreEnd();
                }else {
                    mTutorialAdapter.loadMoreComplete();
                }
            }
        } else if (flag.equals("more_tutorial")) {
            // Undoes the increment from fetchTutorialInfo(true): a failed request for page 3
            // leaves mPage at 2, so the retry asks for 3 again.
            mPage--;
            mTutorialAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        fetchTutorialInfo(true);
    }

    /**
     * Builds the popup once, with its content and save-image rows hidden and the four share rows
     * wired to this fragment's onClick. Later calls only reapply 0.5 window alpha and the
     * dim-behind flag before showing it again at the bottom, anchored on ll_tutorial.
     */
    private void showSharePop() {
        if (mSharePop == null) {
            View view = View.inflate(getActivity(), R.layout.pop_circle_share, null);
            view.findViewById(R.id.tv_content).setVisibility(View.GONE);
            view.findViewById(R.id.ll_save_img).setVisibility(View.GONE);
            view.findViewById(R.id.ll_share_wechat_friend).setOnClickListener(this);
            view.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(this);
            view.findViewById(R.id.ll_share_qq).setOnClickListener(this);
            view.findViewById(R.id.ll_share_sina).setOnClickListener(this);
            mSharePop = new PopupWindowUtils(getActivity(),view, 0.5f);
            mSharePop.setAnimationStyle(R.style.pop_style);
        } else {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }
        mSharePop.showAtLocation(mView.findViewById(R.id.ll_tutorial), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends a web link with the stored title, description and thumbnail to the chosen platform; a
     * row's share click must have filled the four share fields first.
     */
    public void shareMethod(SHARE_MEDIA platform) {
        UMImage img = new UMImage(getActivity(), mImageUrl);
        UMWeb web = new UMWeb(mShareUrl);
        web.setTitle(mShareTitle);
        web.setDescription(mShareContent);
        web.setThumb(img);
        new ShareAction(getActivity()).setPlatform(platform).setCallback(umShareListener)
                .withMedia(web).withText(mShareContent).share();
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Closes a share popup that is still showing when the fragment comes back to the
        // foreground.
        dismissSharePop();
    }

    private void dismissSharePop() {
       if (mSharePop != null && mSharePop.isShowing()){
           mSharePop.dismiss();
       }
    }

    /**
     * Binds one tutorial per row and, through its click handlers, reaches back into the fragment's
     * share fields and popup.
     */
    private class TutorialAdapter extends BaseQuickAdapter<BeginnerTutorial,BaseViewHolder> {

        TutorialAdapter(@LayoutRes int layoutResId, @Nullable List<BeginnerTutorial> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert( BaseViewHolder helper, final BeginnerTutorial item) {
            helper.setText(R.id.tv_time, item.getTime());
            helper.setText(R.id.tv_describe,item.getName());
            // The color comes without its hash, so "ff6600" becomes "#ff6600"; Color.parseColor
            // throws IllegalArgumentException if the result is not a valid color.
            helper.setTextColor(R.id.tv_describe, Color.parseColor("#"+item.getFont_color()));
            ImageUtils.setImage(getActivity(), item.getImg(), helper.getView(R.id.iv_tutorial));
            helper.getView(R.id.iv_share)
                    .setVisibility(item.getIs_show_share().equals("1") ? View.VISIBLE : View.GONE);
            helper.getView(R.id.ll_tutorial).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's fields to JumpMethod to open its target; the argument
                    // before getJsonInfo is always null here.
                    JumpMethod.jump(getActivity(), item.getView_type(),
                            item.getIs_need_login(), item.getSkipUIIdentifier(),
                            item.getUrl(), item.getName(), item.getGoodslist_img(),
                            item.getGoodslist_str(), item.getShop_type(), item.getFnuo_id(),
                            item.getStart_price(), item.getEnd_price(), item.getCommission(),
                            item.getGoods_sales(), item.getKeyword(), item.getGoods_type_name(),
                            item.getShow_type_str(), null, item.getJsonInfo());
                }
            });
            helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing this row's share data in fragment fields is what lets the shared
                    // popup buttons share this particular row.
                    mImageUrl = item.getShare_img();
                    mShareTitle = item.getShare_title();
                    mShareContent = item.getShare_content();
                    mShareUrl = item.getUrl();
                    showSharePop();
                }
            });
        }
    }
}
