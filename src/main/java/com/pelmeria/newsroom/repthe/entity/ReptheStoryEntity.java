/*
 * Holds the full detail of one report lead: identity, subject, times and place, creator and
 * department, approval trail, interview fields from a child system, attachment lists, app
 * report-type icons and the action buttons allowed on it. It is a plain Serializable bean: getters
 * return the stored values and setters replace them, with no checks, defaults or derived fields.
 * Pairs of similar fields, such as created and createTime or reportLeader and reportLeaders, are
 * stored independently, and nothing keeps them in step. Some fields are declared between the
 * methods, which does not change behaviour.
 */
package com.pelmeria.newsroom.repthe.entity;

import java.io.Serializable;
import java.util.List;

public class ReptheStoryEntity implements Serializable {

        /**
         * Text key, null until set. Nothing here checks its format or uniqueness.
         */
        private String	 id ;                                  // 线索编号
        private String  reptheName ;	                      // 线索主题
        private String  startTime ;	                      // 开始时间
        private String  endTime ;	                      // 结束时间
        private String creatorDeptId	;                      // 创建人部门id
        private String creatorDept;	                      // 创建人部门
        private String  creator ;	                      // 创建人id
        private String  creatorUserName ;	              // 创建人名字
        private String  reportLeader ;	              // 创建人部门领导
        private String  eventAddress ;	              // 时间地点
        private String  reptheContent ;	              // 线索内容
        /**
         * An int, so it is 0 when never set or missing from the source. Treat 0 as unset before
         * turning it into a label.
         */
        private int  approvalStatus ;	              // 审批状态
        /**
         * A String here but an int in ReptheNewsEntity, so copying across needs conversion, and
         * Integer.parseInt throws on empty or non-numeric text.
         */
        private String  reptheStarRating ;	              // 线索等级1低2较低3一般4较高5高
        /**
         * Independent of the created field declared further down. Setting one leaves the other
         * null.
         */
        private String  createTime ;	              // 创建时间
        private String  updateTime ;	              // 更新时间
        private String  updator ;	                      // 更新人id
        /**
         * 0 when unset, like reptheType below.
         */
        private int  reptheKind ;	                      // 线索分类
        private int  reptheType ;	                      // 线索审核分层
        private String  reptheAssignmentOpinion ;   // 指派意见

        /**
         * Text rather than boolean, so checks compare strings. Boolean.parseBoolean returns false
         * for null or any word other than true, ignoring case.
         */
        private String  myRepthe ;	                // 我的上报  true 是  false 否
        private String  relevantRepthedept	;       // 与我相关上报部门
        private String  relevantReporters	;       // 与我相关执行人
        private String  deviceType	;               // 操作来源
        /**
         * A text flag that is never parsed here, so compare it as a string and allow for null.
         */
        private String  adoptedFlag	;               // 采编审加工标志  1是  0否
        private String  approvalPerson ;  	        // 审批人员
        private String  approvalDept ;  	        // 审批部门
        private String  approvalContent ;  	        // 审批内容
        private String  approvalTime ;  	        // 审批时间
        /**
         * Kept as a String, so leading zeros and separators stay as given.
         */
        private String  approvalPersonTel ;  	    // 审批人员电话
        private String  approvalResume ;  	        // 申请时间段简历


        private String  childSystemType ;	              // 系统来源
        private String  childSystemStatus ;	              // 状态时间格式
        private String  childSystemReportType ;	              // 品牌传播要求
        private String  firstInspector ;	              // 一审人
        private String  storyType ;	              // 故事型
        private String  storyId ;	              // 故事id
        private String  ssoId ;	                      // 故事创建人id
        private String  childInterviewTime ;	      // 采访时间
        private String  telNo ;	                      // 采访人电话
        private String  childBak ;	                      // 采访人备注
        private String  province ;	                  // 省
        private String  city ;	                      // 市
        private String  street ;	                      // 街道/乡镇
        private String  childZpDept ;	                      // 所属部门
        private String  childBranchLeader ;	                      // 所属部门领导
        /**
         * Stored apart from creator and ssoId. The class does not derive one from another.
         */
        private String  account ;                                  // 账号

        /**
         * A single string kept apart from the repthefiles list; the class does not combine them.
         */
        private String fileFixedUrl;

