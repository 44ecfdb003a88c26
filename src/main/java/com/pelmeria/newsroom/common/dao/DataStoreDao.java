package com.pelmeria.newsroom.common.dao;

import android.content.Context;

import com.pelmeria.newsroom.base.utils.CommonUtil;
import com.pelmeria.newsroom.common.entity.DataStoreEntity;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 数据存储
 */
public class DataStoreDao
{
    private static String TAG = DataStoreDao.class.getName();

    private Context mContext;
    private FinalDb db;

    /**
     * 数据存储
     * 
     * @param context
     */
    public DataStoreDao(Context context)
    {
        this.mContext = context;
        db = CommonUtil.getLocalDb(mContext);
    }

    /**
     * 存储数据
     * 
     * @param key
     *            关键字
     * @param value
     *            关键字对应的值
     */
    public void saveData(String key, String value)
    {
        // 如果关键字为空则不保存
        if (key == null || "".equals(key))
        {
            return;
        }

        // 删除现有关键字的信息
        deleteByKey(key);

        // 添加一条新的数据
        DataStoreEntity newEntity = new DataStoreEntity();
        newEntity.setKey(key);
        newEntity.setValue(value);

        db.save(newEntity);
    }

    /**
     * 存储数据
     * 
     * @param entity
     *            数据
     */
    public void saveData(DataStoreEntity entity)
    {
        // 如果关键字为空则不保存
        if (entity == null || entity.getKey() == null || "".equals(entity.getKey()))
        {
            return;
        }

        deleteByKey(entity.getKey());
        db.save(entity);
    }

    /**
     * Deletes every row with this key, so that a save keeps at most one row per key and getData
     * sees only the newest value.
     */
    private void deleteByKey(String key)
    {
        List<DataStoreEntity> list = db.findAllByWhere(DataStoreEntity.class, "key = \'" + key.replace("'", "''") + "\'");
        if (list != null)
        {
            for (DataStoreEntity entity : list)
            {
                db.delete(entity);
            }
        }
    }

    /**
     * 取出数据
     * 
     * @param key
     *            关键字
     * @return 关键字对应的值
     */
    public String getData(String key)
    {
        // 如果关键字为空则返回空
        if (key == null || "".equals(key))
        {
            // An empty or null key gives null, the same result as a missing key.
            return null;
        }

        // Single quotes are doubled for the SQL literal, so a'b is queried as key = 'a''b'.
        List<DataStoreEntity> list = db.findAllByWhere(DataStoreEntity.class, "key = \'" + key.replace("'", "''") + "\'");

        if (list == null || list.size() < 1)
        {
            return null;
        }
        else
        {
            return list.get(0).getValue();
        }
    }

    /**
     * 删除数据
     * 
     * @param key
     *            关键字
     */
    public void removeData(String key)
    {
        if (key == null || "".equals(key))
        {
            return;
        }

        List<DataStoreEntity> list = db.findAllByWhere(DataStoreEntity.class, "key = \'" + key.replace("'", "''") + "\'");

        for (int i = 0; i < list.size(); i++)
        {
            db.delete(list.get(i));
        }
    }
}
