/*
 * Posts a follow or unfollow request for the current user and hands successful replies to the
 * subclass.
 */
package request;

import com.gxguoding.encounter.base.AppManager;
import com.gxguoding.encounter.base.BaseResponse;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import app.net.ResponseCallback;
import codec.ParamEncoder;
import config.ApiConstants;
import okhttp3.Call;

/**
 * 关注或取消关注一个用户;服务器返回成功时在主线程回调onFollowResult
 */
public abstract class FollowHelper {

    public void requestFollow(int userId, final boolean follow) {
        Map<String, Object> params = new HashMap<>();
        // Taken from AppManager at call time; 0 before login.
        params.put("userId", AppManager.getInstance().getUserInfo().t_id);
        params.put("followUserId", userId);
        OkHttpUtils.post()
                .url(follow ? ApiConstants.FOLLOW_URL : ApiConstants.UNFOLLOW_URL)
                .addParams("param", ParamEncoder.encode(params))
                .build()
                .execute(new ResponseCallback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(BaseResponse<String> response, int id) {
                        // Only status 1 reaches onFollowResult; a null reply or any other status
                        // is dropped without a callback.
                        if (response != null && response.m_istatus == 1) {
                            onFollowResult(response, follow);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are only printed; the subclass is not told.
                        e.printStackTrace();
                    }
                });
    }

    public abstract void onFollowResult(BaseResponse baseResponse, boolean isFollow);
}
