package com.evberia.framework.query;

import com.evberia.framework.query.http.AbstractHttpRequest;
import com.evberia.framework.query.http.AbstractHttpResponse;

/**
 * <p>客户端请求处理接口，MVC架构中的模型。</p>
 * <p>
 * 		从服务器端获取数据(请求)，将请求数据存储到请求响应对象中，并调用自定义回掉方法
 * </p>
 *
 */
public interface IAndroidQueryHandler {

	/**
	 * 执行数据请求方法。
	 * 
	 * @param request
	 * @param response
	 */
	public void exec(AbstractHttpRequest request, AbstractHttpResponse response);
	
}
