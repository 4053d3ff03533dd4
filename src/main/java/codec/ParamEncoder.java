package codec;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 请求参数: 以表单字段 param 发送的 JSON 文本
 */
public class ParamEncoder {

    public static String encode(Map<String, Object> params) {
        return JSON.toJSONString(params);
    }
}
