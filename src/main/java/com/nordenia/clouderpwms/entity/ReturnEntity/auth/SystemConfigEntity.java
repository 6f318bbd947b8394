/*
 * Carries configuration values: two label strings, many boolean switches, a double deviation, an
 * int pick mode, a comma-separated string and a nested UserPowers object of further boolean
 * permissions. It holds state only: each getter returns its field and each setter stores its
 * argument unchanged, with no checks and no links between switches. Unset booleans read false,
 * numbers zero, and strings and userPowers null. Fields and accessors are interleaved, so the two
 * ends of a pair can sit far apart.
 */
package com.nordenia.clouderpwms.entity.ReturnEntity.auth;

public class SystemConfigEntity {

    /**
     * Both labels are stored apart from the ispdainputbathcno and ispdainputproducedate switches;
     * turning a switch off leaves the label untouched.
     */
    private String propname1; // (库存)批号名称
    private String propname2; // (库存)生产日期名称
    /**
     * The supply switch and the supplysourceareas string are separate fields: the string is kept
     * even when isopenshelfsupply is false, and nothing requires it to be filled when the switch
     * is true.
     */
    private boolean isopenshelfsupply; // 是否开启货位补货
    private boolean isopenreturnshelf; // 是否开启退货自动上架
    /**
     * LoginEntity has its own serialnostrictcontrol field; the two copies live on different
     * objects, so updating one does not change the other.
     */
    private boolean serialnostrictcontrol; // 源单序列号校验
    /**
     * Kept as one raw string that this class never splits or trims, so a caller must handle null,
     * an empty string and spaces itself. For example, "A1, B2" split on commas gives "A1" and "
     * B2", the second with a leading space.
     */
    private String supplysourceareas; //货位补货来源仓库编号列表，以逗号分隔

    public String getSupplysourceareas() {
        return supplysourceareas;
    }

    public void setSupplysourceareas(String supplysourceareas) {
        this.supplysourceareas = supplysourceareas;
    }

    /**
     * Returns null until setUserPowers runs, so a chained call such as
     * getUserPowers().isPDAPickGoods() throws NullPointerException on a fresh instance; check for
     * null first.
     */
    public UserPowers getUserPowers() {
        return userPowers;
    }

    public void setUserPowers(UserPowers userPowers) {
        this.userPowers = userPowers;
    }

    /**
     * Declared after its accessors; Java does not depend on member order, so moving it changes
     * nothing.
     */
    private UserPowers userPowers;

    /**
     * The name is phrased as a negative, so the default false and a true value mean the reverse of
     * what a positive flag would; watch the negation when writing conditions.
     */
    public boolean isNotshowwavelist() {
        return notshowwavelist;
    }

    public void setNotshowwavelist(boolean notshowwavelist) {
        this.notshowwavelist = notshowwavelist;
    }

    private boolean notshowwavelist;
    /**
     * inputweight_comment and inputweight_packetype contain an underscore, unlike the other
     * fields, and their accessors keep it, as in isInputweight_comment.
     */
    private boolean inputweight_comment;
    private boolean inputweight_packetype;
    private boolean allowpdaupdateqty; // 是否允许修改收货数量
    private boolean useencase; // 是否需要装箱校验
    private boolean ismodifybatch; // PDA比对库存:当输入的批号不适用库存批号时，是否允许修改该批号
    private boolean isopenfastonshelf; // 是否开启快速上架
    private boolean ispdacheckserialno; // 收货时是否校验序列号
    private boolean shelfqtyadjust; // 允许调整其他仓货位数量
    private boolean autofillwaitcheckgoodscountbyscan; // 是否根据扫描自动填充待检数量
    private boolean shelfbatchnoenabled; // 启用货位批号和序列号
    /**
     * Stored with no range check, so zero or negative values are kept as given. Unset, it is 0.0,
     * and any comparison against it happens outside this class.
     */
    private double weightdeviation; // 复重差异范围

    // 收货设置
    private boolean ispdainputbathcno; // 启用批号
    private boolean ispdainputproducedate; // 启用生产日期

    /**
     * isweightcheck and isweightcheckbyfreight are separate flags. The condition noted beside the
     * second is not enforced here, so any combination of the two can be set.
     * UserPowers.ignoreweightcheck is a third, unrelated field.
     */
    private boolean isweightcheck; // 复重
    private boolean isweightcheckbyfreight; // 启用复重（产品线必须启用）

