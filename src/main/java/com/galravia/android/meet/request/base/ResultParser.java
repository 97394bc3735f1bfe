package com.galravia.android.meet.request.base;

/**
 * 自定义的返回解析，设置后代替 JSON 到模型类的映射
 */
public interface ResultParser {
	/**
	 * When used by BaseRequest, any exception thrown here becomes a ParseError.
	 */
	Object parse(String response);
}
