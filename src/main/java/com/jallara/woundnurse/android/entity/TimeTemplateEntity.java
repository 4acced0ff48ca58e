/*
 * Doubles as a time template, a time entry within one, and a wrapper around both. A template has a
 * name and a detailList of entries. An entry carries weekday, period, half-day flag, availability
 * flag, id and selection state. currentServiceTime and serviceTimeTemplate nest further instances
 * of the same type. WeekBiz.initNoTimeData reads each template's currentServiceTime and clones it
 * once per weekday into AM/PM groups. It then marks saved choices by matching a slot's id against
 * a saved entry's timePeriodId.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 时间模板用 时间节点用
 */
public class TimeTemplateEntity extends ServerJson implements Serializable,Cloneable{

	/**
	 * Object.clone makes a shallow copy: ints and strings are copied, but currentServiceTime,
	 * serviceTimeTemplate and detailList still point to the source's objects. WeekBiz sets
	 * weekDayId just before each clone, so every copy keeps its own day. Because the class
	 * implements Cloneable, the declared CloneNotSupportedException is not thrown for it.
	 */
	@Override
	public TimeTemplateEntity clone() throws CloneNotSupportedException {
		return (TimeTemplateEntity) super.clone();
	}

	private static final long serialVersionUID = 1L;
	
	private int weekDayId;
	
	/**
	 * WeekBiz reads amPmFlag from this nested entry and clones it into the weekday map, so it must
	 * be non-null for every template passed there.
	 */
	private TimeTemplateEntity currentServiceTime; // 时间日期那个可选时间

	private TimeTemplateEntity serviceTimeTemplate;// 获取的时间模板再封装
	
	/**
	 * WeekBiz uses this text as a map key. Its update step looks up only "AM" and "PM", so slots
	 * grouped under any other text are never marked.
	 */
	private String amPmFlag;// 上下午

	/**
	 * WeekBiz turns a saved entry's flag of 0 into selectState 1 and any other value into
	 * selectState 2.
	 */
	private int hosptialTimeFlag;// 可用时间0 可能可用时间1
	
	private int id;

	/**
	 * WeekBiz places saved entries with ids of 144 or below among morning slots and larger ids
	 * among afternoon slots, so 145 is searched for in the PM group.
	 */
	private int timePeriodId;
	
	private int selectState;// 此时间段的选择状态

	private String timePeriod;

	private List<TimeTemplateEntity> detailList;// 模板名可用不可用等

	private String templateName;
	
	private String workDate;
	
	
	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	public List<TimeTemplateEntity> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<TimeTemplateEntity> detailList) {
		this.detailList = detailList;
	}

	public TimeTemplateEntity getServiceTimeTemplate() {
		return serviceTimeTemplate;
	}

	public void setServiceTimeTemplate(TimeTemplateEntity serviceTimeTemplate) {
		this.serviceTimeTemplate = serviceTimeTemplate;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public TimeTemplateEntity() {
		super();
	}

	public TimeTemplateEntity(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public TimeTemplateEntity getCurrentServiceTime() {
		return currentServiceTime;
	}

	public void setCurrentServiceTime(TimeTemplateEntity currentServiceTime) {
		this.currentServiceTime = currentServiceTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(String timePeriod) {
		this.timePeriod = timePeriod;
	}

	public String getAmPmFlag() {
		return amPmFlag;
	}

	public void setAmPmFlag(String amPmFlag) {
		this.amPmFlag = amPmFlag;
	}

	public int getSelectState() {
		return selectState;
	}

	public void setSelectState(int selectState) {
		this.selectState = selectState;
	}


	public int getWeekDayId() {
		return weekDayId;
	}

	public void setWeekDayId(int weekDayId) {
		this.weekDayId = weekDayId;
	}

	
	public int getHosptialTimeFlag() {
		return hosptialTimeFlag;
	}

	public void setHosptialTimeFlag(int hosptialTimeFlag) {
		this.hosptialTimeFlag = hosptialTimeFlag;
	}

	
	public int getTimePeriodId() {
		return timePeriodId;
	}

	public void setTimePeriodId(int timePeriodId) {
		this.timePeriodId = timePeriodId;
	}

	


	
}
