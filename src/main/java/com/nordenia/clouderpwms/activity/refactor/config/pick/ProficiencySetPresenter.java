/*
 * Saves pick settings for one user into the local Proficiency table and copies each saved value
 * into the stored login info. The four update methods follow the same steps: look up the user's
 * row, take the first match or create a new one, set one or two fields, and insertOrReplace it. On
 * success they write the same value into the login entity through Common.SaveLoginInfo. A zero row
 * id from insertOrReplace is treated as a database failure; it only shows a toast and leaves the
 * login info unchanged.
 */
package com.nordenia.clouderpwms.activity.refactor.config.pick;

import com.nordenia.clouderpwms.activity.refactor.BasePresenter;
import com.nordenia.clouderpwms.db.auto.ProficiencyDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.Proficiency;
import com.nordenia.clouderpwms.entity.base.UserEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.ToastUtil;

import java.util.List;

public class ProficiencySetPresenter extends BasePresenter implements IProficiencySetContract.Presenter{
    IProficiencySetContract.View mView;

    @Override
    public Object getAttachView() {
        return mView;
    }

    @Override
    public void updateSinglePicType(String userId,String type) {
        ProficiencyDao proficiencyDao=DBManager.getInstance().getDaoSession().getProficiencyDao();
        // Only the first row for the user is updated; a new row takes its user id from the current
        // login rather than from the argument.
        List<Proficiency> result=proficiencyDao.queryBuilder().where(ProficiencyDao.Properties.UserId.eq(userId)).list();
        Proficiency proficiency=null;
        if (result.size()==0){
            proficiency=new Proficiency();
            proficiency.setUserId(Common.getLoginInfo().getId());
        }else {
            proficiency=result.get(0);
        }
        proficiency.setSinglePickType(type);

        // insertOrReplace returns the row id; the login info is updated only when that id is
        // nonzero, so a failed write leaves it as it was.
        long inserId=DBManager.getInstance().getDaoSession().getProficiencyDao().insertOrReplace(proficiency);
        if (inserId!=0){
            UserEntity userEntity=Common.getLoginInfo();
            userEntity.setSinglePickType(type);
            Common.SaveLoginInfo(userEntity);
        }else {
            ToastUtil.show("数据库错误，请退出重试");
        }
    }

    @Override
    public void updateProficiency(String userId, boolean proficiency, String type) {
        ProficiencyDao proficiencyDao=DBManager.getInstance().getDaoSession().getProficiencyDao();
        List<Proficiency> result=proficiencyDao.queryBuilder().where(ProficiencyDao.Properties.UserId.eq(userId)).list();
        Proficiency proficiencyEntity=null;
        if (result.size()==0){
            proficiencyEntity=new Proficiency();
            proficiencyEntity.setUserId(Common.getLoginInfo().getId());
        }else {
            proficiencyEntity=result.get(0);
        }
        // The proficiency flag and the pick type are written together, and the caller's type is
        // stored even when the flag is false.
        proficiencyEntity.setProficiency(proficiency);
        proficiencyEntity.setPickType(type);

        long inserId=DBManager.getInstance().getDaoSession().getProficiencyDao().insertOrReplace(proficiencyEntity);
        if (inserId!=0){
            UserEntity userEntity=Common.getLoginInfo();
            userEntity.setProficiency(proficiency);
            userEntity.setPickType(type);
            Common.SaveLoginInfo(userEntity);
        }else {
            ToastUtil.show("数据库错误，请退出重试");
        }

    }

    @Override
    public void updateCollectPickWay(String userId, boolean isBatchPick) {
        ProficiencyDao proficiencyDao=DBManager.getInstance().getDaoSession().getProficiencyDao();
        List<Proficiency> result=proficiencyDao.queryBuilder().where(ProficiencyDao.Properties.UserId.eq(userId)).list();
        Proficiency proficiencyEntity=null;
        if (result.size()==0){
            proficiencyEntity=new Proficiency();
            proficiencyEntity.setUserId(Common.getLoginInfo().getId());
        }else {
            proficiencyEntity=result.get(0);
        }
        // Only the batch flag changes; the row's other settings are kept as loaded.
        proficiencyEntity.setCollectPickBatch(isBatchPick);
        long inserId=DBManager.getInstance().getDaoSession().getProficiencyDao().insertOrReplace(proficiencyEntity);
        if (inserId!=0){
            UserEntity userEntity=Common.getLoginInfo();
            userEntity.setCollectPickBatch(isBatchPick);
            Common.SaveLoginInfo(userEntity);
        }else {
            ToastUtil.show("数据库错误，请退出重试");
        }

    }

    /**
     * 是否商品 货位 码全填写
     */
    public void updateGoodsCheckConfig(String userId, boolean isFill) {
        ProficiencyDao proficiencyDao=DBManager.getInstance().getDaoSession().getProficiencyDao();
        List<Proficiency> result=proficiencyDao.queryBuilder().where(ProficiencyDao.Properties.UserId.eq(userId)).list();
        Proficiency proficiencyEntity=null;
        if (result.size()==0){
            proficiencyEntity=new Proficiency();
            proficiencyEntity.setUserId(Common.getLoginInfo().getId());
        }else {
            proficiencyEntity=result.get(0);
        }
        // Only the fill-check flag changes. This method is not declared in
        // IProficiencySetContract.Presenter, so callers need the concrete type.
        proficiencyEntity.setFillCheck(isFill);
        long inserId=DBManager.getInstance().getDaoSession().getProficiencyDao().insertOrReplace(proficiencyEntity);
        if (inserId!=0){
            UserEntity userEntity=Common.getLoginInfo();
            userEntity.setFillCheck(isFill);
            Common.SaveLoginInfo(userEntity);
        }else {
            ToastUtil.show("数据库错误，请退出重试");
        }
    }
}
