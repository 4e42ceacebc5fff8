/*
 * Shows a three-page swipeable introduction with a row of indicator dots and a skip control, then
 * closes with RESULT_OK. initView inflates the pages, hands them to GuidePageAdapter and builds
 * one dot per page; the page-change listener then highlights the dot that matches the selected
 * page. Skip and the next button on the last page both end through scanCompleted, while the next
 * buttons on the first two pages move the pager forward one page. Every key-down event is consumed
 * without reaching the superclass.
 */
package com.zenvavia.jmsmk.module.guide;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    // 布局组件 ***********************************************************************/
    private LinearLayout layoutDotView;
    private TextView tvSkip;


    // 变量 ***********************************************************************/
    // 底部小点
    private ImageView[] imgDots; // 用于保存点控件，当滑动时不用在反复获得控件
    /**
     * Equals pageList.size(), which is 3, and bounds both the dot array and the loop in
     * onPageSelected.
     */
    private int dotCount; // 保存控件个数
    private ViewPager vpGuide; // 用于放置滑动的View
    // 每页显示的View
    private List<View> pageList;

    // 基本的生命周期方法 **************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);

        // 初始化*******************************************
        initView();
    }

    // init ****************************************************************************/

    /**
     * 初始化组件
     */
    private void initView() {
        findView();
        // The listener is registered before imgDots exists. Because onPageSelected indexes
        // imgDots, initDots must have run before any page change is delivered.
        setListener();

        // 初始化Adapter中的List
        pageList = new ArrayList<>();
        pageList.add(getPageView(this, 0));
        pageList.add(getPageView(this, 1));
        pageList.add(getPageView(this, 2));

        // 初始化底部小点**********************************************
        dotCount = pageList.size();// 以页面的个数来确定小圆点的个数
        // 设置Adapter
        vpGuide.setAdapter(new GuidePageAdapter(pageList));

        // initDots reads dotCount, so it has to come after dotCount is set. The first dot starts
        // selected to match the pager's initial page 0.
        initDots();

        tvSkip.setTextColor(getResources().getColor(R.color.guide_red));
    }

    /**
     * 寻找相应的 View
     */
    private void findView() {
        layoutDotView = findViewById(R.id.layout_dotView);
        vpGuide = findViewById(R.id.vp_guide); // ViewPager控件
        tvSkip = findViewById(R.id.tv_skip);
    }

    private void setListener() {
        vpGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // 当前页的小点设为选中状态，其余设为未选中状态
                for (int j = 0; j < dotCount; j++) {
                    // With dotCount 3 and page 1 selected, dots 0 and 2 get the unselected
                    // drawable and dot 1 gets the selected one.
                    if (j == i) {
                        // 当前小点被选中
                        imgDots[j].setBackgroundResource(R.drawable.guide_point);
                    } else {
                        // 当前小点没选中
                        imgDots[j].setBackgroundResource(R.drawable.guide_o);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanCompleted();
            }
        });
    }

    /** 获取每页显示的内容 */
    private View getPageView(Context context, int position) {
        // Pages are built once here and reused by the adapter. Inflating with a null parent leaves
        // each view detached, so the adapter can add it to the pager itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (position) {
            case 0:
                view = inflater.inflate(R.layout.vp_guide_1st, null);
                TextView tvNext1 = view.findViewById(R.id.tv_next);
                tvNext1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Next on page 0 jumps to page 1, and the page-change listener then
                        // updates the dots.
                        vpGuide.setCurrentItem(1);
                    }
                });
                break;
            case 1:
                view = inflater.inflate(R.layout.vp_guide_2nd, null);
                TextView tvNext2 = view.findViewById(R.id.tv_next);
                tvNext2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vpGuide.setCurrentItem(2);
                    }
                });
                break;
            case 2:
                view = inflater.inflate(R.layout.vp_guide_3rd, null);
                TextView tvNext3 = view.findViewById(R.id.tv_next);
                tvNext3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scanCompleted();
                    }
                });
                break;
            // Positions other than 0 to 2 get an empty View with no next button; initView only
            // asks for 0, 1 and 2.
            default:
                view = new View(context);
                break;
        }
        return view;
    }

    /**
     * 引导结束
     */
    private void scanCompleted() {
        // Shared end point for skip and for next on the last page; the caller receives RESULT_OK
        // either way.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 绑定小圆点
     */
    private void initDots() {

        imgDots = new ImageView[dotCount];
        //创建点控件
        for (int i = 0; i < dotCount; i++) {
            // 用代码创建出小点
            ImageView imageView = new ImageView(this);
            // 设置小圆点的背景
            if (i == 0) {
                // 默认选中第一个小点
                imageView.setBackgroundResource(R.drawable.guide_point);
            } else {
                // 其余的显示o(非选中状态)
                imageView.setBackgroundResource(R.drawable.guide_o);
            }
            // 把小点添加到数组中
            imgDots[i] = imageView;

            // 设置ImageView的宽，高，margin
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // 设置margin
            layoutParams.setMargins(7, 0, 7, 0);
            // setMargins takes raw pixels, so the 7-pixel side margins give tighter visual spacing
            // on denser screens.
            imageView.setLayoutParams(layoutParams);
            layoutDotView.addView(imageView); // 往布局中添加小点
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeated events, which come from a held key, are swallowed only for the menu key;
        // everything else goes on to the superclass dispatch.
        if (event.getRepeatCount() > 0) { // 处理长按事件
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key without calling super, so no key-down is passed on for
        // default handling.
        return true;
    }
}
