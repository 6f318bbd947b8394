/*
 * Keeps suspended work drafts in a greenDAO table reached through DBManager, scoped to the
 * logged-in operator, the selected stock and a HangeTypeEnum index stored as a string. save
 * updates the first matching draft or inserts one, savePick always inserts a new record, and
 * getHangeDataList lists the single and multi pick records with the highest Id first. Writes and
 * deletes each run on a new thread, so they finish after the call returns and a read made right
 * after may not see them; reads run on the caller's thread.
 */
package com.nordenia.clouderpwms.utils.storage;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.db.auto.ComHangeRecordEntityDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.ComHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.Constant;
import com.nordenia.clouderpwms.utils.common.LogUtil;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ComHangDataSaveHelper {

    /**
     * 保存挂起数据
     *
     * @param hangeType 枚举类型
     */
    public static void save(final HangeTypeEnum hangeType, final String json) {
        try {
            // The surrounding try covers only creating and starting the thread; an exception
            // thrown inside run ends that thread without reaching this catch.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Updating the record that was found keeps one draft per operator, stock and
                    // type when one already exists.
                    ComHangeRecordEntity hange = getHangeData(hangeType);
                    if (hange != null) {
                        hange.setTypeid(hangeType.getIndex() + "");
                        hange.setDraft(json);
                        DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().update(hange);
                    } else {
                        UserEntity user = Common.getLoginInfo();
                        ComHangeRecordEntity hangedata = new ComHangeRecordEntity();
                        // Stock and operator come from the current login, so getHangeData, which
                        // filters on the same values, finds this row later.
                        hangedata.setStockid(user.getSelectStock().Id);
                        hangedata.setOperator(user.getId());
                        hangedata.setDraft(json);
                        hangedata.setTypeid(hangeType.getIndex() + "");
                        long id = DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().insertOrReplace(hangedata);
                        LogUtil.d("新增挂起数据", "id为：" + id);
                    }
                }
            }).start();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    public static void savePick(final HangeTypeEnum hangeType, final String waveid) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This is always a new entity, so repeated pick suspensions pile up as
                    // separate records instead of replacing one another, and getHangeDataList
                    // returns them all.
                    ComHangeRecordEntity hangedata = new ComHangeRecordEntity();
                    UserEntity user = Common.getLoginInfo();
                    hangedata.setStockid(user.getSelectStock().Id);
                    hangedata.setOperator(user.getId());
                    hangedata.setDraft(waveid);
                    hangedata.setTypeid(hangeType.getIndex() + "");
                    long id = DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().insertOrReplace(hangedata);
                    LogUtil.d("新增挂起数据id=" + id, "bocihao：" + waveid);
                }
            }).start();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 获取挂起数据
     *
     * @return 挂起数据，没有时为null
     */
    public static ComHangeRecordEntity getHangeData(HangeTypeEnum hte) {
        try {
            List<ComHangeRecordEntity> dataList = DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().queryBuilder().
                    where(ComHangeRecordEntityDao.Properties.Operator.eq(Common.getLoginInfo().getId()),
                            ComHangeRecordEntityDao.Properties.Stockid.eq(Common.getLoginInfo().getSelectStock().Id),
                            ComHangeRecordEntityDao.Properties.Typeid.eq(hte.getIndex() + ""))
                    .limit(1).list();
            // greenDAO returns a list here, so when nothing matches, get(0) throws on the empty
            // list and the empty catch returns null, as it does for any other query failure.
            if (dataList != null) {
                return dataList.get(0);
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static List<ComHangeRecordEntity> getHangeDataList() {
        try {
            QueryBuilder qb = DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().queryBuilder();
            qb.where(ComHangeRecordEntityDao.Properties.Operator.eq(Common.getLoginInfo().getId()),
                    ComHangeRecordEntityDao.Properties.Stockid.eq(Common.getLoginInfo().getSelectStock().Id),
                    qb.or(ComHangeRecordEntityDao.Properties.Typeid.eq(HangeTypeEnum.SINGPICK.getIndex() + ""),
                            ComHangeRecordEntityDao.Properties.Typeid.eq(HangeTypeEnum.MULTPICK.getIndex() + "")));
            // The highest Id comes first, which puts the most recently inserted record first when
            // ids grow on insert.
            List<ComHangeRecordEntity> dataList = qb.orderDesc(ComHangeRecordEntityDao.Properties.Id).list();
            if (dataList != null) {
                return dataList;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 挂起数据清除
     *
     * @param type 枚举类型
     */
    public static void clearHangData(final HangeTypeEnum type) {
        // A null type returns early, before any thread is started.
        if (type == null) {
            LogUtil.i("枚举type == null");
            return;
        }
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only the first matching record is deleted, because getHangeData limits its
                    // query to one row; further records of the same type added by savePick remain.
                    ComHangeRecordEntity record = getHangeData(type);
                    if (record != null) {
                        DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().delete(record);
                    }
                }
            }).start();
            // This preference read only feeds the log, and it runs on the caller's thread,
            // possibly before the delete has finished.
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(Constant.SaveFlag, 0);
            LogUtil.i("cm", "清除的挂起数据记录：" + preferences.getString("recorddata", ""));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * 删除当前的挂起数据
     */
    public static void deleteHangData(final ComHangeRecordEntity hang) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The null check runs on the worker thread, so a null argument still starts a
                    // thread that does nothing.
                    if (hang != null) {
                        // The draft is parsed as a pick record only for the log. If parsing throws
                        // or gives null, the thread stops before the delete and the row stays.
                        PickHangeRecordEntity report = JSON.parseObject(hang.getDraft(), PickHangeRecordEntity.class);
                        LogUtil.d("删除的id:" + hang.getId(), "波次号: " + report.getWaveid());
                        DBManager.getInstance().getDaoSession().getComHangeRecordEntityDao().delete(hang);
                    }
                }
            }).start();
            SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(Constant.SaveFlag, 0);
            LogUtil.i("cm", "清除的挂起数据记录：" + preferences.getString("recorddata", ""));
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

}
