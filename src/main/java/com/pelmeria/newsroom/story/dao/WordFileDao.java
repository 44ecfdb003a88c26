/*
 * Persists WordFile text manuscripts through a FinalDb fetched from CommonUtil.getLocalDb at
 * construction. Writes go straight to FinalDb, and a null entity is ignored. Reads and deletes
 * filter on the createuser or id column using a quoted, escaped argument, and results for a
 * creator come highest id first.
 */
package com.pelmeria.newsroom.story.dao;

import android.content.Context;

import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.story.entity.WordFile;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class WordFileDao {
    
    private static String TAG = WordFileDao.class.getName();

    private FinalDb db;
    private Context mContext;

    public WordFileDao(Context mContext) {
        this.mContext = mContext;
        db = CommonUtil.getLocalDb(mContext);
    }
    
    /**
     * 保存稿件信息
     * 
     * @param mEntity
     */
    public void saveWordFileData(WordFile mEntity) {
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
    public List<WordFile> getWordFileCreateuser(String createUser) {
    	List<WordFile> mEntity = db.findAllByWhere(
                WordFile.class,"createuser = '" + escape(createUser) + "'","id desc");
		return mEntity;
    }
    
    /**
     * 更改文稿
     * @param wordFile
     */
    public void updateWordFile(WordFile wordFile) {
        // A null wordFile is silently ignored, leaving the stored row unchanged.
        if(wordFile != null) {
            db.update(wordFile);
        }
    }
    
    /**
     * 通过ID删除稿件列表
     * @param id
     */
    public void deleteWordFileByID(String id) {
    	// Deletes every row whose id column equals the argument; the text is quoted, so an id such
    	// as 42 is written into the clause as '42'.
    	db.deleteByWhere(WordFile.class, "id = '" + escape(id) + "'");
    }
    
    /**
     * 通过FileId获得稿件
     * @param fileId
     * @return
     */
    public WordFile getWordFileByFileID(String fileId) {
        List<WordFile> mEntity = db.findAllByWhere(
                WordFile.class,"id = '" + escape(fileId) + "'");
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