    private boolean checkgoodgiftnocheck; // 检查是否校验序列号
    /**
     * Any int is accepted. The note describes only 0 and 1, so a value such as 2 is stored
     * unchanged, and how it is handled depends on whoever reads it. Unset, it is 0.
     */
    private int pke_mode; // 拣货模式：0品类模式 1单号模式
    /**
     * Java's default of false matches the default named in the note, so a config that never sets
     * this reports the mixed case.
     */
    private boolean protectenabled; // 单据拣货分配是否互斥;false:混合拣货,默认;true:隔离拣货

    public String getPropname1() {
        return propname1;
    }

    public void setPropname1(String propname1) {
        this.propname1 = propname1;
    }

    public String getPropname2() {
        return propname2;
    }

    public void setPropname2(String propname2) {
        this.propname2 = propname2;
    }

    public boolean isSerialnostrictcontrol() {
        return serialnostrictcontrol;
    }

    public void setSerialnostrictcontrol(boolean serialnostrictcontrol) {
        this.serialnostrictcontrol = serialnostrictcontrol;
    }

    /**
     * Its setter, setIspdacheckserialno, sits further down, after the produce-date accessors.
     */
    public boolean isIspdacheckserialno() {
        return ispdacheckserialno;
    }

    public boolean isProtectenabled() {
        return protectenabled;
    }

    public void setProtectenabled(boolean protectenabled) {
        this.protectenabled = protectenabled;
    }


    /**
     * Accessor names copy the field's bathcno spelling, so search for that spelling when tracing
     * uses.
     */
    public boolean isIspdainputbathcno() {
        return ispdainputbathcno;
    }

    public void setIspdainputbathcno(boolean ispdainputbathcno) {
        this.ispdainputbathcno = ispdainputbathcno;
    }

    public boolean isIspdainputproducedate() {
        return ispdainputproducedate;
    }

    public void setIspdainputproducedate(boolean ispdainputproducedate) {
        this.ispdainputproducedate = ispdainputproducedate;
    }

    public void setIspdacheckserialno(boolean ispdacheckserialno) {
        this.ispdacheckserialno = ispdacheckserialno;
    }

    public boolean isShelfbatchnoenabled() {
        return shelfbatchnoenabled;
    }

    public void setShelfbatchnoenabled(boolean shelfbatchnoenabled) {
        this.shelfbatchnoenabled = shelfbatchnoenabled;
    }

    public boolean isUseencase() {
        return useencase;
    }

    public void setUseencase(boolean useencase) {
        this.useencase = useencase;
    }

    public boolean isIsmodifybatch() {
        return ismodifybatch;
    }

    public void setIsmodifybatch(boolean ismodifybatch) {
        this.ismodifybatch = ismodifybatch;
    }

    public boolean isAutofillwaitcheckgoodscountbyscan() {
        return autofillwaitcheckgoodscountbyscan;
    }

    public void setAutofillwaitcheckgoodscountbyscan(boolean autofillwaitcheckgoodscountbyscan) {
        this.autofillwaitcheckgoodscountbyscan = autofillwaitcheckgoodscountbyscan;
    }

    public boolean isCheckgoodgiftnocheck() {
        return checkgoodgiftnocheck;
    }

    public void setCheckgoodgiftnocheck(boolean checkgoodgiftnocheck) {
        this.checkgoodgiftnocheck = checkgoodgiftnocheck;
    }

    public boolean isIsopenreturnshelf() {
        return isopenreturnshelf;
    }

    public void setIsopenreturnshelf(boolean isopenreturnshelf) {
        this.isopenreturnshelf = isopenreturnshelf;
    }

    public boolean isIsopenshelfsupply() {
        return isopenshelfsupply;
    }

    public void setIsopenshelfsupply(boolean isopenshelfsupply) {
        this.isopenshelfsupply = isopenshelfsupply;
    }

    public boolean isAllowpdaupdateqty() {
        return allowpdaupdateqty;
    }

    public void setAllowpdaupdateqty(boolean allowpdaupdateqty) {
        this.allowpdaupdateqty = allowpdaupdateqty;
    }

    public boolean isIsopenfastonshelf() {
        return isopenfastonshelf;
    }

