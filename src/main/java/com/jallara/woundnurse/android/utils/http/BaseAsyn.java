package com.jallara.woundnurse.android.utils.http;

//http异步任务的基类接口
public interface BaseAsyn {
	//get方式查询服务器
	public  void getServer(final String actionServer);
	//post方式查询服务器
	public  void postServer(final String actionServer);
}
