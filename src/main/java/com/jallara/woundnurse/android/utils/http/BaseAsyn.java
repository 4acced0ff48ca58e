package com.jallara.woundnurse.android.utils.http;

//http异步任务的基类接口
public interface BaseAsyn {
	//get方式查询服务器
	public  void getServer(final String actionServer);
	//get方式查询服务器，handNum为返回的message.what
	public  void getServer(final String actionServer, int handNum);
	//post方式查询服务器
	public  void postServer(final String actionServer);
	//post方式查询服务器，handNum为返回的message.what
	public  void postServer(final String actionServer, int handNum);
}
