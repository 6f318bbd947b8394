/*
 * Holds the text values for one printed label or goods-list row. These cover warehouse and sender
 * contacts, receiver data, order and package numbers, payment details, sort-centre routing codes,
 * product names and shop address parts. Every value is a String that starts as null, and nothing
 * is parsed, checked or derived, so amounts, weights, counts and times must already be formatted
 * text. Each field is public and also has a getter/setter pair that reads or writes that same
 * field. Because of this, direct field access and accessor calls always agree, and no call order
 * is needed.
 */
package com.nordenia.clouderpwms.utils.printer.entity;

public class GraspItemList {
    /**
     * The three Stock fields are kept apart from the three Sender fields below, and nothing here
     * copies one group into the other, so a caller that needs both groups must set each one.
     */
    public String StockContactor;    //发货仓库联系人
    public String StockPhone;    //发货仓库电话
    public String StockAddress;    //发货仓库地址
    public String SenderContactor;    //发货人
    public String SenderPhone;    //发货人电话
    public String SenderAddress;    //发货人地址
    /**
     * Receiver holds only the name; the phone and the address each exist in more than one form on
     * the lines below, and setting one form never updates another.
     */
    public String Receiver;    //收货人（快递面单）
    /**
     * ReceiverPhoneMobile is stored on its own and is not built from ReceiverPhone and
     * ReceiverMobile; for example, setting only those two leaves ReceiverPhoneMobile null, so any
     * combined text must be joined by the caller before setReceiverPhoneMobile.
     */
    public String ReceiverPhoneMobile;    //收货人手机和电话（快递面单）
    public String ReceiverPhone;
    public String ReceiverMobile;
    /**
     * ReceiverAddress and Receivershaddress are two independent strings; neither is derived from
     * the other, and neither is split into the Province, City, District and Road fields declared
     * near the end of the class.
     */
    public String ReceiverAddress;    //收货地址（快递面单）
    public String Receivershaddress;    //收货地址
    /**
     * Because the postcode is text, a leading zero is kept; no length or digit check is made.
     */
    public String Receiverzipcode;    //邮编
    /**
     * Vchcode gets no uniqueness or format check, and ResultEntity keeps its own lowercase vchcode
     * field; nothing in these classes copies one into the other.
     */
    public String Vchcode;    //单号
    public String Packageno;    //包裹号
    /**
     * Idcard, Payno, PayMethodStr and Paytime are independent Strings; nothing requires them to be
     * set together, so any subset may still be null when the object is read.
     */
    public String Idcard;    //身份证（跨境）
    public String Payno;    //支付编号（跨境）
    public String PayMethodStr;    //支付方式（跨境）
    /**
     * Total, Customerfreightfee and Preferentialtotal are plain text and the class does no
     * arithmetic, so Total is never recomputed from the freight or the discount, and a value such
     * as 12.50 stays exactly the text the caller set.
     */
    public String Total;    //面单总金额
    public String Transporttype;    //配送方式
    public String Customerfreightfee;    //运费
    /**
     * The quantity is not parsed, so a value such as 3 is kept as text, and nothing stops a
     * non-numeric or negative entry.
     */
    public String PtypeQty;    //面单数量
    /**
     * Createtime, Paytime, SendDate and Printtime have no enforced format, and none of them is
     * filled automatically; whatever pattern the caller formats is kept as is.
     */
    public String Createtime;    //制单时间
    public String Paytime;    //支付时间（跨境）
    public String Printcomment;    //打印备注 (跨境商品清单用到的地方)
    public String Site;    //站点
    /**
     * Inputweight and Weight are separate fields; the class never copies one into the other or
     * chooses between them, so picking which one to use is left to the caller.
     */
    public String Inputweight;    //输入重量
    public String Toarea;    //地址建码
    /**
     * LatticeBatch and LatticeNo are set separately, and this class keeps no link between a slot
     * number and its batch.
     */
    public String LatticeBatch;    //批次号
    public String LatticeNo;    //格口号
    public String Sellermemo;//卖家给商品的留言
    /**
     * TradeId has no format rule here; like every field, it is null until its setter runs or the
     * public field is written.
     */
    public String TradeId;
    /**
     * FreightbillType, declared further down beside its accessors, is a separate String; setting
     * this number does not set or check a type.
     */
    public String FreightbillNo;//多单时的发货单号(拣货单)
    public String SendDate;//发货日期
    public String Printtime;//打印时间
    /**
     * SubLogisticsOrderNum, SubLogisticsInfo and SubLogisticsSign sit beside the sublogisticsindex
     * and sublogisticscount pair declared later, and none of them is computed from the others.
     */
    public String SubLogisticsOrderNum;////子单物流单号
    public String SubLogisticsInfo;////子单物流信息
    public String Weight;//重量
    public String CustomerShopAccount;//客户店铺账号
    /**
     * This is stored as a plain String with no length or character check.
     */
    public String TwoDimensionCode;//二维码
    public String ShortAddress;//集包地
    public String ShortCode;//集包地编号
    public String PackageWdjc;//目的地网点简称
    public String PackageWd;//目的地网点
    /**
     * The checksum is stored rather than calculated; nothing here compares it with Vchcode or any
     * other field, so it matches them only if the caller made it so.
     */
    public String Checksum;//校验码
    public String SenderBranch;//始发网点
    public String PickingIndex;//拣货单序号
    public String Preferentialtotal;//优惠价
    public String Echeckusername;//制单人
    public String Etypeusername;//审核人/操作员

