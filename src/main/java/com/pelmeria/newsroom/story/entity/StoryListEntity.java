/*
 * A plain bean that fastjson fills through its setters and that list screens read through its
 * getters; each of the fields has both, and none is computed.
 */
package com.pelmeria.newsroom.story.entity;

/**
 * One row of a workspace story list (fastjson). Dates are epoch milliseconds; submitDate and
 * firstAduitDate come as text.
 */
public class StoryListEntity {
    /**
     * id and docId are separate strings, and nothing in this class ties one to the other.
     */
    private String id;
    private String docId;
    private String docType;
    private String sourceSys;
    private String title;
    private String createName;
    /**
     * createDate, receiveDate and actionTime are long milliseconds that default to 0 when the JSON
     * lacks them, and 0 formats as the epoch start, 1970-01-01.
     */
    private long createDate;
    private String receiveUserName;
    private long receiveDate;
    /**
     * The status is free text from the server; this class neither checks nor maps it.
     */
    private String status;
    /**
     * Being strings, submitDate and firstAduitDate are null rather than 0 when missing, so they
     * need a null check instead of a zero check.
     */
    private String submitDate;
    /**
     * fastjson matches keys to setter names, so renaming these fields or their setters would leave
     * them unfilled by the current keys.
     */
    private String firstAduitorName;
    private String firstAduitDate;
    /**
     * Set only for stories that came back; otherwise it stays null.
     */
    private String returnReason;
    private String actionUserName;
    /**
     * Like the other long dates, it is 0 when the action never happened or the key is absent.
     */
    private long actionTime;
    private String accessSys;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDocId() { return docId; }
    public void setDocId(String docId) { this.docId = docId; }
    public String getDocType() { return docType; }
    public void setDocType(String docType) { this.docType = docType; }
    public String getSourceSys() { return sourceSys; }
    public void setSourceSys(String sourceSys) { this.sourceSys = sourceSys; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreateName() { return createName; }
    public void setCreateName(String createName) { this.createName = createName; }
    public long getCreateDate() { return createDate; }
    public void setCreateDate(long createDate) { this.createDate = createDate; }
    public String getReceiveUserName() { return receiveUserName; }
    public void setReceiveUserName(String receiveUserName) { this.receiveUserName = receiveUserName; }
    public long getReceiveDate() { return receiveDate; }
    public void setReceiveDate(long receiveDate) { this.receiveDate = receiveDate; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getSubmitDate() { return submitDate; }
    public void setSubmitDate(String submitDate) { this.submitDate = submitDate; }
    public String getFirstAduitorName() { return firstAduitorName; }
    public void setFirstAduitorName(String firstAduitorName) { this.firstAduitorName = firstAduitorName; }
    public String getFirstAduitDate() { return firstAduitDate; }
    public void setFirstAduitDate(String firstAduitDate) { this.firstAduitDate = firstAduitDate; }
    public String getReturnReason() { return returnReason; }
    public void setReturnReason(String returnReason) { this.returnReason = returnReason; }
    public String getActionUserName() { return actionUserName; }
    public void setActionUserName(String actionUserName) { this.actionUserName = actionUserName; }
    public long getActionTime() { return actionTime; }
    public void setActionTime(long actionTime) { this.actionTime = actionTime; }
    public String getAccessSys() { return accessSys; }
    public void setAccessSys(String accessSys) { this.accessSys = accessSys; }
}