    public void setIsopenfastonshelf(boolean isopenfastonshelf) {
        this.isopenfastonshelf = isopenfastonshelf;
    }

    public boolean isInputweight_packetype() {
        return inputweight_packetype;
    }

    public void setInputweight_packetype(boolean inputweight_packetype) {
        this.inputweight_packetype = inputweight_packetype;
    }

    public boolean isInputweight_comment() {
        return inputweight_comment;
    }

    public void setInputweight_comment(boolean inputweight_comment) {
        this.inputweight_comment = inputweight_comment;
    }

    /**
     * The matching setter, setIsweightcheck, follows the by-freight pair below.
     */
    public boolean isIsweightcheck() {
        return isweightcheck;
    }

    public boolean isIsweightcheckbyfreight() {
        return isweightcheckbyfreight;
    }

    public void setIsweightcheckbyfreight(boolean isweightcheckbyfreight) {
        this.isweightcheckbyfreight = isweightcheckbyfreight;
    }

    public void setIsweightcheck(boolean isweightcheck) {
        this.isweightcheck = isweightcheck;
    }

    public double getWeightdeviation() {
        return weightdeviation;
    }

    public void setWeightdeviation(double weightdeviation) {
        this.weightdeviation = weightdeviation;
    }

    public boolean isShelfqtyadjust() {
        return shelfqtyadjust;
    }

    public void setShelfqtyadjust(boolean shelfqtyadjust) {
        this.shelfqtyadjust = shelfqtyadjust;
    }

    public int getPke_mode() {
        return pke_mode;
    }

    public void setPke_mode(int pke_mode) {
        this.pke_mode = pke_mode;
    }

    /**
     * UserPowers is a non-static inner class, so code that builds one needs an enclosing instance,
     * as in config.new UserPowers(). Its flags all default to false and are independent of the
     * outer switches; for example, PDAEncase here and useencase above are separate fields that can
     * disagree.
     */
    public class UserPowers {

        /**
         * Field names start with a capital letter except twosorting and ignoreweightcheck.
         * Accessors add is or set, capitalize the first letter and leave the rest as spelled.
         */
        private boolean PDABatchNoAdjust;
        private boolean PDAPickGoods;
        private boolean PDAExamineGoods;
        private boolean PDAWeighGoods;
        private boolean PDASendGoods;
        private boolean PDASupplyGoods;
        private boolean PDABackGoods;
        private boolean PDAReceiveGoods;
        private boolean PDAPutInGoods;
        private boolean PDAPutOutGoods;
        private boolean PDATransferGoods;
        private boolean PDAPtypeTakeStock;
        private boolean PDAShelfTakeStock;
        private boolean PDAPtypeShelfQuery;
        private boolean PDAShelfPtypeQuery;
        private boolean PDAReportQuery;
        private boolean PDAPrintConfig;
        private boolean PDAEncase;
        private boolean ExpressFinishPick;
        private boolean EwmsPDAOrderQuery;
        private boolean PDAAssemblyBillView;
        private boolean twosorting;
        private boolean ignoreweightcheck;

        /**
         * Each trailing note after a closing brace belongs to the getter just above it, not to the
         * setter that follows.
         */
        public boolean isPDABatchNoAdjust() {
            return PDABatchNoAdjust;
        } // 批号调整

        /**
         * These setters take a parameter named value, so the this. prefix is not needed to reach
         * the field, though it is kept.
         */
        public void setPDABatchNoAdjust(boolean value) {
            this.PDABatchNoAdjust = value;
        }

        public boolean isPDAPickGoods() {
            return PDAPickGoods;
        } // 拣货管理

        public void setPDAPickGoods(boolean value) {
            this.PDAPickGoods = value;
        }

        public boolean isPDAExamineGoods() {
            return PDAExamineGoods;
        }// 复核管理

        public void setPDAExamineGoods(boolean value) {
            this.PDAExamineGoods = value;
        }

        public boolean isPDAWeighGoods() {
            return PDAWeighGoods;
        } // 复重管理

        public void setPDAWeighGoods(boolean value) {
            this.PDAWeighGoods = value;
        }

        public boolean isPDASendGoods() {
            return PDASendGoods;
        } // 发货确认

        public void setPDASendGoods(boolean value) {
            this.PDASendGoods = value;
        }