        /**
         * The getter returns the same list object that was passed in, so editing the returned list
         * changes this entity, and the value is null until set.
         */
        private List<String> repthefiles;
        /**
         * Separate from the single reportLeader string. Setting one does not fill the other.
         */
        private List<String> reportLeaders;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReptheName() {
        return reptheName;
    }

    public void setReptheName(String reptheName) {
        this.reptheName = reptheName;
    }

    public String getReptheContent() {
        return reptheContent;
    }

    public void setReptheContent(String reptheContent) {
        this.reptheContent = reptheContent;
    }

    public String getReptheStarRating() {
        return reptheStarRating;
    }

    public void setReptheStarRating(String reptheStarRating) {
        this.reptheStarRating = reptheStarRating;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorUserName() {
        return creatorUserName;
    }

    public void setCreatorUserName(String creatorUserName) {
        this.creatorUserName = creatorUserName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdator() {
        return updator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public String getReptheAssignmentOpinion() {
        return reptheAssignmentOpinion;
    }

    public void setReptheAssignmentOpinion(String reptheAssignmentOpinion) {
        this.reptheAssignmentOpinion = reptheAssignmentOpinion;
    }

    public String getChildSystemType() {
        return childSystemType;
    }

    public void setChildSystemType(String childSystemType) {
        this.childSystemType = childSystemType;
    }

    public String getChildSystemStatus() {
        return childSystemStatus;
    }

    public void setChildSystemStatus(String childSystemStatus) {
        this.childSystemStatus = childSystemStatus;
    }

    public String getChildSystemReportType() {
        return childSystemReportType;
    }

    public void setChildSystemReportType(String childSystemReportType) {
        this.childSystemReportType = childSystemReportType;
    }

    public String getFirstInspector() {
        return firstInspector;
    }

    public void setFirstInspector(String firstInspector) {
        this.firstInspector = firstInspector;
    }

    public String getStoryType() {
        return storyType;
    }

    public void setStoryType(String storyType) {
        this.storyType = storyType;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getSsoId() {
        return ssoId;
    }

    public void setSsoId(String ssoId) {
        this.ssoId = ssoId;
    }

    public String getChildInterviewTime() {
        return childInterviewTime;
    }

    public void setChildInterviewTime(String childInterviewTime) {
        this.childInterviewTime = childInterviewTime;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public String getChildBak() {
        return childBak;
    }

    public void setChildBak(String childBak) {
        this.childBak = childBak;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getChildZpDept() {
        return childZpDept;
    }

    public void setChildZpDept(String childZpDept) {
        this.childZpDept = childZpDept;
    }

    public String getChildBranchLeader() {
        return childBranchLeader;
    }

    public void setChildBranchLeader(String childBranchLeader) {
        this.childBranchLeader = childBranchLeader;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCreatorDept() {
        return creatorDept;
    }

    public void setCreatorDept(String creatorDept) {
        this.creatorDept = creatorDept;
    }

    public String getCreatorDeptId() {
        return creatorDeptId;
    }

    public void setCreatorDeptId(String creatorDeptId) {
        this.creatorDeptId = creatorDeptId;
    }

    public String getMyRepthe() {
        return myRepthe;
    }

    public void setMyRepthe(String myRepthe) {
        this.myRepthe = myRepthe;
    }

    public String getRelevantRepthedept() {
        return relevantRepthedept;
    }

    public void setRelevantRepthedept(String relevantRepthedept) {
        this.relevantRepthedept = relevantRepthedept;
    }

    public String getRelevantReporters() {
        return relevantReporters;
    }

    public void setRelevantReporters(String relevantReporters) {
        this.relevantReporters = relevantReporters;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getAdoptedFlag() {
        return adoptedFlag;
    }

    public void setAdoptedFlag(String adoptedFlag) {
        this.adoptedFlag = adoptedFlag;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getReportLeaders() {
        return reportLeaders;
    }

    public void setReportLeaders(List<String> reportLeaders) {
        this.reportLeaders = reportLeaders;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this entity.
     */
    public List<String> getRepthefiles() {
        return repthefiles;
    }

    public void setRepthefiles(List<String> repthefiles) {
        this.repthefiles = repthefiles;
    }
    /**
     * Null until setReportTypeApp is called. A ReportTypeApp can only be built against an existing
     * ReptheStoryEntity.
     */
    private ReportTypeApp reportTypeApp;

    /**
     * Plain text, separate from creatorDept and deptmentName.
     */
    private String deptType;

    public String getDeptType() {
        return deptType;
    }

    public void setDeptType(String deptType) {
        this.deptType = deptType;
    }

    public String getApprovalPerson() {
        return approvalPerson;
    }

    public void setApprovalPerson(String approvalPerson) {
        this.approvalPerson = approvalPerson;
    }

    public String getApprovalDept() {
        return approvalDept;
    }

    public void setApprovalDept(String approvalDept) {
        this.approvalDept = approvalDept;
    }

    public String getApprovalContent() {
        return approvalContent;
    }

    public void setApprovalContent(String approvalContent) {
        this.approvalContent = approvalContent;
    }

    public String getApprovalTime() {
        return approvalTime;
    }

    public void setApprovalTime(String approvalTime) {
        this.approvalTime = approvalTime;
    }

    public String getApprovalPersonTel() {
        return approvalPersonTel;
    }

    public void setApprovalPersonTel(String approvalPersonTel) {
        this.approvalPersonTel = approvalPersonTel;
    }

    public String getApprovalResume() {
        return approvalResume;
    }

    public void setApprovalResume(String approvalResume) {
        this.approvalResume = approvalResume;
    }

    /**
     * Returns the single leader string. The list of leaders is held apart in reportLeaders.
     */
    public String getReportLeader() {
        return reportLeader;
    }

    public void setReportLeader(String reportLeader) {
        this.reportLeader = reportLeader;
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }
    /**
     * Independent of creatorDept and creatorDeptId. Filling one does not fill the others.
     */
    private String deptmentName;
    /**
     * A second creation timestamp besides createTime. Each has its own setter, and neither is
     * copied into the other.
     */
    private String created;

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Separate from creator and creatorUserName. Any of the three may be set while the others stay
     * null.
     */
    private String createdBy;

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getDeptmentName() {
        return deptmentName;
    }

    public void setDeptmentName(String deptmentName) {
        this.deptmentName = deptmentName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEventAddress() {
        return eventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.eventAddress = eventAddress;
    }

    public int getReptheKind() {
        return reptheKind;
    }

    public void setReptheKind(int reptheKind) {
        this.reptheKind = reptheKind;
    }

    public int getReptheType() {
        return reptheType;
    }

    public void setReptheType(int reptheType) {
        this.reptheType = reptheType;
    }

    public String getFileFixedUrl() {
        return fileFixedUrl;
    }

    public void setFileFixedUrl(String fileFixedUrl) {
        this.fileFixedUrl = fileFixedUrl;
    }

    /**
     * Returns the reportType list declared further down. Inside a method Java can use a field
     * declared later in the class, so the placement has no effect.
     */
    public List<String> getReportType() {
        return reportType;
    }

    public void setReportType(List<String> reportType) {
        this.reportType = reportType;
    }

    /**
     * Returns null until a value has been set.
     */
    public ReportTypeApp getReportTypeApp() {
        return reportTypeApp;
    }

    public void setReportTypeApp(ReportTypeApp reportTypeApp) {
        this.reportTypeApp = reportTypeApp;
    }

    /**
     * Separate from reportTypeApp. Nothing links the entries of this list to the names or images
     * held there.
     */
    private List<String> reportType;

    /**
     * Non-static inner class, so each instance keeps a hidden reference to its enclosing
     * ReptheStoryEntity. Java serialization of one therefore also writes that whole entity, and
     * creating one with new needs an outer instance.
     */
    public class ReportTypeApp implements Serializable {
        /**
         * Package-private, so code in the same package can read it without the getter. Its length
         * is never checked against the name list.
         */
        List<String> imageUrl;
        /**
         * The explicit null is the same as the default value for a field.
         */
        List<String> name = null;

        public List<String> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<String> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public List<String> getName() {
            return name;
        }

        public void setName(List<String> name) {
            this.name = name;
        }
    }

    /**
     * Null until setButtons is called. The getter hands back this same list.
     */
    private List<Button> buttons;

    /**
     * Also a non-static inner class, with the same hidden reference to its enclosing entity and
     * the same need for an outer instance.
     */
    public class Button implements Serializable {

        /**
         * Package-private, so same-package code can read or write it directly as well as through
         * getCode and setCode. It is null until set.
         */
        String code ;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Returns the stored list without copying, so changes made by the caller show up in this
     * entity.
     */
    public List<Button> getButtons() {
        return buttons;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }
}
