package com.evberia.framework.query.http;

import com.evberia.framework.bean.PageInfo;
import com.evberia.framework.parse.IQueryResponseDataParse;
import com.evberia.framework.query.IAndroidQuery;

/**
 * 响应协议封装,对应于 HttpRespone 条目
 */
public abstract class AbstractHttpResponse {

    /**
     * 返回成功
     */
    public static final int HTTP_RESPONSECODE_SUCCESSED = 1;
    
    /**
     * 返回超时
     */
    public static final int HTTP_RESPONSECODE_TIMEOUT = -101;
    
    /**
     * 无网络
     */
    public static final int HTTP_RESPONSECODE_NETWORK_NOTREACHED = -102;
    
    /**
     *  响应内容类型，json，无需具体解析
     */
    public static final String RESPONSE_DATA_TYPE_JSON = "json";
    
    /**
     *  响应内容类型，XML
     */
    public static final String RESPONSE_DATA_TYPE_XML = "xml";
    
    /**
     *  响应内容类型，jsonObject，需reponseObjClass进行解析
     */
    public static final String RESPONSE_DATA_TYPE_JSONOBJECT = "jsonObject";
    
    /**
     * 响应内容类型，解析为自定义分页对象元素
     */
    public static final String RESPONSE_DATA_TYPE_CUSTOM_PAGEINFO = "jsonObjectCustomPageInfo";
    
    /**
     * 响应内容类型，图片路径
     */
    public static final String RESPONSE_DATA_TYPE_PICURL = "picurl";
    
    /**
     * 响应内容类型，jsonArray，需reponseObjClass进行解析
     */
    public static final String RESPONSE_DATA_TYPE_JSONARRAY = "jsonArray";
    /**
     * 响应内容类型，jsonbyteArray
     */
    public static final String RESPONSE_DATA_TYPE_JSONBYTEARRAY = "byteArray";
    /**
     * 响应内容类型，jsonObjectArray，需reponseObjClass进行解析，以及reponseSecondObjClass进行解析
     */
    public static final String RESPONSE_DATA_TYPE_JSONOBJECT_ARRAY = "jsonObjectArray";
    
    /**
     * 用户状态
     */
    private int userState = -1;
    
    /**
     * 响应码，默认为 0
     */
    private int responseCode = 0;
    

	
	/**
     * 错误提示
     */
    private String errMsg = "";
    /**
     * 请求响应类型
     */
    private int requestType;
    /**
     * 请求响应标识
     */
    private int requestFlag;
    /**
     * 返回的具体对象
     */
    private Object retObj;
    
    /**
     * 敏感干扰词
     */
    private String sensitiveword = "";
    
    /**
     * 第一次解析格式化字符串的class
     */
    private Class<?> reponseObjClass;
    
    /**
     * 第二次解析格式化字符串的class
     */
    private Class<?> reponseSecondObjClass;
    
    /**
     * 数据解析类型，用于json或xml等协议解析，需要进行协议处理器时，此项必须提前赋值
     */
    private String responseDataType;
    
    /**
     * 数据分页实体，用于查询的分页数据处理
     */
    private PageInfo pageInfo;
    
    /**
     * 响应回调对象处理接口，用于进行数据处理的回调对象
     */
    private IAndroidQuery callbackObj;
    
    /**
     * 响应数据分析处理器
     */
    private IQueryResponseDataParse parseHandler;
    
    /**
     * 结果码
     */
    private int resultCode;
    
    /**
     * 相册数
     */
    private int albumnum;
    
    /**
     * 
     * 地址库备份恢复标志
     */
    private int addressBackupRespFlag = 1;

    /**
     * Defaults to "" rather than null.
     */
    public String getSensitiveword() {
		return sensitiveword;
	}

	public void setSensitiveword(String sensitiveword) {
		this.sensitiveword = sensitiveword;
	}

	/**
	 * Defaults to 1 until set.
	 */
	public int getAddressBackupRespFlag() {
        return addressBackupRespFlag;
    }

    public void setAddressBackupRespFlag(int addressBackupRespFlag) {
        this.addressBackupRespFlag = addressBackupRespFlag;
    }

    /**
     * 获取相册数
     * @return albumnum 相册数
     */
    public int getAlbumnum() {
        return albumnum;
    }

    /**
     * 设置相册数
     * @param albumnum 相册数
     */
    public void setAlbumnum(int albumnum) {
        this.albumnum = albumnum;
    }

    /**
     * 获取结果码
     * @return resultCode 结果码
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * 设置结果码
     * @param resultCode 设置结果码
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * 返回响应数据分析处理器
     * @return parseHandler 响应数据分析处理器
     */
    public IQueryResponseDataParse getParseHandler() {
        return parseHandler;
    }

    /**
     * 设置响应数据分析处理器
     * @param parseHandler 响应数据分析处理器
     */
    public void setParseHandler(IQueryResponseDataParse parseHandler) {
        // DefaultHttpResponse sets a JSON parser here in its constructor. A later call replaces
        // that parser.
        this.parseHandler = parseHandler;
    }

    /**
     * 返回用于响应回调对象处理接口的标识
     * @return requestFlag 用于响应回调对象处理接口的标识
     */
    public int getRequestFlag() {
        // Defaults to 0 until set.
        return requestFlag;
    }

    /**
     * 设置用于响应回调对象处理接口的标识
     * @param requestFlag 用于响应回调对象处理接口的标识
     */
    public void setRequestFlag(int requestFlag) {
        this.requestFlag = requestFlag;
    }

