/*
 * Keeps picture stories (PictureStoryEntity) in the local database through a FinalDb taken from
 * CommonUtil.getLocalDb when the DAO is built. Save and update skip a null entity. Lookups and the
 * delete quote their string argument after escape doubles any single quote. The creator query
 * sorts by id descending, and the id lookup hands back the first row found or null.
 */
package com.pelmeria.newsroom.story.dao;

import android.content.Context;

import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.story.entity.PictureStoryEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class PictureFileDao {
    
    private static String TAG = PictureFileDao.class.getName();

    private FinalDb db;
    private Context mContext;

    public PictureFileDao(Context mContext) {
        this.mContext = mContext;
        db = CommonUtil.getLocalDb(mContext);
    }
    
    /**
     * 保存稿件信息
     * 
     * @param mEntity
     */
    public void savePictureFileData(PictureStoryEntity mEntity) {
        if (mEntity == null) {
            return;
        }
        db.save(mEntity);
    }
    
    /**
     * 通过创建者获得稿件列表
     * @param createUser
     * @return
     */
    public List<PictureStoryEntity> getPictureFileCreateuser(String createUser) {
    	// Returns FinalDb's list as is, without the null or empty check that the id lookup
    	// applies.
    	List<PictureStoryEntity> mEntity = db.findAllByWhere(
                PictureStoryEntity.class,"createuser = '" + escape(createUser) + "'","id desc");
		return mEntity;
    }
    
    /**
     * 更改图片稿
     * @param mEntity
     */
    public void updatePictureFile(PictureStoryEntity mEntity) {
        if(mEntity != null) {
            db.update(mEntity);
        }
    }
    
    /**
     * 通过ID删除稿件列表
     * @param id
     */
    public void deletePictureFileByID(String id) {
    	db.deleteByWhere(PictureStoryEntity.class, "id = '" + escape(id) + "'");
    }
    
    /**
     * 通过FileId获得稿件
     * @param fileId
     * @return
     */
    public PictureStoryEntity getPictureFileByFileID(String fileId) {
        List<PictureStoryEntity> mEntity = db.findAllByWhere(
                PictureStoryEntity.class,"id = '" + escape(fileId) + "'");
        // FinalDb's result may be null or empty, and both cases yield null; if several rows share
        // the id, only the first is returned.
        if (mEntity == null || mEntity.size() == 0) {
            return null;
        }
        return mEntity.get(0);
    }

    /**
     * 转义单引号，使参数只能作为 SQL 字符串字面量使用
     */
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
