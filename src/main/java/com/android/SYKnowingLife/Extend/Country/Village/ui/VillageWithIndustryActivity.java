/*
 * Shows one village, chosen by the id in its intent, as a header with the village's image, name
 * and colored tags above a list of its products. onCreate reads the intent, builds the views and
 * sends one Product/GetHvBrandListByVID request. onSuccess fills the header and turns each
 * MciHvBrandItem in list into an MciMyCollectionsList in newList, the list the
 * CommodityListAdapter shows. The header's enter icon opens VillageDetailsActivity for the same
 * id.
 */
package com.android.SYKnowingLife.Extend.Country.Village.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshBase;
import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.ImageLoaderUtil;
import com.android.SYKnowingLife.Core.Utils.MobileUtils;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.MciHvVillageItem;
import com.android.SYKnowingLife.Extend.Country.Village.WebEntity.VillageWebParam;
import com.android.SYKnowingLife.Extend.Country.Village.localbean.MciHvVillageBrandsModel;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.adapter.CommodityListAdapter;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvBrandItem;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciMyCollectionsList;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName VillageWithIndustryActivity
 * @描述: 村庄行业列表
 */
public class VillageWithIndustryActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private View view;
    private View headerView;
    private RelativeLayout rl;
    private TextView tvName;
    private ImageView img;
    private LinearLayout mTag;
    private ImageView ivEnter;
    /**
     * Product rows from the latest reply; changeList copies them into newList for the adapter.
     */
    private ArrayList<MciHvBrandItem> list;
    /**
     * Backing list of the adapter; changeList only ever appends to it.
     */
    private List<MciMyCollectionsList> newList;
    private CommodityListAdapter adapter;
    private ListView listView;
    /**
     * Village id from the intent, sent with the request and passed on to the details screen.
     */
    private String id;

    /**
     * Replaced in onCreate by the intent's fName extra, which becomes the title.
     */
    private String VillageName = "村庄名字";
    private int pageSize = 20;
    /**
     * True while the request is out; GetHvBrandListByVID sends nothing until onSuccess or onFailed
     * clears it.
     */
    private boolean isLoading = false;
    private boolean isRefresh = true;
    /**
     * Eleven tag colors indexed by formatStringHex, which yields only 0 to 8, so the last two
     * entries are never picked.
     */
    private int[] colorList = {R.color.cycling, R.color.old_town, R.color.drift, R.color.pick, R.color.fish,
            R.color.folkways, R.color.camping, R.color.landscape, R.color.self_driving_travel, R.color.shoot,
            R.color.pick};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which puts the name in the title bar.
        id = getIntent().getStringExtra("id");
        VillageName = getIntent().getStringExtra("fName");
        view = loadContentView(R.layout.village_with_industry);
        // The spinner shows and the content stays hidden until a reply or a failure arrives.
        setProgressBarVisible(true);
        setContentLayoutVisible(false);
        initView();
        setListner();
        GetHvBrandListByVID();
    }

    private void setListner() {
        ivEnter.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        showTitleBar(true, true, false);

        setTitleBarVisible(true);
        setTitleBarText("", VillageName, "");
        setLeftBackgroundResource(R.drawable.btn_bar_back);

        headerView = getLayoutInflater().inflate(R.layout.village_with_industry_top, null);
        rl = (RelativeLayout) headerView.findViewById(R.id.my_villages_message_rl);
        rl.setVisibility(View.GONE);
        mTag = (LinearLayout) headerView.findViewById(R.id.tag);
        img = (ImageView) headerView.findViewById(R.id.my_villages_img);
        tvName = (TextView) headerView.findViewById(R.id.village_with_industry_name_tv);
        ivEnter = (ImageView) headerView.findViewById(R.id.village_with_industry_enter_iv);
        list = new ArrayList<MciHvBrandItem>();
        newList = new ArrayList<MciMyCollectionsList>();

        // list is still empty here, so this adds no items.
        changeList();
        adapter = new CommodityListAdapter(VillageWithIndustryActivity.this, newList);

        listView = (ListView) view.findViewById(R.id.list);
        // A placeholder image is added to the list's parent and set as its empty view, so it shows
        // while the adapter has no rows.
        ImageView newEmptyView = new ImageView(mContext);
        newEmptyView.setImageDrawable(getResources().getDrawable(R.drawable.smartinfo_meiyouneirong));
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        newEmptyView.setLayoutParams(lp);

        ((ViewGroup) listView.getParent()).addView(newEmptyView);
        listView.setEmptyView(newEmptyView);
        // The header is added before setAdapter, the order ListView needs on older Android
        // versions.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
    }

    /**
     * 数据类转换
     */
    private void changeList() {
        // Appends one collection item per product, copying id, name, image and price and setting
        // the type to 1.
        for (int i = 0; i < list.size(); i++) {
            MciMyCollectionsList item = new MciMyCollectionsList();
            item.setId(list.get(i).getId());
            item.setFTitle(list.get(i).getFName());
            item.setFTitleImgUrl(list.get(i).getFTitleImgUrl());
            item.setFPrice(list.get(i).getFPrice());
            item.setFCollectionType(1);
            newList.add(item);
        }
    }

    /**
     * 获取村庄的行业分页数据
     */
    private void GetHvBrandListByVID() {
        if (!isLoading) {
            isLoading = true;

            // Only the village id and the page size are sent; no page number.
            Object[] objects = {id, pageSize};
            String action = "Product/GetHvBrandListByVID";
            String url = RequestHelper.appendNewApiUrl(action);
            String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
            String params = RequestHelper.getJsonParamByObject(VillageWebParam.paraGetHvBrandListByVID, objects);
            NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<>(url, params, authorization, MciResult.class, mWebService, mWebService);
            mRequest.setActionName(action);
            mRequest.doRequest();
        }
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        if (mTag.equals("Product/GetHvBrandListByVID")) {
            dimissDialog();

            Type types = new TypeToken<MciHvVillageBrandsModel>() {
            }.getType();
            // With null content the header and list keep their state, but the spinner is still
            // cleared below.
            if (response.getContent() != null) {
                RequestHelper.pharseZipResult(response, types);
                MciHvVillageBrandsModel mciHvVillageBrandsModel = (MciHvVillageBrandsModel) response.getContent();
                MciHvVillageItem villageData = mciHvVillageBrandsModel.getVillageData();

                ImageLoader.getInstance().displayImage(villageData.getFTitleImgUrl(), img, ImageLoaderUtil.getInstance().getDisplayOptions(0, R.drawable.xfxc_icon02));
                tvName.setText(villageData.getFName());
                // Rebuilds the tag row from the village's tags.
                addTag(villageData.getLTags());

                // 行业信息（产品类）
                List<MciHvBrandItem> lBrands = mciHvVillageBrandsModel.getLBrands();

                // The raw rows become this reply's products; with none, list stays empty and
                // changeList adds nothing.
                list.clear();
                if (lBrands != null && lBrands.size() > 0) {
                    list.addAll(lBrands);
                    changeList();
                    adapter.notifyDataSetChanged();
                } else {
                    changeList();
                    adapter.notifyDataSetChanged();
                }
            }
            response.getMsg();
        }

        // Runs for any tag, releasing the request guard and showing the content.
        isLoading = false;
        setProgressBarVisible(false);
        setContentLayoutVisible(true);
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // Failures for other actions are ignored here.
        if (mTag.equals("Product/GetHvBrandListByVID")) {
            if (errorMsg != null)
                showToast(errorMsg);
            isLoading = false;
            setProgressBarVisible(false);
            setContentLayoutVisible(true);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.village_with_industry_enter_iv:
                Intent intent = new Intent();
                intent.putExtra("id", id);
                startKLActivity(VillageDetailsActivity.class, intent);
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }

    /*
    // MARK: 标签样式
     */

    /**
     * 加载数据
     *
     * @param LTags 标签
     */
    private void addTag(List<MciHvTag> LTags) {

        //计算标签宽度
        int width = (MobileUtils.getWidth(mContext) - DensityUtil.dip2px(75) - DensityUtil.dip2px(3) * 6) / 6;

        // Each tag gets the screen width minus 75dp and six 3dp gaps, split six ways; if dip2px
        // gives 225 and 9 on a 1080px screen, each tag is (1080 - 225 - 54) / 6 = 133px.
        if (LTags != null && LTags.size() > 0) {
            mTag.setVisibility(View.VISIBLE);
            // Old tags are removed first, so a repeated reply does not stack them.
            mTag.removeAllViews();
            for (int i = 0; i < LTags.size(); i++) {
                addView(LTags, i, width);
            }
        } else {
            mTag.removeAllViews();
            mTag.setVisibility(View.GONE);
        }
    }

    /**
     * 根据数据给标签赋值
     *
     * @param LTags    数据
     * @param position 位置
     * @param width    Tag的宽度
     */
    private void addView(List<MciHvTag> LTags, int position, int width) {
        TextView mIv = new TextView(mContext);
        ViewGroup.LayoutParams paramsl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mIv.setLayoutParams(paramsl);
        mIv.setText(getTagName(LTags, position));

        // These params replace the ones set above, giving the computed width and 5px margins on
        // each side.
        LinearLayout.LayoutParams lpl = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpl.setMargins(5, 0, 5, 0);
        mIv.setLayoutParams(lpl);
        mIv.setTextColor(mContext.getResources().getColor(R.color.white));
        // The color comes from the tag name's hash, so the same name always gets the same color.
        int index = formatStringHex(LTags.get(position).getFName());
        //判断下标是否小于颜色数量，是则设置颜色
        if (index < colorList.length) {
            mIv.setBackgroundColor(mContext.getResources().getColor(colorList[index]));
        }
        mIv.setGravity(Gravity.CENTER);
        mTag.addView(mIv);
    }

    // 根据字符串的哈希码计算颜色下标
    private int formatStringHex(String str) {
        int sumHexcode = 0;
        int colorCount = 9;
        sumHexcode = str.hashCode();
        // hashCode can be negative and Java's remainder keeps the sign, so abs brings the result
        // into 0 to 8; -20 % 9 is -2, giving 2, and abs cannot overflow on values this small.
        return Math.abs(sumHexcode % colorCount);
    }

    /**
     * 获取标签名字
     *
     * @param LTags    数据集
     * @param position 位置
     * @return
     */
    private String getTagName(List<MciHvTag> LTags, int position) {
        String tagName;
        // Names longer than two characters are cut to their first two, so "ABCD" becomes "AB";
        // shorter names stay whole.
        if (LTags.get(position).getFName().length() > 2) {
            tagName = LTags.get(position).getFName().substring(0, 2);
        } else {
            tagName = LTags.get(position).getFName();
        }
        return tagName;
    }
}
