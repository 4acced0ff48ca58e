package com.jallara.woundnurse.android.entity;

/**
 * 服务端返回的统一格式：{"success":..,"data":..,"errMsg":..,"errObj":{"errorCode":..}}
 * 各实体继承它，以便 MyJsonBiz 将 data 转成对应的 bean
 */
public class ServerJson {

	public String data;// 返回的数据（json字符串）

	private boolean success;

	private String errMsg;

	private ErrObj errObj;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public ErrObj getErrObj() {
		return errObj;
	}

	public void setErrObj(ErrObj errObj) {
		this.errObj = errObj;
	}

	/** 错误信息 */
	public static class ErrObj {

		private Integer errorCode;

		public Integer getErrorCode() {
			return errorCode;
		}

		public void setErrorCode(Integer errorCode) {
			this.errorCode = errorCode;
		}
	}
}
