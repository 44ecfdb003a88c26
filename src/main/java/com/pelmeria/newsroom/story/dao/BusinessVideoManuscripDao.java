/*
 * Stores and reads business commission video manuscripts in the local database through one
 * FinalDb, taken from CommonUtil.getLocalDb in the constructor and shared by every method. Save
 * and update hand the entity to FinalDb after a null check. Lookups and the delete build WHERE
 * clauses by quoting a string argument after escape doubles its single quotes. The creator query
 * returns rows by id descending, and the file-id lookup returns the first match or null.
 */
package com.pelmeria.newsroom.story.dao;

import android.content.Context;

import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.story.entity.BusinessVideoManuscripEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 商务约稿-工作页 录制保存稿件dao
 */
public class BusinessVideoManuscripDao {
    
    private static String TAG = BusinessVideoManuscripDao.class.getName();

    private FinalDb db;
    private Context mContext;

    public BusinessVideoManuscripDao(Context mContext) {
        this.mContext = mContext;
        db = CommonUtil.getLocalDb(mContext);
    }
    
    /**
     * 保存商务约稿视频稿件
     * 
     * @param mEntity
     */
    public void saveBusinessVideoManuscripData(BusinessVideoManuscripEntity mEntity) {
        if (mEntity == null) {
            return;
        }
        db.save(mEntity);
    }
    
    /**
     * 通过创建者获得商务约稿列表
     * @param createUser
     * @return
     */
    public List<BusinessVideoManuscripEntity> getBusinessVideoManuscripByCreateuser(String createUser) {
    	List<BusinessVideoManuscripEntity> mEntity = db.findAllByWhere(
                BusinessVideoManuscripEntity.class,"createuser = '" + escape(createUser) + "'","id desc");
		return mEntity;
    }
    
    /**
     * 更改文稿
     * @param businessVideoManuscripEntity
     */
    public void updateBusinessVideoManuscrip(BusinessVideoManuscripEntity businessVideoManuscripEntity) {
        if(businessVideoManuscripEntity != null) {
            db.update(businessVideoManuscripEntity);
        }
    }
    
    /**
     * 通过ID删除商务约稿稿件列表
     * @param id
     */
    public void deleteBusinessVideoManuscripByID(String id) {
    	db.deleteByWhere(BusinessVideoManuscripEntity.class, "id = '" + escape(id) + "'");
    }
    
    /**
     * 通过FileId获得商务约稿稿件
     * @param fileId
     * @return
     */
    public BusinessVideoManuscripEntity getBusinessUploadVideoEntityByFileID(String fileId) {
        List<BusinessVideoManuscripEntity> mEntity = db.findAllByWhere(
        		BusinessVideoManuscripEntity.class,"id = '" + escape(fileId) + "'");
        if (mEntity == null || mEntity.size() == 0) {
            return null;
        }
        return mEntity.get(0);
    }

    /**
     * 转义单引号，使参数只能作为 SQL 字符串字面量使用
     */
    private static String escape(String value) {
        // Doubling each quote keeps the argument inside one SQL string literal: O'Neil becomes
        // O''Neil, giving createuser = 'O''Neil'. Null passes through unchanged, and string
        // concatenation then writes it as the text null between the quotes.
        return value == null ? null : value.replace("'", "''");
    }

}
