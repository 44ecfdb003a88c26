/*
 * Holds one report as a list row: identity, title, event times and place, content, approval
 * result, child-system interview details and processing history. It consists only of plain fields
 * with getters and setters, without checks or derived values, so whoever fills it must keep
 * related fields consistent. Times are kept as strings in whatever format the source sent. It
 * implements Serializable without a serialVersionUID, so the JVM derives one from the class shape,
 * and any field change stops older serialized copies from being read back.
 */
package com.pelmeria.newsroom.repthe.entity;

import java.io.Serializable;

public class ReptheNewsEntity implements Serializable{
    private String uuid;
    private String reptheName;
    /**
     * An int, so it reads 0 when never set or absent from the source, and 0 is none of the listed
     * codes; check for 0 before mapping the value to a label.
     */
    private int approvalStatus;                                  //提交状态类型(1：草稿，2：待审核，3：审核通过，4：审核未通过)
    /**
     * Kept as text, so comparing two of these strings orders them character by character, which
     * matches time order only if both use the same zero-padded format.
     */
    private String created;
    private String createdBy;
    /**
     * startTime and endTime are independent strings; nothing here checks that the end comes after
     * the start.
     */
    private String startTime;
    private String endTime;
    private String eventAddress;
    private String reptheContent;
    /**
     * Also 0 when unset. The readable label lives separately in reptheKindName.
     */
    private int reptheKind;                                      //上报类型类型(1：通讯员上报，2：众包上报）
    /**
     * An int here, while ReptheStoryEntity keeps the star rating as a String, so copying between
     * the two needs Integer.parseInt or String.valueOf, and parseInt throws on non-numeric text.
     */
    private int reptheStarRating;                                //线索星级类型(1：低，2：较低，3：一般，4：较高，5：高）
    /**
     * Also 0 when unset, which falls outside the listed codes.
     */
    private int reptheType;                                      //上报审批类型(1：总编室，2：直管部门）
    private String reptheAssignmentOpinion;                      //部门指派意见类型
    /**
     * The fields from here to childBranchLeader have the same names in ReptheStoryEntity, so
     * mapping between the two classes goes name for name. childReportLeader has no field of that
     * name there.
     */
    private String childSystemType;
    private String childSystemStatus;
    private String childSystemReportType;
    private String firstInspector;
    private String storyType;
    private String storyId;
    private String ssoId;
    private String childInterviewTime;
    /**
     * A String, so leading zeros, plus signs and separators are kept exactly as given.
     */
    private String telNo;
    private String childBak;
    private String province;
    private String city;
    private String street;
    private String childZpDept;
    private String childBranchLeader;
    private String childReportLeader;
    private String repthePartake;                                // 参与上报
    private String reptheReportType;
    /**
     * reptheId and uuid are separate strings, and the class does not tie one to the other.
     */
    private String reptheId;
    //我的上报已处理
    private String repthehistoryId;
    /**
     * reptheOperation and the approval fields after it describe one processing step. Each is set
     * on its own and may be null.
     */
    private String reptheOperation;
    private String approvalPerson;
    private String approvalDept;
    private String approvalContent;
    private String approvalTime;
    private String repthePerson;
    /**
     * Not derived from reptheKind. setReptheKind leaves this label untouched, so set both when the
     * kind changes.
     */
    private String reptheKindName;//上报类型名称(1：通讯员上报，2：众包上报）


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getReptheName() {
        return reptheName;
    }

    public void setReptheName(String reptheName) {
        this.reptheName = reptheName;
    }

    /**
     * Returns the stored code as is, with no range check, so callers must handle 0 and unknown
     * values.
     */
    public int getApprovalStatus() {
        return approvalStatus;
    }

    public void setApprovalStatus(int approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public String getReptheContent() {
        return reptheContent;
    }

    public void setReptheContent(String reptheContent) {
        this.reptheContent = reptheContent;
    }

    public int getReptheKind() {
        return reptheKind;
    }

    /**
     * Accepts any int, including codes outside the documented ones.
     */
    public void setReptheKind(int reptheKind) {
        this.reptheKind = reptheKind;
    }

    public int getReptheStarRating() {
        return reptheStarRating;
    }

    public void setReptheStarRating(int reptheStarRating) {
        this.reptheStarRating = reptheStarRating;
    }

    /**
     * Returns 0 when the type was never set.
     */
    public int getReptheType() {
        return reptheType;
    }

    public void setReptheType(int reptheType) {
        this.reptheType = reptheType;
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

    public String getChildReportLeader() {
        return childReportLeader;
    }

    public void setChildReportLeader(String childReportLeader) {
        this.childReportLeader = childReportLeader;
    }

    public String getRepthePartake() {
        return repthePartake;
    }

    public void setRepthePartake(String repthePartake) {
        this.repthePartake = repthePartake;
    }

    public String getReptheReportType() {
        return reptheReportType;
    }

    public void setReptheReportType(String reptheReportType) {
        this.reptheReportType = reptheReportType;
    }

    public String getReptheId() {
        return reptheId;
    }

    public void setReptheId(String reptheId) {
        this.reptheId = reptheId;
    }

    /**
     * Returns null unless a processed-history row was loaded into this object.
     */
    public String getReptheOperation() {
        return reptheOperation;
    }

    public void setReptheOperation(String reptheOperation) {
        this.reptheOperation = reptheOperation;
    }

    /**
     * Pairs with the history record this row came from; null for reports still pending.
     */
    public String getRepthehistoryId() {
        return repthehistoryId;
    }

    public void setRepthehistoryId(String repthehistoryId) {
        this.repthehistoryId = repthehistoryId;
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

    public String getRepthePerson() {
        return repthePerson;
    }

    public void setRepthePerson(String repthePerson) {
        this.repthePerson = repthePerson;
    }

    public String getReptheKindName() {
        return reptheKindName;
    }

    public void setReptheKindName(String reptheKindName) {
        this.reptheKindName = reptheKindName;
    }
}
