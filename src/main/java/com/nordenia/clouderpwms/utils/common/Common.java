/*
 * Static helpers for an Android app: MD5 hex hashing, sorted key-value concatenation, number, date
 * and screen-unit conversions, a click throttle, span building and network checks. Most persisted
 * state lives in the SharedPreferences file named by SaveFlag. The login user, system config,
 * printer and storage area are each stored there as fastjson text, and read back as a fresh empty
 * entity when missing or unparsable. Drafts go to separate preference files whose names join a
 * flag with the logged-in user's company and account, so the saved login must belong to the
 * current user before drafts are saved or read. updateLoginInfo merges per-user pick settings from
 * a local database table into the user entity.
 */
package com.nordenia.clouderpwms.utils.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.db.auto.ProficiencyDao;
import com.nordenia.clouderpwms.db.manage.DBManager;
import com.nordenia.clouderpwms.db.model.Proficiency;
import com.nordenia.clouderpwms.entity.ReceipBillRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickDetailReturnEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.PickHangeRecordEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.ShelfEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.StockEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SystemConfigEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.printer.PrinterEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceipBillDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockin.ReceiptGoodsEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickDetailEntity;
import com.nordenia.clouderpwms.entity.ReturnEntity.stockout.PickRouteShowEntity;
import com.nordenia.clouderpwms.entity.base.UserEntity;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.nordenia.clouderpwms.utils.common.CommonType.CrashDraftFlag;
import static com.nordenia.clouderpwms.utils.common.CommonType.DraftFlag;
import static com.nordenia.clouderpwms.utils.common.CommonType.PICK_SHELF_AND_GOODS;
import static com.nordenia.clouderpwms.utils.common.CommonType.SINGLE_FRESHMAN_PICK;
import static com.nordenia.clouderpwms.utils.common.Constant.SaveFlag;
import static com.nordenia.clouderpwms.utils.common.TimeUtils.string2Date;

/**
 * 目的：常用通用功能
 */

public class Common {

    /**
     * Epoch milliseconds of the previous isFastClick call, shared by every caller in the process;
     * it starts at 0, so the first call is always allowed.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1500;
    //MD5加密
    public static String MD5(String key) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Uses the platform default charset; a null key throws inside the try and the method
            // returns null.
            byte[] btInput = key.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            // A 16-byte MD5 digest becomes 32 lowercase hex characters, two per byte, high nibble
            // first.
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask is needed after the shift: byte
                // 0xA3 (-93) gives index 0xA for 'a', then 0x3 for '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    //按字母升序拼接
    public static String SortString(Map<String, String> paramkey) {
        try {
            // An empty map yields null rather than an empty string; a null map throws and is also
            // turned into null by the catch.
            if (paramkey.size() < 1) {
                return null;
            }
            List<String> keyList = new ArrayList<String>();
            for (String key : paramkey.keySet()) {
                // Keys whose value is null or empty are dropped, so they never appear in the
                // joined string.
                if (paramkey.get(key) != null && paramkey.get(key).length() > 0) {
                    keyList.add(key);
                }

            }

            Object[] keyarray = keyList.toArray();
            // Keys sort in natural String order, case-sensitive; for {b=2, a=1, c=""} the result
            // is "a1b2", each key followed directly by its value with no separator.
            Arrays.sort(keyarray);
            String Key_ = "";
            for (Object key : keyarray) {
                Key_ += key + paramkey.get(key);
            }
            return Key_;
        } catch (Exception e) {
            return null;
        }

    }

    //jsonarray转list
    public static List<Map<String, String>> JsonArrayConvertList(JSONArray jsonarray) {
        if (jsonarray == null) {
            return null;
        }
        try {
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            for (int i = 0; i < jsonarray.size(); i++) {
                Map<String, String> param = new HashMap<String, String>();
                JSONObject jsonobj = jsonarray.getJSONObject(i);
                for (String key : jsonobj.keySet()) {
                    // Null JSON values are kept as null entries rather than dropped; any other
                    // value, including a nested object or array, is stored as its string form.
                    if (jsonobj.get(key) == null) {
                        param.put(key, null);
                    } else {
                        param.put(key, jsonobj.getString(key));
                    }
                }
                list.add(param);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    //byte转string
    public static String ByteConvertString(byte[] bate) throws Exception {
        try {
            // Null or zero-length input gives null rather than an empty string; bytes are decoded
            // as UTF-8 and any failure is rethrown to the caller.
            if (bate == null || bate.length < 1) {
                return null;
            }
            return new String(bate, "utf-8");
        } catch (Exception e) {
            throw e;
        }
    }

    public static String ConvertIntegerString(String Qty) {
        // Drops everything from the first dot on, truncating rather than rounding: "12.7" becomes
        // "12", "-3.9" becomes "-3". A null argument throws NullPointerException.
        if (Qty.indexOf(".") >= 0) {
            Qty = Qty.substring(0, Qty.indexOf("."));
        }
        return Qty;
    }

    //string转Integer
    public static int ConvertInteger(String Qty) {
        try {
            // Any unparsable or null input, such as "abc", "" or a value beyond int range, returns
            // 0 instead of throwing.
            return Integer.parseInt(ConvertIntegerString(Qty));
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 获取登录用户信息
     *
     * @return
     */
    public static UserEntity getLoginInfo() {
        UserEntity userEntity;
        try {
            // Reads the JSON saved by SaveLoginInfo; with no saved user, or when parsing throws, a
            // new empty UserEntity is returned instead.
            String userInfo = MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).getString("loginuser", "");
            if (userInfo.equals("")) {
                return new UserEntity();
            }
            userEntity = JSON.parseObject(userInfo, UserEntity.class);
        } catch (Exception e) {
            userEntity = new UserEntity();
        }

