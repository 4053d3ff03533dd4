/*
 * Server reply: status code, message and a payload of type T.
 */
package com.gxguoding.encounter.base;

/**
 * 服务器返回的数据
 */
public class BaseResponse<T> {

    public int m_istatus;
    public String m_strMessage;
    public T m_object;
}
