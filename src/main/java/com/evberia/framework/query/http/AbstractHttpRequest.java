package com.evberia.framework.query.http;

import com.evberia.framework.query.IAndroidQueryHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求协议封装,对应于 HttpRequest 条目
 */
public abstract class AbstractHttpRequest {

    /**
     * 请求类型：get请求
     */
    public static final String REQUEST_TYPE_GET = "GET";
    
    /**
     * 请求类型：post请求
     */
    public static final String REQUEST_TYPE_POST = "POST";
    
    /**
     * 请求类型：get|post
     */
    private String requestType = REQUEST_TYPE_GET;
    
    /**
     * 请求headers
     */
    private Map<String, String> headers;
    
    /**
     * 请求URL
     */
    private String serviceUrl;
    
    /**
     * 请求handler
     */
    private IAndroidQueryHandler queryHandler;
    
    /**
     * post请求时，请求体
     */
    private String postBody;
    
    /**
     * 地址库备份和还原业务标识符
     */
    private boolean  isBackup = false;
    
    /**
     * 是否取消
     */
    private boolean isCancel;
    
    /**
     * 消息内容本地缓存分类
     */
    private int cacheCategory = -1;
    
    /**
     * 
     * （地址库备份和还原业务标识符）
     * @return
     */
    public boolean isBackup() {
        return isBackup;
    }

    /**
     * 
     * （地址库备份和还原业务标识符）
     * @param isBackup
     */
    public void setBackup(boolean isBackup) {
        // When true, HttpQueryHandler adds no leading "/". Without the proxy it uses the fixed
        // backup address instead of serviceUrl.
        this.isBackup = isBackup;
    }

    /**
     * 返回消息内容本地缓存分类
     * @return cacheCategory 消息内容本地缓存分类
     */
    public int getCacheCategory() {
        return cacheCategory;
    }

    /**
     * 设置消息内容本地缓存分类
     * @param cacheCategory 消息内容本地缓存分类
     */
    public void setCacheCategory(int cacheCategory) {
        this.cacheCategory = cacheCategory;
    }

    /**
     * 是否取消
     * @return isCancel 是否取消
     */
    public boolean isCancel() {
        return isCancel;
    }

    /**
     * post请求时，返回请求体
     * @return postBody post请求时，请求体
     */
    public String getPostBody() {
        return postBody;
    }

    /**
     * post请求时，设置请求体
     * @param postBody post请求时，请求体
     */
    public void setPostBody(String postBody) {
        this.postBody = postBody;
    }

    /**
     * 设置是否取消
     * @param pIsCancel 是否取消
     */
    public void setCancel(boolean pIsCancel) {
        // HttpQueryHandler checks this flag only before a request or a redirect starts. Setting it
        // during a transfer does not stop that transfer.
        this.isCancel = pIsCancel;
    }

    /**
     * 返回请求类型：get|post
     * @return requestType 请求类型：get|post
     */
    public String getRequestType() {
        return requestType;
    }

    /**
     * 设置请求类型：get|post
     * @param requestType 请求类型：get|post
     */
    public void setRequestType(String requestType) {
        // HttpQueryHandler sends POST only for an exact, case-sensitive match of
        // REQUEST_TYPE_POST. Any other value, null included, is sent as GET.
        this.requestType = requestType;
    }

    /**
     * 返回请求handler
     * @return queryHandler 请求handler
     */
    public IAndroidQueryHandler getQueryHandler() {
        return queryHandler;
    }

    /**
     * 设置请求handler
     * @param queryHandler 请求handler
     */
    public void setQueryHandler(IAndroidQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    /**
     * 返回请求URL
     * @return serviceUrl 请求URL
     */
    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * 设置请求URL
     * @param serviceUrl 请求URL
     */
    public void setServiceUrl(String serviceUrl) {
        // HttpQueryHandler rewrites this value in place by adding a leading "/" and the paging
        // parameters. It may read differently after a request.
        this.serviceUrl = serviceUrl;
    }

    /**
     * 返回headers信息
     * @return headers headers信息
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * 设置headers
     * @param headers 在不为空的情况下,如果要重新设置headers,需要先清空
     */
    public void setHeaders(Map<String, String> headers) {
        // Null clears the headers. A non-null map is copied only when no headers are held yet;
        // otherwise the call is ignored. To replace existing headers, pass null first.
        if (headers == null) {
        	this.headers = headers;
        } else if(this.headers == null) {
            this.headers = new HashMap<String, String>();
            // The entries are copied, so later changes to the caller's map do not reach the
            // request. getHeaders returns this internal copy, and changes made through it do reach
            // the request.
            this.headers.putAll(headers);
        }
    }
    
    
}