    /**
     * 返回 响应回调对象处理接口，用于进行数据处理的回调对象
     * @return callbackObj 响应回调对象处理接口，用于进行数据处理的回调对象
     */
    public IAndroidQuery getCallbackObj() {
        return callbackObj;
    }

    /**
     * 设置响应回调对象处理接口，用于进行数据处理的回调对象
     * @param callbackObj 响应回调对象处理接口，用于进行数据处理的回调对象
     */
    public void setCallbackObj(IAndroidQuery callbackObj) {
        this.callbackObj = callbackObj;
    }

    /**
     * 返回 数据分页实体
     * @return pageInfo 数据分页实体
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * 设置数据分页实体
     * @param pageInfo 数据分页实体
     */
    public void setPageInfo(PageInfo pageInfo) {
        // When set, HttpQueryHandler appends "&page=<currentIndex>&num=<onePageNumber>" to the
        // service URL. For example, "/list?a=1" becomes "/list?a=1&page=2&num=20". The URL is
        // expected to already carry a query string.
        this.pageInfo = pageInfo;
    }

    /**
     * 返回 用户状态
     * @return userState 用户状态
     */
    public int getUserState() {
        // Defaults to -1 until set.
        return userState;
    }

    /**
     * 设置用户状态
     * @param userState 用户状态
     */
    public void setUserState(int userState) {
        this.userState = userState;
    }

    /**
     * 返回响应码
     * @return responseCode 响应码
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     * 设置响应码
     * @param responseCode 响应码
     */
    public void setResponseCode(int responseCode) {
        // On success HttpQueryHandler stores HTTP_RESPONSECODE_SUCCESSED (1), not HTTP 200. Other
        // stored values are TIMEOUT (-101) or NETWORK_NOTREACHED (-102). After a failed first
        // request it stores the raw HTTP status, such as 404, or 0 if no status was read.
        this.responseCode = responseCode;
    }

    /**
     * 返回错误提示信息
     * @return errMsg 错误提示信息
     */
    public String getErrMsg() {
        // Defaults to "" rather than null.
        return errMsg;
    }

    /**
     * 设置错误提示信息
     * @param errMsg 错误提示信息
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * 返回对象
     * @return retObj 对象
     */
    public Object getRetObj() {
        return retObj;
    }

    /**
     * 设置对象
     * @param retObj 对象
     */
    public void setRetObj(Object retObj) {
        // After a successful request HttpQueryHandler stores the whole body here as one String,
        // with line breaks removed.
        this.retObj = retObj;
    }
    
    

    /**
     * 返回 reponseObjClass<br>
     * 响应数据分析处理类对象，用于协议转化过程中的class反射转换
     * 
     * @return reponseObjClass 用于协议转化过程中的class反射转换
     * @see AbstractHttpResponse#reponseObjClass
     */
    public Class<?> getReponseObjClass() {
        return reponseObjClass;
    }

    /**
     * 设置reponseObjClass<br>
     * 响应数据分析处理类对象，用于协议转化过程中的class反射转换
     * 
     * @param reponseObjClass 用于协议转化过程中的class反射转换
     * @see AbstractHttpResponse#reponseObjClass
     */
    public void setReponseObjClass(Class<?> reponseObjClass) {
        this.reponseObjClass = reponseObjClass;
    }

    /**
     * 返回 reponseSecondObjClass<br>
     * 相应数据分析处理类二级对象，用于JSONOBJECT_ARRAY相关数据解析过程中的class反射转换
     * 
     * @return reponseSecondObjClass 用于JSONOBJECT_ARRAY相关数据解析过程中的class反射转换
     * @see AbstractHttpResponse#reponseSecondObjClass
     */
    public Class<?> getReponseSecondObjClass() {
        return reponseSecondObjClass;
    }

    /**
     * 设置reponseSecondObjClass<br>
     * 相应数据分析处理类二级对象，用于JSONOBJECT_ARRAY相关数据解析过程中的class反射转换
     * 
     * @param reponseSecondObjClass 用于JSONOBJECT_ARRAY相关数据解析过程中的class反射转换
     * @see AbstractHttpResponse#reponseSecondObjClass
     */
    public void setReponseSecondObjClass(Class<?> reponseSecondObjClass) {
        this.reponseSecondObjClass = reponseSecondObjClass;
    }

    /**
     * 返回 responseDataType<br>
     * 数据分析类型，结果与本类定义的常量一致
     * 
     * @return responseDataType 数据分析类型
     * @see AbstractHttpResponse#RESPONSE_DATA_TYPE_JSONOBJECT_ARRAY
     * @see AbstractHttpResponse#RESPONSE_DATA_TYPE_JSONARRAY
     * @see AbstractHttpResponse#RESPONSE_DATA_TYPE_JSONOBJECT
     * @see AbstractHttpResponse#RESPONSE_DATA_TYPE_JSON
     */
    public String getResponseDataType() {
        return responseDataType;
    }
    
    /**
     * Reads the same field as getResponseDataType.
     */
    public String getResponseType() {
        return responseDataType;
    }
    
    /**
     * 设置responseDataType<br>
     * 数据分析类型，结果与本类定义的常量一致
     * 
     * @param responseDataType 数据分析类型
     */
    public void setResponseDataType(String responseDataType) {
        // Must be set before the parse handler runs. Its value is matched against the
        // RESPONSE_DATA_TYPE_* constants.
        this.responseDataType = responseDataType;
    }

    /**
     * This int type is separate from the String GET/POST request type on AbstractHttpRequest.
     */
    public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}
}