        return userEntity;
    }

    public static StockEntity getSelectStock(StockEntity entity) {
        // Builds a new StockEntity holding only Id, Name and stockType, so the stored selection
        // does not share the object taken from the user's stock list.
        StockEntity currentEntity = new StockEntity();
        currentEntity.Id = entity.Id;
        currentEntity.Name = entity.Name;
        currentEntity.stockType = entity.stockType;
        return currentEntity;
    }

    /**
     * 更新登录用户信息
     *
     * @param entity
     */
    public static UserEntity updateLoginInfo(UserEntity entity) {
        // Looks up the Proficiency rows of this user id in the local database; only the first row
        // is used when there are several.
        List<Proficiency> proficiencyList = DBManager.getInstance()
                .getDaoSession()
                .getProficiencyDao()
                .queryBuilder()
                .where(ProficiencyDao.Properties.UserId.eq(entity.getId())).list();
        // First use for this user: a default row is inserted and the same defaults are copied onto
        // the entity, leaving its FillCheck and CollectPickBatch untouched.
        if (proficiencyList.size() == 0 ) {
            Proficiency proficiencyModel = new Proficiency();
            proficiencyModel.setUserId(entity.getId());
            proficiencyModel.setPickType(PICK_SHELF_AND_GOODS);
            proficiencyModel.setProficiency(false);
            proficiencyModel.setFillCheck(false);
            proficiencyModel.setSinglePickType(SINGLE_FRESHMAN_PICK);
            DBManager.getInstance().getDaoSession().getProficiencyDao().insert(proficiencyModel);
            entity.setPickType(PICK_SHELF_AND_GOODS);
            entity.setSinglePickType(SINGLE_FRESHMAN_PICK);
            entity.setProficiency(false);
        } else {
            // Existing row: its settings overwrite the five matching fields on the entity.
            Proficiency proficiencyModel = proficiencyList.get(0);
            entity.setPickType(proficiencyModel.getPickType());
            entity.setSinglePickType(proficiencyModel.getSinglePickType());
            entity.setFillCheck(proficiencyModel.getFillCheck());
            entity.setProficiency(proficiencyModel.getProficiency());
            entity.setCollectPickBatch(proficiencyModel.getCollectPickBatch());
        }

        // The passed entity is changed in place and returned; nothing is written to preferences
        // here, so the caller must save it to keep the values.
        return entity;
    }

    public static void SaveDraftData(String functionname, String draftdata, String extradata) {
        try {
            UserEntity loginuser = getLoginInfo();
            // Each function name gets its own preference file under the current company and
            // account, so one screen's draft never overwrites another's.
            Editor edit = MyApplication.getContext().getSharedPreferences(DraftFlag + loginuser.getCompanyName() + loginuser.getAccount() + functionname, Context.MODE_PRIVATE).edit();
            UserEntity user = getLoginInfo();
            edit.putString("companyname", user.getCompanyName());
            edit.putString("account", user.getAccount());
            // If anything here throws, for example a null selected stock, commit is never reached
            // and the whole draft is silently discarded.
            edit.putString("stockname", user.getSelectStock().Name);
            edit.putString("stockid", user.getSelectStock().Id);
            edit.putString("functionname", functionname);
            edit.putString("draftdata", draftdata);
            edit.putString("extradata", extradata);
            // commit writes synchronously on the calling thread.
            edit.commit();
        } catch (Exception ex) {

        }

    }

    public static Map<String, String> GetCrashDraftData() {
        Map<String, String> map = new HashMap<>();
        try {
            UserEntity loginuser = getLoginInfo();
            // Unlike GetDraftData, the file name carries no function name: one crash draft per
            // company and account, whose functionname entry tells which screen it belongs to.
            SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(CrashDraftFlag + loginuser.getCompanyName() + loginuser.getAccount(), Context.MODE_PRIVATE);
            // Every absent key becomes "", so with nothing saved the map holds seven empty
            // strings; an exception can leave it partly filled.
            map.put("companyname", sharedPreferences.getString("companyname", ""));
            map.put("account", sharedPreferences.getString("account", ""));
            map.put("stockname", sharedPreferences.getString("stockname", ""));
            map.put("stockid", sharedPreferences.getString("stockid", ""));
            map.put("functionname", sharedPreferences.getString("functionname", ""));
            map.put("draftdata", sharedPreferences.getString("draftdata", ""));
            map.put("extradata", sharedPreferences.getString("extradata", ""));
        } catch (Exception ex) {

        }
        return map;

    }


    public static Map<String, String> GetDraftData(String functionname) {
        Map<String, String> map = new HashMap<>();
        try {
            UserEntity loginuser = getLoginInfo();
            // Must use the same name formula as SaveDraftData, otherwise the saved draft is not
            // found and all seven values come back as "".
            SharedPreferences sharedPreferences = MyApplication.getContext().getSharedPreferences(DraftFlag + loginuser.getCompanyName() + loginuser.getAccount() + functionname, Context.MODE_PRIVATE);
            map.put("companyname", sharedPreferences.getString("companyname", ""));
            map.put("account", sharedPreferences.getString("account", ""));
            map.put("stockname", sharedPreferences.getString("stockname", ""));
            map.put("stockid", sharedPreferences.getString("stockid", ""));
            map.put("functionname", sharedPreferences.getString("functionname", ""));
            map.put("draftdata", sharedPreferences.getString("draftdata", ""));
            map.put("extradata", sharedPreferences.getString("extradata", ""));
        } catch (Exception ex) {

        }
        return map;

    }

    public static boolean isCrashDraftStockExists() {
        boolean flag = false;
        StockEntity matched = null;
        try {
            // The match below compares the crash draft's stock id and name against the stock list
            // of the user now logged in.
            Map<String, String> draftdata = GetCrashDraftData();
            for (StockEntity entity : getLoginInfo().getStock()) {
                // Id and name must both match one of the user's stocks. On a match, that stock
                // becomes the persisted selection, holding its Id, Name and stock type. Any
                // exception yields false.
                if (entity.Id.equals(draftdata.get("stockid")) && entity.Name.equals(draftdata.get("stockname"))) {
                    matched = entity;
                    flag = true;
                    break;
                }
            }
            // The saved login is reloaded before the new selection is stored, so it is this
            // reloaded copy that SaveLoginInfo writes back.
            if (flag) {
                StockEntity selestock = getSelectStock(matched);
                UserEntity loginuser = getLoginInfo();
                loginuser.setSelectStock(selestock);
                SaveLoginInfo(loginuser);
            }

        } catch (Exception ex) {

        }
        return flag;

    }

    /**
     * 保存登录用户信息
     *
     * @param info
     */
    public static void SaveLoginInfo(UserEntity info) {
        try {

            // Replaces the whole "loginuser" JSON; failures are swallowed, leaving the previous
            // value in place.
            MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).edit().putString("loginuser", JSON.toJSONString(info)).commit();
        } catch (Exception ex) {

        }


    }

    /**
     * 测试用
     * 崩溃
     *
     * @param content
     */
    public static void CmTestCrash(String content) {
        if (content != null && content.indexOf("cmtestcrash") >= 0) {
            // Throws NumberFormatException on purpose whenever the text contains the marker, so a
            // crash can be triggered from input.
            Integer.parseInt("a");
        }

    }

    /**
     * 保存配置信息Key-Value格式
     *
     * @param key
     * @param value
     */
    public static void SaveConfigData(String key, String value) {
        try {

            MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        } catch (Exception ex) {

        }


    }

    /**
     * 获取配置信息
     *
     * @param key
     * @return
     */
    public static String GetConfigData(String key) {
        try {
            // Returns null, not "", for a key that was never saved.
            return MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).getString(key, null);
        } catch (Exception ex) {
            return null;
        }

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results half up: 3 dp at density 1.5 is
        // 4.5, plus 0.5, giving 5 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static String ZeroToString(String qty) {

        // With no dot, indexOf is -1 and the whole string is scanned. Only an all-zero fraction is
        // trimmed: "5.00" gives "5" and "2.50" stays "2.50"; "100" stays "100" because its digits
        // are not all zero.
        String result = qty.substring(qty.indexOf(".")+1, qty.length());
        boolean flag = false;
        for (int i=0; i<result.length(); i++) {
            char c = result.charAt(i);
            if (c != '0')
                flag = true;
        }

        if (flag) {
            return qty;
        }
        // A leading dot, as in ".00", has index 0 and is returned unchanged.
        if (qty.indexOf(".") > 0) {
            //正则表达 去掉多余的0
            qty = qty.replaceAll("0+?$","");
            //正则表达 如最后一位是.则去掉
            qty = qty.replaceAll("[.]$","");
        }
        return qty;
    }

    public static void saveSystemConfigData(SystemConfigEntity entity){
        // These savers have no try block, so preference or serialization errors reach the caller,
        // unlike the getters.
        MyApplication.getContext().getSharedPreferences(SaveFlag,
                Context.MODE_PRIVATE).edit()
                .putString("systemconfig", JSON.toJSONString(entity))
                .commit();
    }
    public static SystemConfigEntity getSystemConfigData() {
        SystemConfigEntity systemConfigEntity;
        try {
            String content = MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).getString("systemconfig", "");
            if (content.equals("")) {
                return new SystemConfigEntity();
            }

            systemConfigEntity = JSON.parseObject(content, SystemConfigEntity.class);


        } catch (Exception e) {
            systemConfigEntity = new SystemConfigEntity();
        }

        return systemConfigEntity;
    }
