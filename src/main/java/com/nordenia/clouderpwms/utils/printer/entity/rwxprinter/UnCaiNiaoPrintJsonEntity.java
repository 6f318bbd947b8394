/*
 * Describes a print job entirely as public fields: report name and number, master field text, a
 * detail-data block, a data address and column definitions. The detail-data block holds a count
 * and a list of rows. Each row is an UnCainiaoPrintDataEntity whose fields, mostly named in
 * Chinese, are text except the long Vchcode. All three nested classes are static, so each can be
 * created without an outer instance. No code here fills or checks the fields.
 */
package com.nordenia.clouderpwms.utils.printer.entity.rwxprinter;

import java.util.List;

public class UnCaiNiaoPrintJsonEntity {

    /**
     * reportName and reportNumber both start as the text "-1" and are stored as strings, not
     * numbers.
     */
    public String reportName="-1";
    public String reportNumber="-1";
    public String masterFields;
    public DetailData detailData ;
    public String detailDataUrl = "http://";
    public List<DetailFields> detailFields;


    /**
     * The field names are the only labels these values carry. Under any reflection-based mapping,
     * renaming one, including the Chinese names and the _2列 and _3列 variants, changes the key it
     * is read or written under.
     */
    public static class UnCainiaoPrintDataEntity{
        public String 交易创建时间;

        public String 支付单号;
        public String 付款时间;

        public String 路区;
        public String 目的地城市;
        public String 四段码;

        public String 网店发货地址;
        public String 网店邮编;
        public String 网店所在区;
        public String 卖家备注;
        public String 物流单号;
        /**
         * The only non-string row value; as a primitive long it defaults to 0 rather than null.
         */
        public long Vchcode;
        public String 打印时间;

        public String 物流公司;
        public String 天天网点;
        public String 航标;
        public String 大头笔;
        public String 收件人手机及电话;
        public String 收货人手机;
        public String 收货人电话;
        public String 商品明细列表;
        public String 收件人姓名;
        public String 收件人地址;
        public String 收件人淘宝帐号;
        public String 买家留言;

        public String 子物流单号信息;
        public String 序列号;
        public String 包裹号;
        public String 商品数量;

        public String 目的地代码;
        public String 收货地址;
        public String 原始订单编号;

        public String 始发分拣中心编码;
        public String 始发网点;
        public String 始发分拣中心名称;
        public String 始发道口号;




        public String 原寄地代码;
        public String 发货日期;
        public String 寄件人网店名称;
        public String 目的笼车号;
        public String 目的站点名称;
        public String 目的分拣中心编码;
        public String 市;

        public String 省;


        public String 买家所付运费;
        public String 京东产品类型;
        public String 付款方式;


        public String 优惠金额;
        public String 分拣码;
        public String 副单位数量;

        public String 单号类型;

        public String 区;

        public String 商品名称;
        public String 商品名称_2列;
        public String 商品名称_3列;

        public String 商品简名;
        public String 商品简名_2列;
        public String 商品简名_3列;
        public String 商品编号;


        public String 目的站点编码;


        public String 纳税人识别号;
        public String 线上商家编码;
        public String 线上宝贝名称;
        public String 线上宝贝名称_2列;
        public String 线上宝贝名称_3列;
        public String 网上订单号;

        public String 网店所在市;
        public String 网店所在省;
        public String 网店联系人;
        public String 网店联系电话;


        public String 订单商品重量;
        public String 订单金额;
        public String 货到付款应付;

        public String 身份证号;
        public String 系统备注;

        public String 子物流单标识;
        public String SKU编号;
        public String 称重;

        public String 打印顺序号;
        public String 地址映射码;
        public String 时效;
        public String 时效名称;
        public String 核对码;
        public String 格子号;
        public String 格子批次号;
        public String 波次号;
        public String 波次顺序号;
        public String 滑道号;
        public String 运输方式;
        public String 运输模式;
        public String 邮政编码;
        public String 配货员;
        public String 验货员;
        public String 始发笼车号;
        public String ConfigCorpName;
        public String 子物流单序号;
        public String StockPhone;
        public String StockContactor;
        public String StockAddress;
        public String SenderPhone;
        public String SenderContactor;
        public String SenderAddress;
        public String SubLogisticsIndex;
        public String SubLogisticsCount;
        public String 业务员;
        public String 目的分拣中心名称;




        public String 集包地条码;
        public String 集包地;
        public String 二维码;
    }

    public static class DetailData{
        /**
         * Kept apart from itemList and not derived from it, so whoever fills itemList must also
         * set this count to match.
         */
        public int itemCount;

        public List<UnCainiaoPrintDataEntity> itemList;
    }

    public static class DetailFields{
        public String name;
        public String dataField;
        public String caption;
        /**
         * Each new column definition gets width 2000 unless the caller overwrites it; name,
         * dataField and caption start null.
         */
        public long columnWidth=2000;
    }
}
