/*
 * Holds the server URLs the app calls: five base addresses, and endpoint constants that each
 * append a relative path to TOTAL. Each endpoint is a compile-time constant concatenation. The
 * compiler therefore folds it into one literal and inlines it into every class that reads it, so
 * switching servers means editing TOTAL and recompiling those classes too. Paths ending in "/" are
 * prefixes, and the caller appends a further segment before sending a request.
 */
package com.jallara.woundnurse.android.utils;

public class ServerActions {
	
	/**
	 * Base for every endpoint below. It ends in "/" and no appended path starts with one, so TOTAL
	 * + "care-nurse/feedback/add" puts exactly one slash between the port and the path.
	 */
	public static final String TOTAL = "https://www.care-service.example:8080/";
	/**
	 * JTOTAL, WTOTAL, WWWTOTAL and WORKTOTAL follow the same scheme, host, port and trailing-slash
	 * form. Any of them can replace TOTAL in the concatenations below without changing a single
	 * path.
	 */
	public static final String JTOTAL = "https://192.168.3.99:80/";
	public static final String WTOTAL = "https://192.168.3.100:8080/";
	public static final String WWWTOTAL = "https://dev.care-service-dev.example:80/";
	public static final String WORKTOTAL = "https://192.168.3.249:8080/";
	/**
	 * The first path segment picks the server-side service. Most paths use care-nurse; PICC, PIC
	 * and UP_IMG use care-media, and PATIENT_LIST uses care-patient. All of them share the one
	 * host and port from TOTAL.
	 */
	public static final String LOGIN = TOTAL+"care-nurse/nurse/account/login1";//登陆
	public static final String ARCHIVES_LIST = TOTAL+"care-nurse/pcr/queryByNurseId";//获取病例列表
	public static final String ARCHIVES_DETAIL = TOTAL+"care-nurse/pcr/queryByDetail";//获取病例详情
	public static final String ARCHIVES_UP = TOTAL+"care-nurse/pcr/invitePatientUploadFile";//上传资料请求
	
	public static final String REG = TOTAL+"care-nurse/nurse/account/resetpwd";//重置密码
	/**
	 * Ends in "/", so on its own it is not a complete request path. The caller appends the final
	 * segment. The same holds for DOC_LIST, POP, HSPT_LIST, DRUG_PLAN, FINISH_ORDER, CASUS_DETAIL,
	 * USER_INFO, USER_TOP and the other constants here that end in a slash.
	 */
	public static final String REG_CODE = TOTAL+"care-nurse/nurse/account/resetpwd/verifyCode/";//验证码		
	public static final String DOC_LIST = TOTAL+"care-nurse/nurse/account/by/hospital/";//获取同系统医生列表
    public static final String DOC_MSGLIST = TOTAL+"care-nurse/advisoryMessage/queryByNurseId";//获取会诊通知
    public static final String RETURN_MSG = TOTAL+"care-nurse/advisoryMessage/update";//修改会诊通知状态
    public static final String MSG_RETURN_SINGLE = TOTAL+"care-nurse/advisoryMessage/queryAdvisoryMessage";//根据ID获取会诊通知
    public static final String OLD_LIST = TOTAL+"care-nurse/nursing/record/list/history";//历史创口列表（公共）
    public static final String POP = TOTAL+"care-nurse/nursing/case/list/";//历史下拉的第一个
    public static final String HSPT_LIST = TOTAL+"care-nurse/nursing/record/list/active/";//病例列表
    /**
     * The path stops right after "by/". The value the record is looked up by therefore arrives as
     * the segment the caller appends. ORDER_SCORE and ORDER_SERVICE are built the same way.
     */
    public static final String ORDER_ADD = TOTAL+"care-nurse/nursing/record/detail/by/";//创建护理单
    public static final String RECORD = TOTAL+"care-nurse/nursing/task/comment/add";//护理单评论
    public static final String RECORD_ADD = TOTAL+"care-nurse/fi/nurseAddFollowupInfo";//添加换药记录
    public static final String RECORD_UPDATE = TOTAL+"care-nurse/fi/updateAndSaveUpdateRecord";//换药记录修改
    