public static void savePrinter(PrinterEntity entity){
    MyApplication.getContext().getSharedPreferences(SaveFlag,
            Context.MODE_PRIVATE).edit()
            .putString("printer", JSON.toJSONString(entity))
            .commit();
}
    /**
     * Like getLoginInfo, yields a new empty PrinterEntity for an absent, blank or unparsable
     * entry.
     */
    public static PrinterEntity getPrinter() {
        PrinterEntity printer;
        try {
            String content = MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).getString("printer", "");
            if (content.equals("")) {
                return new PrinterEntity();
            }

            printer = JSON.parseObject(content, PrinterEntity.class);


        } catch (Exception e) {
            printer = new PrinterEntity();
        }

        return printer;
    }
    public static void clearPrinter() {
        // Stores "" rather than removing the key; getPrinter treats both the same and returns an
        // empty PrinterEntity.
        MyApplication.getContext().getSharedPreferences(SaveFlag,
                Context.MODE_PRIVATE).edit()
                .putString("printer", "")
                .commit();
    }
    public static boolean CheckCainiaoPintPort(){
        // Each getPrinter call re-reads and re-parses preferences, so this check parses the stored
        // printer up to five times.
        if (getPrinter()==null) {
            return false;
        }
        if (getPrinter().getCainiaoAddress() == null || getPrinter().getCainiaoPort() == null) {
            return false;
        }
        if (getPrinter().getCainiaoAddress().equals("") || getPrinter().getCainiaoPort().equals("")) {
            return false;
        }
        return true;

    }

    public static boolean GraspPintPort(){

        // True only when both the Rwx address and port are non-null and non-empty, mirroring the
        // check above for the other printer fields.
        if (getPrinter()==null) {
            return false;
        }
        if (getPrinter().getRwxAddress() == null || getPrinter().getRwxPort() == null) {
            return false;
        }
        if (getPrinter().getRwxAddress().equals("") || getPrinter().getRwxPort().equals("")) {
            return false;
        }
        return true;
    }
    public static String getSplitGoodString(List<String> batchlist){
        if (batchlist==null || batchlist.size() == 0){
            return "";
        }
        StringBuilder batch = new StringBuilder();
        for (int i=0; i<batchlist.size(); i++) {
            // Null or empty entries are skipped, so ["A", "", "B"] joins to "A_B".
            if (StringUtils.isNullOrEmpty(batchlist.get(i))) {
                continue;
            }
            batch.append(batchlist.get(i) + "_");
        }
        // Removes the trailing underscore; if every entry was skipped the builder is empty and ""
        // is returned.
        return batch.length() > 0 ? batch.substring(0, batch.length() - 1):batch.toString();
    }

    public static void saveStorageArea(ShelfEntity shelfEntity){
        MyApplication.getContext().getSharedPreferences(SaveFlag,
                Context.MODE_PRIVATE).edit()
                .putString("storageArea", JSON.toJSONString(shelfEntity))
                .commit();
    }
    public static ShelfEntity getStorageArea() {
        ShelfEntity shelfEntity;
        try {
            String content = MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).getString("storageArea", "");
            if (content.equals("")) {
                return new ShelfEntity();
            }

            shelfEntity = JSON.parseObject(content, ShelfEntity.class);


        } catch (Exception e) {
            shelfEntity = new ShelfEntity();
        }

        return shelfEntity;
    }
    public static void clearStorageArea() {
        // Removes the key, which getStorageArea then reports as a new empty ShelfEntity.
        MyApplication.getContext().getSharedPreferences(SaveFlag,
                Context.MODE_PRIVATE).edit()
                .remove("storageArea")
                .commit();
    }

    public static void ClearLoginInfo() {
        try {
            MyApplication.getContext().getSharedPreferences(SaveFlag,
                    Context.MODE_PRIVATE).edit().remove("loginuser").commit();
            // Logs the value after removal, which should read as the empty default.
            LogUtil.i("cm", "保存的登录信息：" + MyApplication.getContext().getSharedPreferences(SaveFlag, Context.MODE_PRIVATE).getString("loginuser", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化time
     * @param time yyyy-MM-dd HH:mm:ss
     * @return MM/dd HH:mm:ss
     */
    public static String dateFormatConvert(String time) {
        // SimpleDateFormat is not thread-safe, so both formatters are created per call; input that
        // does not match the first pattern yields "" after the stack trace is printed.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm:ss");
        String date = "";
        try {
            date = sdf2.format(sdf1.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    public static String dateFormatConvertWithOutSecond(String time) {
        // Same as dateFormatConvert but the output drops the seconds field.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd HH:mm");
        String date = "";
        try {
            date = sdf2.format(sdf1.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * 防重复点击
     * @return
     */
    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean isAllowClick;
        // Returns true when at least 1500 ms have passed since the previous call, false otherwise.
        if (currentClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }
        // Updated on every call, allowed or not, so taps repeated faster than 1500 ms apart keep
        // returning false.
        lastClickTime = currentClickTime;
        return isAllowClick;
    }
    public static SpannableStringBuilder getSpannal(int id,int value,int color,Context c){
        String total = String.format(c.getResources().getString(id),String.valueOf(value));
        // Colors the first occurrence of the number's digits in the formatted text; if the
        // resource is "Total %s" and value is 12, the text is "Total 12" and characters 6 to 8 are
        // colored.
        int where = total.indexOf(String.valueOf(value));
        int [] wheres = {where};
        SpannableStringBuilder textBuilder = new SpannableStringBuilder(total);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text later inserted right after the
        // number, but not before it.
        textBuilder.setSpan(orangeSpan,wheres[0],wheres[0]+String.valueOf(value).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return textBuilder;
    }

    public static ReceipBillRecordEntity getCurrenReceipData(List<ReceiptGoodsEntity> entityList,ReceipBillDetailEntity draft,ShelfEntity shelf,
                                                             String recieptType,String titile,String vchtype){
        ReceipBillRecordEntity entity = new ReceipBillRecordEntity();
        entity.setOriginDetail(entityList);
        entity.setDraft(draft);
        entity.setReceiptType(recieptType);
        entity.setShelf(shelf);
        entity.setTitile(titile);
        entity.setVchtype(vchtype);
        // draft must be non-null; its task id is stored as text.
        entity.setTaskid(String.valueOf(draft.getTaskid()));
        return entity;
    }
    public static PickHangeRecordEntity getCurrenPickHangData(List<PickRouteShowEntity> mulist, List<PickDetailReturnEntity> sinlist, PickDetailEntity detailEntity,String waveid){
        PickHangeRecordEntity entity = new PickHangeRecordEntity();
        entity.setMultshlefList(mulist);
        entity.setOriderdetail(detailEntity);
        entity.setSingleshlefList(sinlist);
        entity.setWaveid(waveid);
        // detailEntity must be non-null, since its child id and config name are copied here.
        entity.setChildid(detailEntity.getChildId());
        entity.setConfigName(detailEntity.getConfigName());
        return entity;

    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so the same sp value can give more
        // pixels than dip2px would.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    //dp转px
    public int Dp2Px(Context context, float dpValue) {
        // Same conversion as dip2px, but an instance method, so it needs a Common object.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取ListView高度
     *
     * @param listView 列表
     * @return 高度
     */
    public static int getListViewHeight(ListView listView) {
        if (listView == null) {
            return 0;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {// 没有数据时返回0
            return 0;
        }
        // Only the first row is measured and assumed to match every row's height.
        View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0);// 宽和高需要测量
        int singleItem = listItem.getMeasuredHeight();
        // Example: 4 rows of 100 px at density 2 give 100 × 6 = 600, plus 20 px × (8 / 3 = 2 by
        // integer division) = 640.
        int height = singleItem * (listAdapter.getCount() + 2);// 总高度=子项高度*(数据条数+2)
        int dis = Common.dip2px(MyApplication.getContext(), 10);//分割线
        height = height + dis * (listAdapter.getCount() * 2 / 3);
        return height;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 45 px at density 3 is 15, plus 0.5, cast to 15 dp.
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 判断给定时间距今是否已超过约半小时
     *
     * @param date yyyy-MM-dd HH:mm:ss
     * @return 是否需要检查更新
     */
    public static boolean checkAppUpdate(String date) {

        if (StringUtils.isNullOrEmpty(date)){
            return false;
        }
        // The stored time is compared field by field with the current calendar, not by subtracting
        // timestamps.
        Date today = string2Date(date, "yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);

        Calendar now =Calendar.getInstance();

        LogUtil.e(now.get(Calendar.MINUTE) + "");
        // An earlier year returns true at once; the month test after it runs without regard to the
        // year.
        if (calendar.get(Calendar.YEAR)<now.get(Calendar.YEAR)){
            return true;
        }
        if (calendar.get(Calendar.MONTH)<now.get(Calendar.MONTH)){
            return true;
        }
        if (calendar.get(Calendar.MONTH)==now.get(Calendar.MONTH)){
            if (calendar.get(Calendar.DATE)<now.get(Calendar.DATE)){
                // On an earlier day of the same month, any stored hour before 23, or 23:00 to
                // 23:30, counts as old enough.
                if (calendar.get(Calendar.HOUR_OF_DAY)<23)
                    return true;
                else if (calendar.get(Calendar.MINUTE) <= 30) {
                    return true;
                } else if (now.get(Calendar.HOUR_OF_DAY) > 0 || now.get(Calendar.MINUTE) >= 30
                        || 60 - calendar.get(Calendar.MINUTE) + now.get(Calendar.MINUTE) >= 30) {
                    return true;
                }
            } else if (calendar.get(Calendar.DATE)==now.get(Calendar.DATE)) {
                // Same day: a gap of two or more hours is always enough.
                if (now.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY) > 1) {
                    return true;
                } else if (now.get(Calendar.HOUR_OF_DAY) - calendar.get(Calendar.HOUR_OF_DAY) == 1) {
                    // One hour apart, the minutes from the stored time to the next hour plus the
                    // current minutes must reach 30: 10:40 to 11:15 gives 35 (true), 10:50 to
                    // 11:15 gives 25 (false).
                    if (60 - calendar.get(Calendar.MINUTE) + now.get(Calendar.MINUTE) >= 30){
                        return true;
                    }
                } else if (now.get(Calendar.MINUTE) - calendar.get(Calendar.MINUTE) >= 30) {
                    return true;
                }
            }
        }

        return false;
    }

    /*
        * 判断网络可用
        * */
    public static boolean isNetWorkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, null is returned and the method reports false.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null)
            return networkInfo.isAvailable();
        else
            return false;
    }


    public static int DoubleConvertInt(double value){
        // The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2; NaN gives 0 and values
        // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) value;
    }


}
