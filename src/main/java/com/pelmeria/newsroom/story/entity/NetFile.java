/*
 * LitePal model for one web manuscript draft; DataSupport lets LitePal save, update and delete it.
 * It gathers the form data of a submission, such as reporter, time, title, text, place, genre and
 * subject with their codes, manuscript source, department and address selection indexes. It also
 * holds a WordFile, picture and video lists, a style code, and commit and delete markers. Fields
 * are read and written only through plain accessors, and this class enforces no rule on their
 * values.
 */
package com.pelmeria.newsroom.story.entity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class NetFile extends DataSupport {
    private String reporter;//发稿人
    private String netTime;//撰稿时间
    private String netPhotographer;//摄影记者
    private String netKeyword;//关键词
    private String netTitle;//内务标题
    private String netPlace;//地点
    private String netText;//内容
    private String userName;//用户名称
    private String from;//从哪个界面过来的
    /**
     * ticai and ticai1 hold the two genre levels as text, while ticaiCode keeps the second-level
     * code and tcCode the list of options.
     */
    private String ticai;//体裁2
    private String ticai1;//体裁1
    private String remark;//备注（为退稿原因提供入口）
    /**
     * Each descriptive value here is paired with a separate code field (type with type_code,
     * subject with subject_code); setting one does not update the other.
     */
    private String type;//属性
    private String type_code;//属性编号
    private String subject;//一级题材
    private String subject_code;//一级题材code
    private String department;//部门

    private String manuscriptSource;//稿件来源
    private String manuscriptSourceCode;//稿件来源code

    /*保存图片稿件要用的*/
    private String ticaiCode;//二级题材code
    /**
     * saveId is the draft's number in the web manuscript store and is separate from the LitePal id
     * further down.
     */
    private int saveId;//网稿库里的网稿编号

    public String getManuscriptSourceCode() {
        return manuscriptSourceCode;
    }

    public void setManuscriptSourceCode(String manuscriptSourceCode) {
        this.manuscriptSourceCode = manuscriptSourceCode;
    }

    public String getManuscriptSource() {
        return manuscriptSource;
    }

    public void setManuscriptSource(String manuscriptSource) {
        this.manuscriptSource = manuscriptSource;
    }

    public int getSaveId() {
        return saveId;
    }

    public void setSaveId(int saveId) {
        this.saveId = saveId;
    }

    /**
     * Another place field beside netPlace and detailPlace; none of them is computed from the
     * others.
     */
    private String hostPlace;

    public String getHostPlace() {
        return hostPlace;
    }

    public void setHostPlace(String hostPlace) {
        this.hostPlace = hostPlace;
    }

    /**
     * Starts as an empty list, so getTcCode returns a list until setTcCode is passed null.
     */
    private List<ClassifyEntity> tcCode = new ArrayList<>();//体裁（2个列表联动）
    /**
     * Stored separately from picList; nothing here updates it when pictures are added or removed.
     */
    private int picCount;//照片个数
    /**
     * The three address indexes start at -1, which no list position equals, so a new object can be
     * told apart from one whose first entry, index 0, was chosen.
     */
    private int provinceIndex = -1;//省地址索引
    private int cityIndex = -1;//市地址索引
    private int townIndex = -1;//县地址索引
    private String detailPlace;//详情地址

    public int getProvinceIndex() {
        return provinceIndex;
    }

    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public int getTownIndex() {
        return townIndex;
    }

    public void setTownIndex(int townIndex) {
        this.townIndex = townIndex;
    }

    public String getDetailPlace() {
        return detailPlace;
    }

    public void setDetailPlace(String detailPlace) {
        this.detailPlace = detailPlace;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTicaiCode() {
        return ticaiCode;
    }

    public void setTicaiCode(String ticaiCode) {
        this.ticaiCode = ticaiCode;
    }

    public String getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(String subject_code) {
        this.subject_code = subject_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_code() {
        return type_code;
    }

    public void setType_code(String type_code) {
        this.type_code = type_code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getReporter() {
        return reporter;
    }

    public void setReporter(String reporter) {
        this.reporter = reporter;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getNetTime() {
        return netTime;
    }

    public void setNetTime(String netTime) {
        this.netTime = netTime;
    }

    public String getNetKeyword() {
        return netKeyword;
    }

    public void setNetKeyword(String netKeyword) {
        this.netKeyword = netKeyword;
    }

    public String getNetPhotographer() {
        return netPhotographer;
    }

    public void setNetPhotographer(String netPhotographer) {
        this.netPhotographer = netPhotographer;
    }

    public String getNetPlace() {
        return netPlace;
    }

    public void setNetPlace(String netPlace) {
        this.netPlace = netPlace;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTicai() {
        return ticai;
    }

    public void setTicai(String ticai) {
        this.ticai = ticai;
    }

    public String getTicai1() {
        return ticai1;
    }

    public void setTicai1(String ticai1) {
        this.ticai1 = ticai1;
    }

    /**
     * The codes are plain ints, not an enum, so any value fits; the four listed are the only
     * meanings given here.
     */
    private int isCommit;//0未提交，1已提交(失败)，2是未曾提交 ，3已提交(成功)
    /**
     * Carries no documented values; it defaults to 0.
     */
    private int isDelete;

    public int getIsCommit() {
        return isCommit;
    }

    public void setIsCommit(int isCommit) {
        this.isCommit = isCommit;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /**
     * Defaults to 0 until setSaveTime runs; the unit is not fixed here.
     */
    private long saveTime;

    /**
     * 0 代表全案 1代表文图 2代表自定义
     */
    private int style;
    //文件
    private WordFile wordFile;

    /**
     * Any int is accepted; values outside 0 to 2 have no meaning given in this class.
     */
    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * A single WordFile, null until set; the lists below hold pictures and videos.
     */
    public WordFile getWordFile() {
        return wordFile;
    }

    public void setWordFile(WordFile wordFile) {
        this.wordFile = wordFile;
    }

    /**
     * picList and videoList start as empty ArrayLists, so these getters return a list until a
     * setter is given null.
     */
    public List<PicFile> getPicList() {
        return picList;
    }

    public void setPicList(List<PicFile> picList) {
        this.picList = picList;
    }

    public List<VideoFile> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoFile> videoList) {
        this.videoList = videoList;
    }

    //图片
    private List<PicFile> picList = new ArrayList<PicFile>();
    //视频
    private List<VideoFile> videoList = new ArrayList<VideoFile>();

    public String getNetText() {
        return netText;
    }

    public void setNetText(String netText) {
        this.netText = netText;
    }

    public String getNetTitle() {
        return netTitle;
    }

    public void setNetTitle(String netTitle) {
        this.netTitle = netTitle;
    }

    /**
     * 这个主键不需要自己设置，随着数据表的建立自动生成，自动累加
     */
    private int id;

    /**
     * Reads 0 until LitePal saves the object for the first time and fills in the key.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<ClassifyEntity> getTcCode() {
        return tcCode;
    }

    public void setTcCode(List<ClassifyEntity> tcCode) {
        this.tcCode = tcCode;
    }
}