        public boolean isPDASupplyGoods() {
            return PDASupplyGoods;
        }// 补货确认

        public void setPDASupplyGoods(boolean value) {
            this.PDASupplyGoods = value;
        }

        public boolean isPDABackGoods() {
            return PDABackGoods;
        } // 退货地入库

        public void setPDABackGoods(boolean value) {
            this.PDABackGoods = value;
        }

        public boolean isPDAReceiveGoods() {
            return PDAReceiveGoods;
        } // 收货(验收)管理

        public void setPDAReceiveGoods(boolean value) {
            this.PDAReceiveGoods = value;
        }

        public boolean isPDAPutInGoods() {
            return PDAPutInGoods;
        } // 上架管理

        public void setPDAPutInGoods(boolean value) {
            this.PDAPutInGoods = value;
        }

        public boolean isPDAPutOutGoods() {
            return PDAPutOutGoods;
        }// 下架管理

        public void setPDAPutOutGoods(boolean value) {
            this.PDAPutOutGoods = value;
        }

        public boolean isPDATransferGoods() {
            return PDATransferGoods;
        }// 移库管理

        public void setPDATransferGoods(boolean value) {
            this.PDATransferGoods = value;
        }

        public boolean isPDAPtypeTakeStock() {
            return PDAPtypeTakeStock;
        }// 商品盘点

        public void setPDAPtypeTakeStock(boolean value) {
            this.PDAPtypeTakeStock = value;
        }

        public boolean isPDAShelfTakeStock() {
            return PDAShelfTakeStock;
        }// 货位盘点

        public void setPDAShelfTakeStock(boolean value) {
            this.PDAShelfTakeStock = value;
        }

        public boolean isPDAPtypeShelfQuery() {
            return PDAPtypeShelfQuery;
        }// 商品货位查询

        public void setPDAPtypeShelfQuery(boolean value) {
            this.PDAPtypeShelfQuery = value;
        }

        public boolean isPDAShelfPtypeQuery() {
            return PDAShelfPtypeQuery;
        }// 货位商品查询

        public void setPDAShelfPtypeQuery(boolean value) {
            this.PDAShelfPtypeQuery = value;
        }

        public boolean isPDAReportQuery() {
            return PDAReportQuery;
        }// 条码报表

        public void setPDAReportQuery(boolean value) {
            this.PDAReportQuery = value;
        }

        public boolean isPDAPrintConfig() {
            return PDAPrintConfig;
        }// 打印设置

        public void setPDAPrintConfig(boolean value) {
            this.PDAPrintConfig = value;
        }

        public boolean isPDAEncase() {
            return PDAEncase;
        }// 装箱校验

        public void setPDAEncase(boolean value) {
            this.PDAEncase = value;
        }

        public boolean isExpressFinishPick() {
            return ExpressFinishPick;
        }// 快递单确认妆箱

        public void setExpressFinishPick(boolean value) {
            this.ExpressFinishPick = value;
        }

        /**
         * The ignoreweightcheck pair sits between ExpressFinishPick and EwmsPDAOrderQuery, out of
         * field order, and has no trailing note.
         */
        public boolean isIgnoreweightcheck() {
            return ignoreweightcheck;
        }

        /**
         * The parameter shares the field's name, so this. is required; without it the assignment
         * would write the parameter to itself and the field would stay false.
         */
        public void setIgnoreweightcheck(boolean ignoreweightcheck) {
            this.ignoreweightcheck = ignoreweightcheck;
        }

        public boolean isEwmsPDAOrderQuery() {
            return EwmsPDAOrderQuery;
        }// eWMS单据追踪

        public void setEwmsPDAOrderQuery(boolean value) {
            this.EwmsPDAOrderQuery = value;
        }

        public boolean isPDAAssemblyBillView() {
            return PDAAssemblyBillView;
        }

        /**
         * This setter has the same shadowing as setIgnoreweightcheck: dropping this. would leave
         * the field unchanged.
         */
        public void setPDAAssemblyBillView(boolean PDAAssemblyBillView) {
            this.PDAAssemblyBillView = PDAAssemblyBillView;
        }

        public boolean isTwosorting() {
            return twosorting;
        }

        public void setTwosorting(boolean twosorting) {
            this.twosorting = twosorting;
        }
    }

}
