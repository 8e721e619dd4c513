package com.talvonex.hry.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求：表单 POST，结果交给 NetAccess.NetAccessListener，可显示加载框
 */
public class MQuery {
    /**
     * One queue per process, built from the application context so it does not hold an activity.
     */
    private static RequestQueue queue;
    private final Activity activity;

    public MQuery(Activity activity) {
        this.activity = activity;
    }

    public RequestBuilder request() {
        return new RequestBuilder();
    }

    /**
     * 应用共用的请求队列
     */
    public static synchronized RequestQueue queue(Context context) {
        // synchronized, so concurrent first calls still create only one queue.
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    public class RequestBuilder {
        private final Map<String, String> params = new HashMap<>();
        /**
         * Passed back to the listener unchanged so one listener can tell its requests apart.
         * Defaults to "".
         */
        private String flag = "";
        private boolean showDialog;

        /**
         * Merges into the existing map. A key given twice keeps the later value, and null adds
         * nothing.
         */
        public RequestBuilder setParams(Map<String, String> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder setFlag(String flag) {
            this.flag = flag;
            return this;
        }

        public RequestBuilder showDialog(boolean showDialog) {
            this.showDialog = showDialog;
            return this;
        }

        public void byPost(String url, final NetAccess.NetAccessListener listener) {
            // Shown before the request is queued. Both outcomes dismiss it before calling the
            // listener.
            final ProgressDialog dialog = showDialog ? ProgressDialog.show(activity, null, "加载中...") : null;
            StringRequest request = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            dismiss(dialog);
                            listener.onAccessComplete(true, response, null, flag);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismiss(dialog);
                            listener.onAccessComplete(false, null, error, flag);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley reads this map when it builds the body on its own thread, so the map
                    // must not change after byPost.
                    return params;
                }
            };
            queue(activity).add(request);
        }

        private void dismiss(ProgressDialog dialog) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
