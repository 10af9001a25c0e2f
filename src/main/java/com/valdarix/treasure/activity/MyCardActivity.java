/*
 * Shows the user's cards in a four-page swipeable view under a tab strip, with a back arrow that
 * closes the screen. onCreate styles the system bars, then runs initView, which creates the four
 * page fragments, hands them to the pager adapter and links the tabs to the pager, and only then
 * calls loadData. The bound views come from the layout named by getLayoutResource.
 */
package com.valdarix.treasure.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.valdarix.treasure.R;
import com.valdarix.treasure.adapter.MyFragmentPagerAdapter;
import com.valdarix.treasure.base.BaseActivity;
import com.valdarix.treasure.fragment.ChipBoxFragment;
import com.valdarix.treasure.fragment.PropsCardExpiredFragment;
import com.valdarix.treasure.fragment.PropsCardFragment;
import com.valdarix.treasure.fragment.PropsCardUsedFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCardActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackImage;
    @BindView(R.id.layout_table)
    TabLayout mTablayout;
    @BindView(R.id.view_page)
    ViewPager mViewPage;

    private ProgressDialog mProgressDialog;
    private MyFragmentPagerAdapter mPagerAdapter;

    /**
     * Each page fragment is created once in initView and kept in these fields for the life of the
     * activity.
     */
    private PropsCardFragment mPropsCardFragment;
    private ChipBoxFragment mChipBoxFragment;
    private PropsCardUsedFragment mPropsCardUsedFragment;
    private PropsCardExpiredFragment mPropsCardExpiredFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorWhite)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .fitsSystemWindows(false)
                .init();
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The same titles array goes to the adapter together with the fragment list, so the
        // fragments are added below in the order these titles are listed.
        String[] titles = {"碎片盒","道具卡","已使用","已过期"};

        for (int i = 0; i < titles.length; i++) {
            mTablayout.addTab(mTablayout.newTab().setText(titles[i]));
        }

        List<Fragment> fragments = new ArrayList<>();

        mPropsCardFragment = new PropsCardFragment();
        mChipBoxFragment=new ChipBoxFragment();
        mPropsCardUsedFragment=new PropsCardUsedFragment();
        mPropsCardExpiredFragment=new PropsCardExpiredFragment();

        // The add order, not the creation order above, sets the page positions, so the chip box
        // fragment is page 0 and the props card fragment is page 1.
        fragments.add(mChipBoxFragment);
        fragments.add(mPropsCardFragment);
        fragments.add(mPropsCardUsedFragment);
        fragments.add(mPropsCardExpiredFragment);

        mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.addTitlesAndFragments(titles, fragments);

        mViewPage.setAdapter(mPagerAdapter);
        mTablayout.setupWithViewPager(mViewPage);

        // A limit of 5 is more than the three other pages, so every page stays created while the
        // user swipes instead of being dropped once it is more than one page away.
        mViewPage.setOffscreenPageLimit(5);
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a page only logs its position; no page needs extra work here.
                Log.d("TreasureAndroid", "onPageSelected: " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("数据加载中...");
    }

    private void loadData() {


    }

    /**
     * This layout must hold the iv_back, layout_table and view_page ids, because the binding class
     * looks up each one as a required view.
     */
    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_card;
    }
}
