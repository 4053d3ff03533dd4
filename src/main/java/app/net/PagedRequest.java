/*
 * Loads a list page by page from a POST endpoint and decodes each page into items of the
 * subclass's type argument. request() adds userId, size and a 1-based page to the shared params,
 * encodes them into one "param" field and sends them with this object as both callback and tag.
 * parseNetworkResponse parses on the network thread, advances page and sets noMoreData, then posts
 * onDataLoaded or onStatusError to OkHttpUtils' delivery executor. onAfter then notifies the
 * listener and clears loading. setApi must be called before any load.
 */
package app.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gxguoding.encounter.base.AppManager;
import com.gxguoding.encounter.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.ParamEncoder;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 列表数据分页请求
 */

public abstract class PagedRequest<T> extends Callback<BaseResponse> {

    private int page = 0;
    private int pageSize = 10;
    private boolean noMoreData;
    private boolean loading;
    private PageListener listener;
    private Map<String, Object> params = new HashMap<>();
    private String apiUrl;
    private Type itemType;
    private boolean refreshing;

    public PagedRequest() {
        // This works only when the direct subclass fixes T, as in new PagedRequest<User>(){}. A
        // raw or still-generic subclass fails here with a ClassCastException.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        itemType = pt.getActualTypeArguments()[0];
    }

    public void cancel() {
        OkHttpUtils.getInstance().cancelTag(this);
        // Clearing loading here lets a refresh() right after cancel go through.
        loading = false;
    }

    public void refresh() {
        // Only refresh is blocked while a request is in flight; load() has no such guard.
        if (isLoading()) return;
        page = 0;
        request();
    }

    public void load() {
        request();
    }

    protected void request() {
        // page counts the pages already loaded, so page 0 marks this as a refresh. That flag is
        // then sent as page 1.
        refreshing = page == 0;
        if (TextUtils.isEmpty(apiUrl)) {
            throw new NullPointerException("api is null, please set api first!");
        }
        loading = true;
        // params persists across requests, so values from addParam stay in every later call.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("size", pageSize);
        params.put("page", page + 1);
        OkHttpUtils.post()
                .url(apiUrl)
                .addParams("param", ParamEncoder.encode(params))
                .tag(this)
                .build()
                .execute(this);
    }

    @Override
    public void onResponse(BaseResponse response, int id) {

    }

    @Override
    public BaseResponse parseNetworkResponse(Response response, int id) throws Exception {
        // Any "(null)" text is removed from the body before JSON parsing.
        String responseStr = response.body().string().replace("(null)", "");
        final BaseResponse<String> result = JSON.parseObject(responseStr, new TypeReference<BaseResponse<String>>() {
        });
        // Status other than 1, or a missing m_object, goes to onStatusError. An unparseable body
        // (a null result) reports status 0.
        if (isEmptyResponse(result)) {
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    if (result != null)
                        onStatusError(result.m_istatus, result.m_strMessage);
                    else
                        onStatusError(0, "数据出错");
                }
            });
        } else {
            final List<T> items = new ArrayList<>();
            // the payload is either a bare array or an object holding the array under "data"
            if (result.m_object.startsWith("[")) {
                JSONArray jsonArray = JSON.parseArray(result.m_object);
                for (Object o : jsonArray) {
                    T item = JSON.parseObject(o.toString(), itemType);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } else {
                JSONObject o = JSON.parseObject(result.m_object);
                JSONArray jsonArray = o.getJSONArray("data");
                for (Object jo : jsonArray) {
                    T item = JSON.parseObject(jo.toString(), itemType);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            // With pageSize 10, 10 items gives page+1 and more data. 4 items gives page+1 and
            // noMoreData. 0 items leaves page as is and sets noMoreData, so the next load asks for
            // the same page again.
            if (items.size() > 0) {
                page++;
            }
            noMoreData = items.size() < pageSize;
            OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
                @Override
                public void run() {
                    onDataLoaded(items, refreshing);
                }
            });
        }
        // The returned result goes to onResponse, which does nothing; all handling has already
        // been posted above.
        return result;
    }

    @Override
    public void onError(Call call, final Exception e, int id) {
        e.printStackTrace();
        OkHttpUtils.getInstance().getDelivery().execute(new Runnable() {
            @Override
            public void run() {
                showError(e.getMessage());
            }
        });
    }

    /**
     * Runs on the delivery executor. refresh is true for the first page, so the caller should
     * replace its list instead of appending.
     */
    public abstract void onDataLoaded(List<T> items, boolean refresh);

    public void onStatusError(int status, String message) {
        showError(message);
    }

    public void showError(String message) {

    }

    /**
     * OkHttpUtils calls this after the response or the error. After an error, noMoreData still
     * holds the previous page's value.
     */
    @Override
    public void onAfter(int id) {
        if (listener != null) {
            listener.onComplete();
        }
        if (listener != null) {
            listener.onLoadMoreFinished(noMoreData);
        }
        loading = false;
    }

    private boolean isEmptyResponse(BaseResponse response) {
        return response == null || response.m_istatus != 1 || response.m_object == null;
    }

    public PagedRequest setApi(String api) {
        this.apiUrl = api;
        return this;
    }

    public int getPage() {
        return page;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getParams() {
        return params;
    }
    
    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public PagedRequest addParam(String key, Object param) {
        params.put(key, param);
        return this;
    }

    public interface PageListener {
        void onComplete();

        void onLoadMoreFinished(boolean noMoreData);
    }

    /**
     * Subclasses of this listener only need to implement onLoadMoreFinished.
     */
    public abstract static class EmptyListener implements PageListener {
        @Override
        public void onComplete() {

        }
    }
}
