/*
 * A compound view that shows one goods record as labelled rows: name, number, code, colour, size,
 * standard, unit, three batch rows and an image. Its setters write text and, for most rows, also
 * show or hide the row. The constructor inflates the layout, binds views, sets the click listener
 * and only then applies XML attributes, so attribute-driven setters always find bound views. The
 * colour and size rows also depend on the system config read once in initView. showPTypeData
 * resets every row through clearGoodsInfo and then fills the rows from an entity.
 */
package com.nordenia.clouderpwms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nordenia.clouderpwms.MyApplication;
import com.nordenia.clouderpwms.activity.R;
import com.nordenia.clouderpwms.entity.ReturnEntity.auth.SystemConfigEntity;
import com.nordenia.clouderpwms.entity.base.BaseSkuDetailEntity;
import com.nordenia.clouderpwms.utils.common.Common;
import com.nordenia.clouderpwms.utils.common.StringUtils;

public class GoodsDetailView extends RelativeLayout implements View.OnClickListener {
    private TextView mGoodsName;
    ImageView colorImg;
    private TextView mGoodsNum;
    private TextView mGoodsColor;
    private TextView mGoodsSize;
    private TextView mGoodsStandard;
    private ImageView mGoodsImg;
    private TextView mColorTitle;
    private TextView mSizeTitle;
    private RelativeLayout mNumLayout;
    private RelativeLayout mStandardLayout;
    private RelativeLayout rl_color, rl_code, rl_size, rl_unit, rl_batchno, rl_product, rl_expirationdate;
    private TextView unit, mGoodsCode, mBatchno, mBatchProduct, mBatchExpirationdate;
    private Context context;
    private int width;
    private int height;
    /**
     * Set only when Common.getSystemConfigData() is non-null during initView. It stays null
     * otherwise, and setGoodsColor and setGoodsSize then hide their row for any empty value.
     */
    private SystemConfigEntity systemConfigEntity;

    public GoodsDetailView(Context context) {
        this(context, null);
    }

