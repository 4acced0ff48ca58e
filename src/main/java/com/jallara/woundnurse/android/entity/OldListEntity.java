/*
 * Serves two roles. As a page response it carries paging counters and pageData, a list of the same
 * type. Each element of that list is a row for one elderly person, with ward, bed, name, sex,
 * wound and nursing details. Nothing in the class enforces which role an instance plays. A row's
 * paging fields therefore simply stay at 0 and its pageData null unless they are set.
 */
package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 今日在服务的 照护者服务的老人
 * 
 */
public class OldListEntity extends ServerJson {
	

	private int currentPage;//当前页
	private int pageSize;//每页显示的记录条数
	/**
	 * Stored as received. No method derives it from totalRows and pageSize, so 45 rows at 10 per
	 * page reads as 5 only if the source supplied 5.
	 */
	private int totalPage;//总页数
	private int totalRows;//总记录数
	/**
	 * Same type as the container, so a row could itself hold a page. The setter stores the given
	 * list without copying it.
	 */
	private List<OldListEntity> pageData;
	
	/**
	 * Row identifier. It is 0 when never set, which also happens on the outer page object.
	 */
	private int id;
	private String hosWardName;//病房
	private String name;//姓名
	private String hosBedNo;//床号
	private String nursingLevel;//护理等级	
	private String nursingType;//护理方式
	private String nursingTypeName;//护理方式字符串
	private String nursingStatusName;//护理状态字符串
	private String sex;//性别
	private String woundDesc;//伤口描述
	private String nursingStatus;//护理状态
	
	
	/**
	 * All counters start at 0 and all references at null.
	 */
	public OldListEntity() {
	}
	
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public int getPageSize() {
		return pageSize;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	/**
	 * Returns the stored list itself, so changes made through the returned list show in this
	 * object. Returns null if the list was never set.
	 */
	public List<OldListEntity> getPageData() {
		return pageData;
	}
	public void setPageData(List<OldListEntity> pageData) {
		this.pageData = pageData;
	}
	public String getHosBedNo() {
		return hosBedNo;
	}
	public void setHosBedNo(String hosBedNo) {
		this.hosBedNo = hosBedNo;
	}
	public String getHosWardName() {
		return hosWardName;
	}
	public void setHosWardName(String hosWardName) {
		this.hosWardName = hosWardName;
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNursingLevel() {
		return nursingLevel;
	}
	public void setNursingLevel(String nursingLevel) {
		this.nursingLevel = nursingLevel;
	}
	public String getNursingStatus() {
		return nursingStatus;
	}
	public void setNursingStatus(String nursingStatus) {
		this.nursingStatus = nursingStatus;
	}
	public String getNursingStatusName() {
		return nursingStatusName;
	}
	public void setNursingStatusName(String nursingStatusName) {
		this.nursingStatusName = nursingStatusName;
	}
	public String getNursingType() {
		return nursingType;
	}
	public void setNursingType(String nursingType) {
		this.nursingType = nursingType;
	}
	public String getNursingTypeName() {
		return nursingTypeName;
	}
	public void setNursingTypeName(String nursingTypeName) {
		this.nursingTypeName = nursingTypeName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getWoundDesc() {
		return woundDesc;
	}
	public void setWoundDesc(String woundDesc) {
		this.woundDesc = woundDesc;
	}
	

}