    /**
     * SiteId and SiteName are separate from the Site field above, so setting Site fills neither of
     * them.
     */
    public String SiteId;//季节ID

    public String SiteName;//季节名称

    /**
     * The product text comes in three parallel sets: the unnumbered fields and those ending in 2
     * and in 3. Each set is independent, so filling only the first set leaves every field ending
     * in 2 or 3 null.
     */
    public String LocalPfullName;//头程1品名
    public String UsercodePtypeInfo;//商品编号
    public String XcodeInfo;//条码
    public String LocalPname;//商品简称
    /**
     * SkuXcode and XcodeInfo are separate Strings; there is no check on digit count, and neither
     * value is derived from the other.
     */
    public String SkuXcode;//十三位条码
    public String LocalPfullName2;//头程2品名
    public String LocalPname2;//头程2简称
    public String TaobaoPtypes2;//头程2商品编号(原码)
    public String LocalPfullName3;//头程3品名
    public String LocalPname3;//头程3简称
    public String TaobaoPtypes3;//头程3商品编号(原码)
    public String TaobaoPtypes;//头头程商品编号
    public String GoodsDetailsGrid;//商品货位
    public String Buyermessage;//买家给卖家的留言
    public String Buyerpayment;
    public String Snno;//客户销售单号
    /**
     * Origincode and Destcode are set independently; nothing checks that they differ or that
     * either matches the Eshop province, city or district fields.
     */
    public String Origincode;//省市区对应编号
    public String Destcode;//省市区对应编号
    public String EshopFullName;//E-Shop主题
    public String AssignFullName;//自定义格口分拣
    public String ConfigCorpName;//发货物流公司
    /**
     * FourSegmentCode and SfMappingMark are opaque text to this class; it neither splits the code
     * into segments nor interprets the mark.
     */
    public String FourSegmentCode;//4段码
    public String SfMappingMark;//顺丰丰密标记

    /**
     * The Original, Sourcet, Target and DestinationCrossCode fields hold origin-side and
     * destination-side sort-centre data, with each Id and Name stored separately; no rule keeps an
     * Id and its Name in agreement.
     */
    public String OriginalCrossCode;//原始交接码
    public String OriginalTabletrolleyCode;//原始笼车编号
    public String SourcetSortCenterId;//来源分拨中心Id
    public String SourcetSortCenterName;//来源分拨中心名称
    public String TargetSortCenterId;//目的分拨中心Id
    public String TargetSortCenterName;//目的分拨中心名称
    public String DestinationCrossCode;//目的地交接码
    /**
     * Only this display name is stored; there is no matching code field for it, and the text is
     * not checked against any fixed list.
     */
    public String FreightBtypeName;//运费结算方式（现结  到付）
    /**
     * AgingName and the Aging field declared below are separate, so setting one does not look up
     * or fill the other.
     */
    public String AgingName;//时效名称
    /**
     * The Eshop fields keep the shop-side receiver and address in province, city and district
     * parts, apart from the Receiver fields and from Province, City and District; none of these
     * groups is filled from another.
     */
    public String Eshopcontactor;//网店收货人
    public String Eshopphone;//网店收货人电话
    public String Eshoppostcode;//网店收货人编号
    public String Eshopprovince;//网店收货省
    public String Eshopcity;//网店收货市
    public String Eshopdistrict;//网店收货区
    public String Eshopaddress;//网店收货人地址
    public String SubLogisticsSign;
    public String Aging;//时效编码
    /**
     * City pairs with Province, District and Road, which are declared near the end of the class;
     * the four are never joined into ReceiverAddress or any other field.
     */
    public String City;
    /**
     * Orderbatchindex and PickingIndex look numeric but are Strings, so a String comparison orders
     * 10 before 9, because it compares character by character.
     */
    public String Orderbatchindex;
    public String Invoicecode;