    public GoodsDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, since initView looks every child up with findViewById on this
        // layout.
        inflate(context, R.layout.view_goods_details, this);
        this.context = context;
        initView();
        setListener();
        // Attributes are applied last because initAttr calls setters that dereference the views
        // bound in initView.
        initAttrs(context, attrs);
    }

    /**
     * Unchecked cast to whatever type the caller assigns to. A mismatch surfaces as a
     * ClassCastException at the assignment, not here.
     */
    protected <VT extends View> VT getViewById(int id) {
        return (VT) findViewById(id);
    }

    protected void initView() {

        colorImg = getViewById(R.id.img_purple);
        mGoodsName = getViewById(R.id.tv_goods_name);
        mGoodsNum = getViewById(R.id.tv_goods_num);
        mGoodsColor = getViewById(R.id.tv_goods_color);
        mGoodsSize = getViewById(R.id.tv_goods_size);
        mGoodsStandard = getViewById(R.id.tv_goods_standard);
        mGoodsImg = getViewById(R.id.iv_goods_img);
        mColorTitle = getViewById(R.id.tv_goods_color_txt);
        mSizeTitle = getViewById(R.id.tv_goods_size_txt);
        rl_color = getViewById(R.id.rl_color);
        rl_size = getViewById(R.id.rl_size);
        rl_unit = getViewById(R.id.rl_unit);
        rl_code = findViewById(R.id.rl_good_code);
        unit = findViewById(R.id.tv_goods_unit);
        mGoodsCode = findViewById(R.id.tv_goods_code);
        mBatchno = getViewById(R.id.tv_goods_batchno);
        rl_batchno = getViewById(R.id.rl_batchno);
        rl_product = getViewById(R.id.rl_batchno_product);
        mBatchProduct = getViewById(R.id.tv_goods_batchno_product);
        rl_expirationdate = getViewById(R.id.rl_batchno_expirationdate);
        mBatchExpirationdate = getViewById(R.id.tv_goods_batchno_expirationdate);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // This local width and the local height below shadow the fields of the same name, so the
        // fields are never written here.
        int width = dm.widthPixels;
        // Converts the screen height from pixels to dp and rounds it. For example, 1920 px at
        // density 3.0 gives 640.5, which becomes 640.
        int height = (int) (dm.heightPixels / context.getResources().getDisplayMetrics().density + 0.5f);

        ViewGroup.LayoutParams layoutParams = mGoodsImg.getLayoutParams();
        // LayoutParams.height is read as pixels, so the dp figure is applied directly as a pixel
        // count: 640 / 3 = 213 px.
        layoutParams.height = height / 3;
        mGoodsImg.setLayoutParams(layoutParams);
        if (Common.getSystemConfigData() != null) {
            systemConfigEntity = Common.getSystemConfigData();
            // A config name becomes the row title with a colon appended, so "Colour" shows as
            // "Colour:". A blank name hides the row from the start.
            if (!StringUtils.isNullOrEmpty(systemConfigEntity.getPropname1())) {
                mColorTitle.setText(systemConfigEntity.getPropname1() + ":");
            } else {
                rl_color.setVisibility(GONE);
            }
            if (!StringUtils.isNullOrEmpty(systemConfigEntity.getPropname2())) {
                mSizeTitle.setText(systemConfigEntity.getPropname2() + ":");
            } else {
                rl_size.setVisibility(GONE);
            }
        }
        mStandardLayout = ((RelativeLayout) findViewById(R.id.rl_standard));

        // mNumLayout is the rl_code row used by setGoodsNumber and clearGoodsInfo. It is a
        // different row from the rl_code field, which holds rl_good_code and belongs to
        // setGoodsCode.
        mNumLayout = ((RelativeLayout) findViewById(R.id.rl_code));

    }

    protected void setListener() {
        mGoodsImg.setOnClickListener(this);
    }

    private void initAttrs(final Context context, AttributeSet attrs) {
        // getIndexCount only covers attributes actually present in the XML, so setters run only
        // for the attributes that are given. The TypedArray must be recycled after the loop.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GoodsDetail);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typedArray.getIndex(i); //获取索引
            initAttr(index, typedArray);       //根据索引获取值
        }
        typedArray.recycle();
    }

    // index is the attribute's position within R.styleable.GoodsDetail
    protected void initAttr(int index, TypedArray a) {
        // Each index is routed to one setter. Indices 2 and 10 both fill and show the unit row,
        // and any index not listed is ignored.
        if (index == 0) {
            setGoodsTitle(a.getText(index));
        } else if (index == 6) {

            setGoodsNumber(a.getText(index));
        } else if (index == 3) {

            setGoodsColor(a.getText(index));
        } else if (index == 7) {

            setGoodsSize(a.getText(index));
        } else if (index == 9) {

            setGoodsStandard(a.getText(index));
        } else if (index == 5) {

            setGoodsImage(a.getText(index));
        } else if (index == 4) {

            setGoodsColorTitle(a.getText(index));
        } else if (index == 8) {

            setGoodsSizeTitle(a.getText(index));
        } else if (index == 10) {
            setGoodsUnit(a.getText(index), true);

        } else if (index == 2) {
            setGoodsUnit(a.getText(index), true);

        } else if (index == 1) {
            setGoodsBatchno(a.getText(index));

        }
    }

    /**
     * When isShow is false the row is hidden and its text is left as it was.
     */
    public void setGoodsUnit(CharSequence unitStr, boolean isShow) {
        if (isShow) {
            rl_unit.setVisibility(VISIBLE);
            unit.setText(unitStr);
        } else {
            rl_unit.setVisibility(GONE);
        }
    }

    public void setGoodsUnit(int resid, boolean isShow) {

        setGoodsUnit(getResources().getString(resid), isShow);
    }

    public void setGoodsTitle(CharSequence title) {
        // Writing the name also reveals colorImg, which stays visible afterwards because
        // clearGoodsInfo never hides it.
        colorImg.setVisibility(VISIBLE);
        mGoodsName.setText(title);
    }

    public void setGoodsTitle(int resid) {

        setGoodsTitle(getResources().getString(resid));
    }

    public void setGoodsNumber(CharSequence num) {
        // The number row is shown even when num is empty or null.
        mNumLayout.setVisibility(VISIBLE);
        mGoodsNum.setText(num);
    }

    public void setGoodsNumber(int resid) {

        setGoodsNumber(getResources().getString(resid));
    }

    /**
     * An empty colour with config loaded hides the row only when getPropname1() is null or empty.
     * If the config name is non-empty, the row keeps its
     * current visibility. The text is always written.
     */
    public void setGoodsColor(CharSequence color) {
        if (StringUtils.isNullOrEmpty(color)) {
            if (this.systemConfigEntity != null) {
                if (StringUtils.isNullOrEmpty(systemConfigEntity.getPropname1())) {//系统设置为空
                    rl_color.setVisibility(GONE);
                }
            } else {
                rl_color.setVisibility(GONE);
            }
        } else {
            rl_color.setVisibility(VISIBLE);
        }

        mGoodsColor.setText(color);
    }

    public void setGoodsColor(int resid) {

        setGoodsColor(getResources().getString(resid));
    }

    public void setGoodsColorTitle(CharSequence colorTitle) {
        mColorTitle.setText(colorTitle);
    }

    /**
     * Works like setGoodsColor but checks getPropname2(). An empty size hides the row when there
     * is no config or the config name is blank; otherwise the row keeps its current visibility. A
     * non-empty size shows the row, and the text is always written.
     */
    public void setGoodsSize(CharSequence size) {
        if (StringUtils.isNullOrEmpty(size)) {
            if (this.systemConfigEntity != null) {
                if (StringUtils.isNullOrEmpty(systemConfigEntity.getPropname2())) {//系统设置为空
                    rl_size.setVisibility(GONE);

                }
            } else {
                rl_size.setVisibility(GONE);

            }

        } else {
            rl_size.setVisibility(VISIBLE);
        }

        mGoodsSize.setText(size);
    }

    public void setGoodsSize(int resid) {

        setGoodsSize(getResources().getString(resid));
    }

    public void setGoodsSizeTitle(CharSequence sizeTitle) {
        mSizeTitle.setText(sizeTitle);
    }

    public void setGoodsStandard(CharSequence standard) {
        // The row is made visible whatever the value, including an empty standard.
        mStandardLayout.setVisibility(VISIBLE);
        mGoodsStandard.setText(standard);

    }

    public void setGoodsStandard(int resid) {

        setGoodsStandard(getResources().getString(resid));
    }

    public void setGoodsImage(CharSequence url) {
        // The load is asynchronous with options from MyApplication.getImageOptions(), so the image
        // may appear after this method returns. The request is tied to this view.
        Glide.with(this).load(url).apply(MyApplication.getImageOptions()).into(mGoodsImg);
    }

    public void setGoodsImage(int resid) {

        setGoodsImage(getResources().getString(resid));
    }

    public void setmGoodsName(CharSequence mGoodsName) {
        // Does the same as setGoodsTitle(CharSequence), including revealing colorImg.
        this.colorImg.setVisibility(VISIBLE);
        this.mGoodsName.setText(mGoodsName);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Empties the text of the core rows and hides the code, standard, unit, number, colour and
     * size rows. The batch rows, the name row and colorImg keep their state.
     */
    public void clearGoodsInfo() {
        mGoodsName.setText("");
        mGoodsColor.setText("");
        mGoodsImg.setImageDrawable(null);
        mGoodsNum.setText("");
        mGoodsSize.setText("");
        mGoodsStandard.setText("");
        mGoodsCode.setText("");
        unit.setText("");
        rl_code.setVisibility(GONE);
        mStandardLayout.setVisibility(GONE);
        rl_unit.setVisibility(GONE);
        mNumLayout.setVisibility(GONE);
        rl_color.setVisibility(GONE);
        rl_size.setVisibility(GONE);
    }

    public void setGoodsCode(CharSequence code) {
        rl_code.setVisibility(VISIBLE);
        mGoodsCode.setText(code);
    }

    public void setGoodsCode(int resid) {
        setGoodsCode(getResources().getString(resid));
    }

    public void setGoodsBatchno(CharSequence batchno) {

        // Each batch setter hides its row for null or empty input and leaves the old text in
        // place. Otherwise it writes the text and shows the row.
        if (StringUtils.isNullOrEmpty(batchno)) {
            rl_batchno.setVisibility(GONE);
        } else {
            rl_batchno.setVisibility(VISIBLE);
            mBatchno.setText(batchno);
        }
    }

    public void setGoodsBatchno(int resid) {
        setGoodsBatchno(getResources().getString(resid));
    }

    public void setBatchnoProduct(CharSequence batchno) {

        if (StringUtils.isNullOrEmpty(batchno)) {
            rl_product.setVisibility(GONE);
        } else {
            rl_product.setVisibility(VISIBLE);
            mBatchProduct.setText(batchno);
        }
    }

    public void setBatchnoProduct(int resid) {
        setBatchnoProduct(getResources().getString(resid));
    }

    public void setBatchnoExpirationdate(CharSequence batchno) {

        if (StringUtils.isNullOrEmpty(batchno)) {
            rl_expirationdate.setVisibility(GONE);
        } else {
            rl_expirationdate.setVisibility(VISIBLE);
            mBatchExpirationdate.setText(batchno);
        }
    }

    public void setBatchnoExpirationdate(int resid) {
        setBatchnoExpirationdate(getResources().getString(resid));
    }


    public void showPTypeData(BaseSkuDetailEntity entity) {
        // Clearing first means any row this method does not set stays hidden, such as the code
        // row. A null entity leaves the view cleared.
        clearGoodsInfo();
        if (entity != null) {
            // The name falls back to getpFullName() only when getPtypefullname() is null or empty.
            if (StringUtils.isNullOrEmpty(entity.getPtypefullname())) {
                setmGoodsName(entity.getpFullName());
            } else {
                setmGoodsName(entity.getPtypefullname());
            }

            // After the clear the colour row is GONE. So with a config name set and an empty
            // colour, setGoodsColor keeps it GONE; with no config or a blank name it also stays
            // GONE.
            setGoodsColor(entity.getPropname1());

            setGoodsSize(entity.getPropname2());

            setGoodsStandard(entity.getStandard());

            setGoodsNumber(entity.getPtypecode());

            setGoodsUnit("", false);

            setGoodsImage(entity.getImageurl());

        }

    }
}