    public static final String TEMPLATE_DELETE = TOTAL+"care-nurse/serviceTimeTemlate/delete";//删除使用模板
    public static final String TEMPLATE_DETAIL = TOTAL+"care-nurse/serviceTimeTemlate/queryTemplateDetail";//模板详情接口
    public static final String TEMPLATE_LIST = TOTAL+"care-nurse/serviceTimeTemlate/queryByNurseId";//模板列表
    public static final String TEMPLATE_SAVE = TOTAL+"care-nurse/serviceTimeTemlate/saveTemplate";//保存模板
    public static final String TEMPLATE_TIME = TOTAL+"care-nurse/serviceTimeSettingPeriod/queryAllByUnit";//获取全部时间段
    public static final String TEMPLATE_USE = TOTAL+"care-nurse/serviceNurseTime/applyTemplate";//使用模板接口
    
    public static final String DRUG_PLAN = TOTAL+"care-nurse/wound/treatments/";//用药方案list/pid
    public static final String FINISH_ORDER = TOTAL+"care-nurse/nursing/order/complete/";//通知患者完成
    public static final String NEXT_TIME = TOTAL+"care-nurse/nursing/order/appointment/next";//选择下次预约时间
    
    public static final String CASUS_LIST = TOTAL+"care-nurse/template/nursing/case/list";//护理案例分页
    public static final String CASUS_DETAIL= TOTAL+"care-nurse/template/nursing/task/list/";//护理案例列表详情
    
    /**
     * The three questionnaire paths share the care-nurse/questionnaire prefix and differ only in
     * their last segment. FEEDBACK_ADD also sits under that prefix, unlike FEEDBACK, which uses
     * care-nurse/feedback.
     */
    public static final String QUESTION_LIST = TOTAL+"care-nurse/questionnaire/questionnaireRecordList";//问卷记录列表
    public static final String QUESTION_SEND = TOTAL+"care-nurse/questionnaire/sendQuestionnaire";//发送问卷
    public static final String QUESTION_SEND_LIST = TOTAL+"care-nurse/questionnaire/sendQuestionnaireList";//问卷发送记录列表
    
    public static final String DOC_COMLIST = TOTAL+"care-nurse/nursing/order/comment/list";//获取点评列表
	public static final String USER_INFO = TOTAL+"care-nurse/nurse/account/";//个人信息
	public static final String USER_TOP = TOTAL+"care-nurse/nurse/stat/";//护士统计数据
	public static final String NOSETTIME = TOTAL+"care-nurse/serviceTime/getUnusedServiceTime";//获取未使用的服务时间
	public static final String SETTIME = TOTAL+"care-nurse/serviceTime/getUsedServiceTime";//获取已使用的服务时间
	public static final String WEEK_TIME = TOTAL+"care-nurse/serviceTime/getByAppointment";//周护理时间增加删除
	public static final String MONTH_WEEK = TOTAL+"care-nurse/serviceNurseTime/queryWorkDate";//护士的护理月
	public static final String NURSE_DAY_CHOOSE = TOTAL+"care-nurse/serviceNurseTime/queryByCondition";//查询护理日时间(根据查询条件)
	public static final String NURSE_DAY_SAVE = TOTAL+"care-nurse/serviceNurseTime/saveDailyServieTime";//保存护理日时间
	public static final String SAVESETTIME = TOTAL+"care-nurse/nurse/service/time/setting/save";//设置时间
	
	/**
	 * PART_ONE and PART_ONE_TWO differ only in first versus second and both end in "/".
	 * PART_ADD_CUSTOM extends the second-level path with "add", so it is a full path rather than a
	 * prefix.
	 */
	public static final String PART_ONE = TOTAL+"care-nurse/wound/bodypart/first/";//一级部位
	public static final String PART_ONE_TWO = TOTAL+"care-nurse/wound/bodypart/second/";//二级部位
	public static final String PART_ADD_CUSTOM = TOTAL+"care-nurse/wound/bodypart/second/add";//自定义部位
	public static final String ALL_DRUG = TOTAL+"care-nurse/wound/medicine/list";//所有药品包括中医、西医、中草药
	