    /**
     * Like every accessor here, these two methods read and write the public field directly with no
     * check, so null or empty values pass through unchanged. Under JavaBeans naming, getVchcode
     * implies the property vchcode while the field itself is named Vchcode. Field-based and
     * property-based access therefore see different names for one value.
     */
    public String getVchcode() {
        return Vchcode;
    }

    public void setVchcode(String vchcode) {
        Vchcode = vchcode;
    }

    /**
     * The sublogisticsindex/sublogisticscount accessors are all lowercase, matching their fields.
     * The pair is text only, so nothing prevents an index larger than the count, such as index 3
     * with count 2.
     */
    public String getSublogisticsindex() {
        return sublogisticsindex;
    }

    public void setSublogisticsindex(String sublogisticsindex) {
        this.sublogisticsindex = sublogisticsindex;
    }

    public String getSublogisticscount() {
        return sublogisticscount;
    }

    public void setSublogisticscount(String sublogisticscount) {
        this.sublogisticscount = sublogisticscount;
    }

    /**
     * These fields are declared after the methods that use them, which Java allows for instance
     * fields. Since they have no initialisers, their position changes nothing.
     */
    public String sublogisticscount;
    public String sublogisticsindex;

    public String getStockContactor() {
        return StockContactor;
    }

    public void setStockContactor(String stockContactor) {
        StockContactor = stockContactor;
    }

    public String getStockPhone() {
        return StockPhone;
    }

    public void setStockPhone(String stockPhone) {
        StockPhone = stockPhone;
    }

    public String getStockAddress() {
        return StockAddress;
    }

    public void setStockAddress(String stockAddress) {
        StockAddress = stockAddress;
    }

    public String getSenderContactor() {
        return SenderContactor;
    }

    public void setSenderContactor(String senderContactor) {
        SenderContactor = senderContactor;
    }

    public String getSenderPhone() {
        return SenderPhone;
    }

    public void setSenderPhone(String senderPhone) {
        SenderPhone = senderPhone;
    }

    public String getSenderAddress() {
        return SenderAddress;
    }

    public void setSenderAddress(String senderAddress) {
        SenderAddress = senderAddress;
    }

    public String getConfigCorpName() {
        return ConfigCorpName;
    }

    public void setConfigCorpName(String configCorpName) {
        ConfigCorpName = configCorpName;
    }

    public String getEshopFullName() {
        return EshopFullName;
    }

    public void setEshopFullName(String eshopFullName) {
        EshopFullName = eshopFullName;
    }

    public String getSubLogisticsSign() {
        return SubLogisticsSign;
    }

    public void setSubLogisticsSign(String subLogisticsSign) {
        SubLogisticsSign = subLogisticsSign;
    }

    public String getAssignFullName() {
        return AssignFullName;
    }

    public void setAssignFullName(String assignFullName) {
        AssignFullName = assignFullName;
    }

    public String getTaobaoPtypes() {
        return TaobaoPtypes;
    }

    public void setTaobaoPtypes(String taobaoPtypes) {
        TaobaoPtypes = taobaoPtypes;
    }

    public String getLocalPfullName() {
        return LocalPfullName;
    }

    public void setLocalPfullName(String localPfullName) {
        LocalPfullName = localPfullName;
    }

    public String getUsercodePtypeInfo() {
        return UsercodePtypeInfo;
    }

    public void setUsercodePtypeInfo(String usercodePtypeInfo) {
        UsercodePtypeInfo = usercodePtypeInfo;
    }

    public String getXcodeInfo() {
        return XcodeInfo;
    }

    public void setXcodeInfo(String xcodeInfo) {
        XcodeInfo = xcodeInfo;
    }

    public String getLocalPname() {
        return LocalPname;
    }

    public void setLocalPname(String localPname) {
        LocalPname = localPname;
    }

    public String getSkuXcode() {
        return SkuXcode;
    }

    public void setSkuXcode(String skuXcode) {
        SkuXcode = skuXcode;
    }

    public String getLocalPfullName2() {
        return LocalPfullName2;
    }

    public void setLocalPfullName2(String localPfullName2) {
        LocalPfullName2 = localPfullName2;
    }

