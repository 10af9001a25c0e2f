/*
 * Lists the user's goods in five pager pages: dug items, exchanged items, and three shipment
 * states. The first two pages report their checked items through listeners, which fill the count
 * and oil labels and store the selection. The bottom bar then either opens a confirm dialog whose
 * sure button sends the dug item ids to Api.oilExchange, or packs the selection into parallel
 * arrays for DeliverActivity. On each page change, pageChanged clears the selection of the page
 * being left and shows only the bottom bar parts that fit the new page. Shipment pages load their
 * data when they are selected.
 */
package com.valdarix.treasure.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.valdarix.treasure.MainActivity;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.MyFragmentPagerAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.common.Api;
import com.valdarix.treasure.fragment.DiggedFragment;
import com.valdarix.treasure.fragment.ExchangedFragment;
import com.valdarix.treasure.fragment.ShipmentsFragment;
import com.valdarix.treasure.intf.OnDiggedItemSelectedListener;
import com.valdarix.treasure.intf.OnExchangedItemSelectedListener;
import com.valdarix.treasure.intf.OnRequestDataListener;
import com.valdarix.treasure.model.DiggedItem;
import com.valdarix.treasure.model.ExchangedItem;
import com.valdarix.treasure.view.SimpleDialog;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.tv_title)
    TextView mTitleText;
    @BindView(R.id.cb_select_all)
    AppCompatCheckBox mSelectAllCheckBox;
    @BindView(R.id.mine_comments_number)
    TextView mNumberTextView;
    @BindView(R.id.mine_comments_oil)
    TextView mOilTextView;
    @BindView(R.id.view_divide_line)
    View mDivideLine;
    @BindView(R.id.bt_exchange_oil)
    Button mExchangeOilButton;
    @BindView(R.id.bt_mail_gift)
    Button mMailGiftButton;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.layout_table)
    TabLayout mTablayout;
    @BindView(R.id.view_page)
    ViewPager mViewPage;

    private MyFragmentPagerAdapter mPagerAdapter;
    private DiggedFragment mDiggedFragment;
    private ExchangedFragment mExchangedFragment;
    private ShipmentsFragment mWaitShipmentFragment;
    private ShipmentsFragment mSentShipmentFragment;
    private ShipmentsFragment mCompletedFragment;

    /**
     * Position of the page on screen. It starts at 0 to match the pager's first page, and
     * pageChanged reads it as the page being left before it overwrites it.
     */
    private int mPageIndex = 0;
    /**
     * Oil total the dug items page last reported for its selection. It is shown in the confirm
     * message and reset to 0 after a successful exchange.
     */
    private int mSelectOil;
    /**
     * Latest selection lists handed over by the page listeners. They stay null until a page
     * reports a selection, so the button handlers check for null as well as for empty.
     */
    private ArrayList<DiggedItem> mSelectDiggedItems;
    private ArrayList<ExchangedItem> mSelectExchangedItems;

    private SimpleDialog mExchangeOilDialog;//兑换提示框
    private SimpleDialog mMailGiftDialog;//邮寄礼品提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are the fragments that initView makes and keeps in fields, so the ones the
        // system would restore after a rotation are not restored; the views keep their state.
        super.onCreate(null);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unchecking here runs the checkbox listener only if the box was checked. That listener
        // then clears the selection on the current page, for example after coming back from
        // DeliverActivity.
        mSelectAllCheckBox.setChecked(false);
    }

    private void initView() {
        String[] titles = {"我挖到的", "我兑换的", "待发货", "已发货", "已完成"};

        for (int i = 0; i < titles.length; i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titles[i]));
        }

        List<Fragment> fragments = new ArrayList<>();

        mDiggedFragment = new DiggedFragment();
        mDiggedFragment.setOnItemSelectedListener(new OnDiggedItemSelectedListener() {
            @Override
            public void onItemSelected(ArrayList<DiggedItem> items, int oil) {
                // Each call carries the full current selection and its oil total, so the labels
                // and fields are replaced, not added to.
                mNumberTextView.setText("共" + items.size() + "件");
                mOilTextView.setText("可兑换" + oil + "ml");
                mSelectDiggedItems = items;
                mSelectOil = oil;
            }
        });


        mExchangedFragment = new ExchangedFragment();
        mExchangedFragment.setOnItemSelectedListener(new OnExchangedItemSelectedListener() {
            @Override
            public void onItemSelected(ArrayList<ExchangedItem> items) {
                // Exchanged items come with no oil value, so only the count label changes here.
                mSelectExchangedItems = items;
                mNumberTextView.setText("共" + items.size() + "件");
            }
        });

        // Each shipment page gets the number that equals its pager position (2, 3 or 4), and
        // onPageSelected passes that same position to its loadData.
        mWaitShipmentFragment = new ShipmentsFragment(2);
        mSentShipmentFragment = new ShipmentsFragment(3);
        mCompletedFragment = new ShipmentsFragment(4);

        fragments.add(mDiggedFragment);
        fragments.add(mExchangedFragment);
        fragments.add(mWaitShipmentFragment);
        fragments.add(mSentShipmentFragment);
        fragments.add(mCompletedFragment);

        mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.addTitlesAndFragments(titles, fragments);

        mViewPage.setAdapter(mPagerAdapter);
        mTablayout.setupWithViewPager(mViewPage);

        // A limit of 5 covers the four other pages, so every page stays created once it is built
        // instead of being dropped while swiping.
        mViewPage.setOffscreenPageLimit(5);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("TreasureAndroid", "onPageSelected: " + position);
                if (position == 2){
                    mWaitShipmentFragment.loadData(position);
                }else if(position == 3){
                    mSentShipmentFragment.loadData(position);
                }else if(position == 4){
                    mCompletedFragment.loadData(position);
                }
                // This runs after any shipment load, so the selection reset and the bottom bar
                // update follow every page change, including one started by setCurrentItem further
                // down.
                pageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mSelectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // selectAll acts only on pages 0 and 1; on the other pages a change of the box
                // does nothing.
                selectAll(isChecked);
            }
        });
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mExchangeOilButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm dialog opens only with a non-empty dug selection, which lets onSure
                // below loop over mSelectDiggedItems without its own null check.
                if(mSelectDiggedItems !=null && mSelectDiggedItems.size()>0){
                    MobclickAgent.onEvent(MyGoodsActivity.this,"oilExchangeButton");
                    String message = "是否确认兑换"+mSelectOil+"ml动力油";
                    mExchangeOilDialog.setContent(message);
                    mExchangeOilDialog.show(getSupportFragmentManager(),"Exchange Oil");
                }else{
                    ToastUtils.showShort("请选择兑换的物品");
                }
            }
        });
        mMailGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(MyGoodsActivity.this,"mailGiftButton");
                // Both branches build the same five arrays from different item types, and index j
                // in every array describes the same selected item. On pages 2 to 4 a click only
                // records the analytics event.
                if(mPageIndex == 1){//邮寄礼品
                    if(mSelectExchangedItems !=null && mSelectExchangedItems.size()>0){
                        String[] urls = new String[mSelectExchangedItems.size()];
                        int[] ids = new int[mSelectExchangedItems.size()];
                        String[] orderNums = new String[mSelectExchangedItems.size()];
                        String[] names = new String[mSelectExchangedItems.size()];
                        String[] times = new String[mSelectExchangedItems.size()];
                        for(int j=0;j<mSelectExchangedItems.size();j++){
                            urls[j] = mSelectExchangedItems.get(j).getInfo().getThumb();
                            ids[j] = mSelectExchangedItems.get(j).getId();
                            names[j] =mSelectExchangedItems.get(j).getInfo().getName();
                            times[j] = mSelectExchangedItems.get(j).getLogTime();
                            orderNums[j] =mSelectExchangedItems.get(j).getOrderNumber();
                        }
                        mailGift(ids,urls,names,times,orderNums);
                    }else{
                        ToastUtils.showShort("请选择需要邮寄的物品");
                    }
                }else if(mPageIndex == 0){//我挖到的
                    if(mSelectDiggedItems !=null && mSelectDiggedItems.size()>0){
                        String[] urls = new String[mSelectDiggedItems.size()];
                        int[] ids = new int[mSelectDiggedItems.size()];
                        String[] orderNums = new String[mSelectDiggedItems.size()];
                        String[] names = new String[mSelectDiggedItems.size()];
                        String[] times = new String[mSelectDiggedItems.size()];
                        for(int j=0;j<mSelectDiggedItems.size();j++){
                            // Dug items expose thumb and name as fields of their goods info, while
                            // exchanged items use getters on getInfo().
                            urls[j] = mSelectDiggedItems.get(j).getGoodsInfo().thumb;
                            ids[j] = mSelectDiggedItems.get(j).getId();
                            names[j] =mSelectDiggedItems.get(j).getGoodsInfo().name;
                            times[j] = mSelectDiggedItems.get(j).getLogTime();
                            orderNums[j] =mSelectDiggedItems.get(j).getOrderNumber();
                        }
                        mailGift(ids,urls,names,times,orderNums);
                    }else{
                        ToastUtils.showShort("请选择需要邮寄的物品");
                    }
                }
            }
        });

        // A launch extra named index picks the start page, and a bundle without that key gives 0.
        // For index 2, setCurrentItem fires onPageSelected(2), which loads the waiting shipment
        // page and, through pageChanged, hides the bottom bar. For index 0, or with no extras, no
        // callback fires and the defaults already match page 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int index = bundle.getInt("index");
            mViewPage.setCurrentItem(index, true);
            Log.d("TreasureAndroid", "set current: " + index);
        }

        mExchangeOilDialog = new SimpleDialog();
        mExchangeOilDialog.setOnDialogClickListener(new SimpleDialog.OnDialogClickListener() {
            @Override
            public void onSure() {
                JSONObject params = new JSONObject();
                params.put("token",SPUtils.getInstance().getString("token"));
                // Joins the ids with commas and leaves no trailing comma: ids 5, 8 and 13 give
                // "5,8,13".
                String orderIds="";
                for(int i=0;i<mSelectDiggedItems.size();i++){
                    orderIds+=mSelectDiggedItems.get(i).getId();
                    if(i!=mSelectDiggedItems.size()-1){
                        orderIds+=",";
                    }
                }
                params.put("order_ids",orderIds);
                Log.d("TreasureAndroid","order_ids:"+orderIds);
                Api.oilExchange(MyGoodsActivity.this, params, new OnRequestDataListener() {
                    @Override
                    public void requestSuccess(int code, JSONObject jsonObject) {
                        Log.d("TreasureAndroid", "oilExchange: " + jsonObject.toJSONString());
                        // After a successful exchange the labels, the selection and the oil total
                        // go back to zero, and the dug items page loads its data again.
                        mNumberTextView.setText("共0件");
                        mOilTextView.setText("可兑换0ml");
                        mSelectDiggedItems.clear();
                        mSelectOil = 0;
                        mDiggedFragment.loadData();
                    }

                    @Override
                    public void requestFailure(int code, String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
                // The dialog closes as soon as the request is sent, without waiting for its
                // result. A failure only shows the returned message as a toast.
                mExchangeOilDialog.dismiss();
            }

            @Override
            public void onCancel() {
                mExchangeOilDialog.dismiss();
            }
        });

        mMailGiftDialog = new SimpleDialog();
    }

    /**
     * Puts the parallel arrays under the keys id, url, name, time and orderNum and opens
     * DeliverActivity with them. All five arrays have the length of the selection.
     */
    private void mailGift(int[] ids,String[] urls,String[] names,String[] times,String[] orderNums){
        Bundle bundle = new Bundle();
        bundle.putIntArray("id",ids);
        bundle.putStringArray("url",urls);
        bundle.putStringArray("name",names);
        bundle.putStringArray("time",times);
        bundle.putStringArray("orderNum",orderNums);
        ActivityUtils.startActivity(bundle,DeliverActivity.class);
    }

    /**
     * 全选
     */
    private void selectAll(boolean isSelected) {
        // Only pages 0 and 1 have selectable items, so the switch ignores any other page.
        switch (mPageIndex) {
            case 0:
                mDiggedFragment.selectAll(isSelected);
                break;
            case 1:
                mExchangedFragment.selectAll(isSelected);
                break;
        }
    }

    private void pageChanged(int pageIndex) {
        // If the box was checked, unchecking it already calls selectAll(false) on the old page
        // through the checkbox listener. The explicit calls below clear that page even when the
        // box was not checked.
        mSelectAllCheckBox.setChecked(false);
        // This switch uses the page being left, since mPageIndex still holds it; the second switch
        // uses the new page.
        switch (mPageIndex) {
            case 0:
                mDiggedFragment.selectAll(false);
                mNumberTextView.setText("共0件");
                mOilTextView.setText("可兑换0ml");
                break;
            case 1:
                mExchangedFragment.selectAll(false);
                mNumberTextView.setText("共0件");
                mOilTextView.setText("可兑换0ml");
                break;
        }
        // Page 0 shows the whole bottom bar, page 1 hides the oil button, divider and oil label,
        // and pages 2 to 4 hide the bar. Going from page 1 back to page 0 relies on case 0 making
        // the oil parts visible again.
        switch (pageIndex) {
            case 0:
                mExchangeOilButton.setVisibility(View.VISIBLE);
                mDivideLine.setVisibility(View.VISIBLE);
                mOilTextView.setVisibility(View.VISIBLE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                break;
            case 1:
                mExchangeOilButton.setVisibility(View.GONE);
                mDivideLine.setVisibility(View.GONE);
                mOilTextView.setVisibility(View.GONE);
                mLayoutBottom.setVisibility(View.VISIBLE);
                break;
            case 2:
                mLayoutBottom.setVisibility(View.GONE);
                break;
            case 3:
                mLayoutBottom.setVisibility(View.GONE);
                break;
            case 4:
                mLayoutBottom.setVisibility(View.GONE);
                break;
        }
        // This assignment must come last, because the first switch above relies on mPageIndex
        // still naming the old page.
        mPageIndex = pageIndex;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does more than the back arrow: it stores is_login as false, opens
        // MainActivity and finishes this screen. Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            SPUtils.getInstance().put("is_login", false);
            ActivityUtils.startActivity(MainActivity.class);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_goods;
    }
}