	public static final String GET_WOUND = TOTAL+"care-nurse/nursing/wound/list/";//单个病例创口列表
	public static final String WOUND_LIST = TOTAL+"care-nurse/nursing/task/list/";//单个创口下护理单列表
	public static final String CONFIG = TOTAL+"care-nurse/nurse/account/service/config/";//获取护士数据配置
	/**
	 * PICC and PIC both point into the media service's image path but at different sub-paths, img
	 * and simg. Each ends in "/" so that an image segment can be appended.
	 */
	public static final String PICC = TOTAL+"care-media/image/img/";//headimage
	public static final String PIC = TOTAL+"care-media/image/simg/";
	public static final String ADD_CASUS = TOTAL+"care-nurse/nursing/case/add";//创建护理案例
	public static final String ADD_CASUS_RECENT = TOTAL+"care-nurse/nursing/task/add";//创建护理单
	public static final String ADD_PATIENT = TOTAL+"care-nurse/nursing/record/add";//创建病例
	public static final String ADD_WOUND = TOTAL+"care-nurse/nursing/wound/add";//创建创口
	
	public static final String UPDATE_CASUS = TOTAL+"care-nurse/nursing/case/update";//更新护理案例
	public static final String UPDATE_PATIENT = TOTAL+"care-nurse/nursing/record/update";//更新病例
	public static final String UPDATE_USER = TOTAL+"care-nurse/nurse/account/update";//更新个人信息
	public static final String UPDATE_PWD = TOTAL+"care-nurse/nurse/account/modifyPwd";//修改密码
	public static final String PATIENT_LIST = TOTAL+"care-patient/patient/contact/list/";//获取患者列表
	public static final String FEEDBACK = TOTAL+"care-nurse/feedback/add";//意见反馈
	public static final String FEEDBACK_ADD = TOTAL+"care-nurse/questionnaire/saveFeedback";//问卷调查接口
	public static final String VERSION_CODE = TOTAL+"care-nurse/app/version/mostRecent";//获取最新版本信息
	/**
	 * Same media image path as PICC and PIC but without the trailing "/". Appending a segment to
	 * it would need a separator first.
	 */
	public static final String UP_IMG = TOTAL+"care-media/image";//图片上传
	public static final String UP_USER_HEAD = TOTAL+"care-nurse/nurse/account/avatar/upload";//上传护士头像
	public static final String PATI_DETAIL = TOTAL+"care-nurse/nursing/record/detail/";//通过病例类别获取病历详情
	
	public static final String ORDER_SEND_CANCLE = TOTAL+"care-nurse/nursing/order/applyNew1";//申请新的顺延护理单接口
	public static final String ORDER_SCORE = TOTAL+"care-nurse/nursing/order/comment/detail/by/";//获取点评详情
	public static final String ORDER_SERVICE = TOTAL+"care-nurse/nursing/order/appointment/list/by/";//获取预约详情
	public static final String ORDER_DETAIL = TOTAL+"care-nurse/nursing/order/detail";//获取护理单详细信息
	public static final String PATIENT_ORDERLIST = TOTAL+"care-nurse/nursing/order/list";//获取患者护理单列表

	public static final String NOTICE_LIST = TOTAL+"care-nurse/notifyMessage/queryConditionByPage";//系统消息列表
	public static final String NOTICE_COUNT = TOTAL+"care-nurse/notifyMessage/queryUnreadCount";//未读数量
	public static final String NOTICE_STATE = TOTAL+"care-nurse/notifyMessage/modifyMessageHaveReadSate";//改变状态
	public static final String NOTIFY_ADD = TOTAL+"care-nurse/notifyMessage/add";//增加
	
	public static final String CREATE_GROUP = TOTAL+"care-nurse/imManager/createGroup";//新建医联体
	public static final String DISBAND_GROUP = TOTAL+"care-nurse/imManager/disbandGroup";//解散医联体
	public static final String QUERY_GROUP_PERSON = TOTAL+"care-nurse/imManager/queryAddMembers";//群成员列表显示遍历
	public static final String PATIENT_FANSLIST = TOTAL+"care-nurse/nurseFans/findFansById";//护士粉丝
	
}