    public String getLocalPname2() {
        return LocalPname2;
    }

    public void setLocalPname2(String localPname2) {
        LocalPname2 = localPname2;
    }

    public String getTaobaoPtypes2() {
        return TaobaoPtypes2;
    }

    public void setTaobaoPtypes2(String taobaoPtypes2) {
        TaobaoPtypes2 = taobaoPtypes2;
    }

    public String getLocalPfullName3() {
        return LocalPfullName3;
    }

    public void setLocalPfullName3(String localPfullName3) {
        LocalPfullName3 = localPfullName3;
    }

    public String getLocalPname3() {
        return LocalPname3;
    }

    public void setLocalPname3(String localPname3) {
        LocalPname3 = localPname3;
    }

    public String getTaobaoPtypes3() {
        return TaobaoPtypes3;
    }

    public void setTaobaoPtypes3(String taobaoPtypes3) {
        TaobaoPtypes3 = taobaoPtypes3;
    }

    public String getPtypeQty() {
        return PtypeQty;
    }

    public void setPtypeQty(String ptypeQty) {
        PtypeQty = ptypeQty;
    }

    public String getTotal() {
        return Total;
    }

    /**
     * The given text is stored as is, so 12.5 and 12.50 become two different values; any rounding
     * or currency formatting must happen before this call.
     */
    public void setTotal(String total) {
        Total = total;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getReceiverPhoneMobile() {
        return ReceiverPhoneMobile;
    }

    public void setReceiverPhoneMobile(String receiverPhoneMobile) {
        ReceiverPhoneMobile = receiverPhoneMobile;
    }

    public String getReceiverPhone() {
        return ReceiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        ReceiverPhone = receiverPhone;
    }

    public String getReceiverMobile() {
        return ReceiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        ReceiverMobile = receiverMobile;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        ReceiverAddress = receiverAddress;
    }

    public String getReceivershaddress() {
        return Receivershaddress;
    }

    public void setReceivershaddress(String receivershaddress) {
        Receivershaddress = receivershaddress;
    }

    public String getCustomerShopAccount() {
        return CustomerShopAccount;
    }

    public void setCustomerShopAccount(String customerShopAccount) {
        CustomerShopAccount = customerShopAccount;
    }

    public String getTradeId() {
        return TradeId;
    }

    public void setTradeId(String tradeId) {
        TradeId = tradeId;
    }

    public String getFreightbillNo() {
        return FreightbillNo;
    }

    public void setFreightbillNo(String freightbillNo) {
        FreightbillNo = freightbillNo;
    }

    public String getFreightbillType() {
        return FreightbillType;
    }

    public void setFreightbillType(String freightbillType) {
        FreightbillType = freightbillType;
    }

    public String FreightbillType;

    public String getSubLogisticsOrderNum() {
        return SubLogisticsOrderNum;
    }

    public void setSubLogisticsOrderNum(String subLogisticsOrderNum) {
        SubLogisticsOrderNum = subLogisticsOrderNum;
    }

    public String getSubLogisticsInfo() {
        return SubLogisticsInfo;
    }

    public void setSubLogisticsInfo(String subLogisticsInfo) {
        SubLogisticsInfo = subLogisticsInfo;
    }

    public String getShortAddress() {
        return ShortAddress;
    }

    public void setShortAddress(String shortAddress) {
        ShortAddress = shortAddress;
    }

    public String getShortCode() {
        return ShortCode;
    }

    public void setShortCode(String shortCode) {
        ShortCode = shortCode;
    }

    public String getPackageWdjc() {
        return PackageWdjc;
    }

    public void setPackageWdjc(String packageWdjc) {
        PackageWdjc = packageWdjc;
    }

    public String getPackageWd() {
        return PackageWd;
    }

    public void setPackageWd(String packageWd) {
        PackageWd = packageWd;
    }

    public String getSenderBranch() {
        return SenderBranch;
    }

    public void setSenderBranch(String senderBranch) {
        SenderBranch = senderBranch;
    }

    public String getTwoDimensionCode() {
        return TwoDimensionCode;
    }

    public void setTwoDimensionCode(String twoDimensionCode) {
        TwoDimensionCode = twoDimensionCode;
    }

    public String getFreightBtypeName() {
        return FreightBtypeName;
    }

    public void setFreightBtypeName(String freightBtypeName) {
        FreightBtypeName = freightBtypeName;
    }

    public String getReceiverzipcode() {
        return Receiverzipcode;
    }

    public void setReceiverzipcode(String receiverzipcode) {
        Receiverzipcode = receiverzipcode;
    }

    public String getSendDate() {
        return SendDate;
    }

    public void setSendDate(String sendDate) {
        SendDate = sendDate;
    }

    public String getPrinttime() {
        return Printtime;
    }

    public void setPrinttime(String printtime) {
        Printtime = printtime;
    }

    public String getEtypeusername() {
        return Etypeusername;
    }

    public void setEtypeusername(String etypeusername) {
        Etypeusername = etypeusername;
    }

    public String getEcheckusername() {
        return Echeckusername;
    }

    public void setEcheckusername(String echeckusername) {
        Echeckusername = echeckusername;
    }

    public String getWeight() {
        return Weight;
    }

    /**
     * No unit is attached, so 1.2 is kept as 1.2 whatever it measures, and Inputweight is left
     * untouched.
     */
    public void setWeight(String weight) {
        Weight = weight;
    }

    public String getInputweight() {
        return Inputweight;
    }

    public void setInputweight(String inputweight) {
        Inputweight = inputweight;
    }

    public String getCreatetime() {
        return Createtime;
    }

    public void setCreatetime(String createtime) {
        Createtime = createtime;
    }

    public String getCustomerfreightfee() {
        return Customerfreightfee;
    }

    public void setCustomerfreightfee(String customerfreightfee) {
        Customerfreightfee = customerfreightfee;
    }

    public String getPreferentialtotal() {
        return Preferentialtotal;
    }

    public void setPreferentialtotal(String preferentialtotal) {
        Preferentialtotal = preferentialtotal;
    }

    /**
     * getProvince, getDistrict and getRoad read fields declared after them at the end of the
     * class; each returns null until the matching setter or field write has run.
     */
    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getBuyermessage() {
        return Buyermessage;
    }

    public void setBuyermessage(String buyermessage) {
        Buyermessage = buyermessage;
    }

    public String getSellermemo() {
        return Sellermemo;
    }

    public void setSellermemo(String sellermemo) {
        Sellermemo = sellermemo;
    }

    public String getBuyerpayment() {
        return Buyerpayment;
    }

    public void setBuyerpayment(String buyerpayment) {
        Buyerpayment = buyerpayment;
    }

    public String getToarea() {
        return Toarea;
    }

    public void setToarea(String toarea) {
        Toarea = toarea;
    }

    public String getEshopcontactor() {
        return Eshopcontactor;
    }

    public void setEshopcontactor(String eshopcontactor) {
        Eshopcontactor = eshopcontactor;
    }

    public String getEshopphone() {
        return Eshopphone;
    }

    public void setEshopphone(String eshopphone) {
        Eshopphone = eshopphone;
    }

    public String getEshoppostcode() {
        return Eshoppostcode;
    }

    public void setEshoppostcode(String eshoppostcode) {
        Eshoppostcode = eshoppostcode;
    }

    public String getEshopprovince() {
        return Eshopprovince;
    }

    public void setEshopprovince(String eshopprovince) {
        Eshopprovince = eshopprovince;
    }

    public String getEshopcity() {
        return Eshopcity;
    }

    public void setEshopcity(String eshopcity) {
        Eshopcity = eshopcity;
    }

    public String getEshopdistrict() {
        return Eshopdistrict;
    }

    public void setEshopdistrict(String eshopdistrict) {
        Eshopdistrict = eshopdistrict;
    }

    public String getEshopaddress() {
        return Eshopaddress;
    }

    public void setEshopaddress(String eshopaddress) {
        Eshopaddress = eshopaddress;
    }

    public String getLatticeBatch() {
        return LatticeBatch;
    }

    public void setLatticeBatch(String latticeBatch) {
        LatticeBatch = latticeBatch;
    }

    public String getLatticeNo() {
        return LatticeNo;
    }

    public void setLatticeNo(String latticeNo) {
        LatticeNo = latticeNo;
    }

    public String getSnno() {
        return Snno;
    }

    public void setSnno(String snno) {
        Snno = snno;
    }

    public String getOrigincode() {
        return Origincode;
    }

    public void setOrigincode(String origincode) {
        Origincode = origincode;
    }

    public String getDestcode() {
        return Destcode;
    }

    public void setDestcode(String destcode) {
        Destcode = destcode;
    }

    public String getPackageno() {
        return Packageno;
    }

    public void setPackageno(String packageno) {
        Packageno = packageno;
    }

    public String getSite() {
        return Site;
    }

    public void setSite(String site) {
        Site = site;
    }

    public String getTransporttype() {
        return Transporttype;
    }

    public void setTransporttype(String transporttype) {
        Transporttype = transporttype;
    }

    public String getChecksum() {
        return Checksum;
    }

    public void setChecksum(String checksum) {
        Checksum = checksum;
    }

    public String getPaytime() {
        return Paytime;
    }

    public void setPaytime(String paytime) {
        Paytime = paytime;
    }

    public String getIdcard() {
        return Idcard;
    }

    public void setIdcard(String idcard) {
        Idcard = idcard;
    }

    public String getPayno() {
        return Payno;
    }

    public void setPayno(String payno) {
        Payno = payno;
    }

    public String getPayMethodStr() {
        return PayMethodStr;
    }

    public void setPayMethodStr(String payMethodStr) {
        PayMethodStr = payMethodStr;
    }

    public String getSfMappingMark() {
        return SfMappingMark;
    }

    public void setSfMappingMark(String sfMappingMark) {
        SfMappingMark = sfMappingMark;
    }

    public String getFourSegmentCode() {
        return FourSegmentCode;
    }

    public void setFourSegmentCode(String fourSegmentCode) {
        FourSegmentCode = fourSegmentCode;
    }

    public String getSourcetSortCenterId() {
        return SourcetSortCenterId;
    }

    public void setSourcetSortCenterId(String sourcetSortCenterId) {
        SourcetSortCenterId = sourcetSortCenterId;
    }

    public String getSourcetSortCenterName() {
        return SourcetSortCenterName;
    }

    public void setSourcetSortCenterName(String sourcetSortCenterName) {
        SourcetSortCenterName = sourcetSortCenterName;
    }

    public String getOriginalCrossCode() {
        return OriginalCrossCode;
    }

    public void setOriginalCrossCode(String originalCrossCode) {
        OriginalCrossCode = originalCrossCode;
    }

    public String getOriginalTabletrolleyCode() {
        return OriginalTabletrolleyCode;
    }

    public void setOriginalTabletrolleyCode(String originalTabletrolleyCode) {
        OriginalTabletrolleyCode = originalTabletrolleyCode;
    }

    public String getTargetSortCenterId() {
        return TargetSortCenterId;
    }

    public void setTargetSortCenterId(String targetSortCenterId) {
        TargetSortCenterId = targetSortCenterId;
    }

    public String getTargetSortCenterName() {
        return TargetSortCenterName;
    }

    public void setTargetSortCenterName(String targetSortCenterName) {
        TargetSortCenterName = targetSortCenterName;
    }

    public String getDestinationCrossCode() {
        return DestinationCrossCode;
    }

    public void setDestinationCrossCode(String destinationCrossCode) {
        DestinationCrossCode = destinationCrossCode;
    }

    public String getAgingName() {
        return AgingName;
    }

    public void setAgingName(String agingName) {
        AgingName = agingName;
    }

    public String getSiteId() {
        return SiteId;
    }

    public void setSiteId(String siteId) {
        SiteId = siteId;
    }

    public String getSiteName() {
        return SiteName;
    }

    public void setSiteName(String siteName) {
        SiteName = siteName;
    }

    public String getRoad() {
        return Road;
    }

    public void setRoad(String road) {
        Road = road;
    }

    public String getAging() {
        return Aging;
    }

    public void setAging(String aging) {
        Aging = aging;
    }

    /**
     * Province, District and Road are kept apart from Eshopprovince, Eshopcity and Eshopdistrict,
     * so writing one group leaves the other unchanged.
     */
    public String Province;
    public String District;
    public String Road;

    public String getGoodsDetailsGrid() {
        return GoodsDetailsGrid;
    }

    public void setGoodsDetailsGrid(String goodsDetailsGrid) {
        GoodsDetailsGrid = goodsDetailsGrid;
    }

    public String getOrderbatchindex() {
        return Orderbatchindex;
    }

    public void setOrderbatchindex(String orderbatchindex) {
        Orderbatchindex = orderbatchindex;
    }

    public String getPickingIndex() {
        return PickingIndex;
    }

    public void setPickingIndex(String pickingIndex) {
        PickingIndex = pickingIndex;
    }

    public String getPrintcomment() {
        return Printcomment;
    }

    public void setPrintcomment(String printcomment) {
        Printcomment = printcomment;
    }

    public String getInvoicecode() {
        return Invoicecode;
    }

    public void setInvoicecode(String invoicecode) {
        Invoicecode = invoicecode;
    }

}
