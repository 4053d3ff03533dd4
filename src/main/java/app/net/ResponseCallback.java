/*
 * Parses a response body as JSON into the type argument that a subclass fixes, read once by
 * reflection in the constructor.
 */
package app.net;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把响应体按子类给定的类型解析,如 new ResponseCallback<BaseResponse<String>>() {}
 */
public abstract class ResponseCallback<T> extends Callback<T> {

    private Type type;

    public ResponseCallback() {
        // Needs a subclass with a concrete type argument, such as an anonymous one; a raw subclass
        // makes this cast fail.
        ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
        type = pt.getActualTypeArguments()[0];
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return JSON.parseObject(response.body().string(), type);
    }
}
