/*
 * Shows the user's selected apps in a horizontal list and all apps, grouped by MyAppItem, in a
 * vertical list; the groups are requested from the presenter at startup. Tapping an app reports
 * the tap and opens its link in WebBrowserActivity. The add button flattens every group's apps and
 * passes them, together with the current selection, to EditMyAppActivity. The edited id list comes
 * back as an EditMyAppEvent over EventBus, and resetSelAppList rebuilds the selection by looking
 * those ids up in myAppItems. The EventBus subscription is made in initData and removed in
 * onDestroy.
 */
package com.zenvavia.jmsmk.module.personapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.EditMyAppEvent;
import com.zenvavia.jmsmk.eventtracking.EventReporter;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.personapp.presenter.IMyAppPresenter;
import com.zenvavia.jmsmk.module.personapp.presenter.MyAppPresenter;
import com.zenvavia.jmsmk.module.personapp.view.IMyAppView;
import com.zenvavia.jmsmk.module.personapp.view.adapter.MyAllAppListRvAdapter;
import com.zenvavia.jmsmk.module.personapp.view.adapter.SelAppListRvAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.MyAppItem;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalApp;
import com.zenvavia.jmsmk.widget.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的应用界面
 */
public class MyAppActivity extends BaseGestureActivity implements IMyAppView {
    private MyAppActivity activity;    //activity对象
    private IMyAppPresenter iMyAppPresenter;
    private ImageView ivBack; //返回按钮
    private Button btnAdd; //添加按钮

    private RecyclerView rvSelApps; //已选择的App列表
    private SelAppListRvAdapter selAppListRvAdapter;

    private RecyclerView rvAllApp; //all app;
    private MyAllAppListRvAdapter allAppListRvAdapter; //all app adapter

    /**
     * Request code for the edit screen; onActivityResult does not check it, because the edited ids
     * arrive through EventBus.
     */
    private final int REQ_CODE_EDIT_APP = 10001;
    /**
     * Groups from the last non-empty load; it stays null until one arrives, and both the add
     * button and the id lookup read it.
     */
    private List<MyAppItem> myAppItems;

    /**
     * Set only by resetSelAppList from event ids, and passed to EditMyAppActivity as "appList".
     */
    private List<PersonalApp> selAppList; //已选择应用列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_app);

        this.activity = this;

        initView();

        initData();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        this.immersionBar.titleBar(R.id.toolbar)
                .statusBarDarkFont(true)
                .init();

        findView();

        setListner();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSelApps.setLayoutManager(manager);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAllApp.setLayoutManager(layoutManager);
    }

    /**
     * 获取控件
     */
    private void findView() {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        btnAdd = (Button)findViewById(R.id.btn_add);
        rvSelApps = (RecyclerView)findViewById(R.id.rv_personal_app);
        rvAllApp = (RecyclerView)findViewById(R.id.rv_all_app);
    }

    /**
     * 设置监听
     */
    private void setListner() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditMyAppActivity.class);
                // resetSelAppList always stores an ArrayList here, so the cast holds for the list
                // it builds.
                intent.putParcelableArrayListExtra("appList", (ArrayList<? extends Parcelable>) selAppList);

                // Groups are flattened in order and those with null or empty lists are skipped, so
                // groups of 2 and 3 apps give 5 entries; an app listed in two groups appears
                // twice.
                List<PersonalApp> allAppList = new ArrayList<>();
                if(myAppItems != null && myAppItems.size() > 0) {
                    for(MyAppItem item : myAppItems) {
                        List<PersonalApp> appList = item.getAppList();

                        if(appList == null || appList.size() <= 0) {
                            continue;
                        }

                        allAppList.addAll(appList);
                    }
                }

                intent.putParcelableArrayListExtra("allAppList", (ArrayList<? extends Parcelable>) allAppList);

                startActivityForResult(intent, REQ_CODE_EDIT_APP);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        iMyAppPresenter = new MyAppPresenter(this);

        iMyAppPresenter.reqApplicationList();

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收app列表修改成功事件
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditMyAppEvent(EditMyAppEvent event) {
        List<Integer> appIdList = event.getAppIdList();
        // An empty or null id list leaves the current selection unchanged.
        if(appIdList == null || appIdList.size() <= 0) {
            return;
        }

        //重新刷新列表
        resetSelAppList(appIdList);
    }

    /**
     * 根据应用id列表，重置应用列表
     * @param appIdList
     */
    private void resetSelAppList(List<Integer> appIdList) {
        // Ids with no match in myAppItems are dropped, so ids [7, 99] where only 7 exists produce
        // a one-app list.
        selAppList = new ArrayList<>();

        for(int id : appIdList) {
            PersonalApp app = findAppFromAllAppList(id);

            if(app != null)
                selAppList.add(app);
        }

        // When no id matches, the RecyclerView keeps its previous adapter while selAppList already
        // holds the new empty list.
        if(selAppList.size() > 0) {
            selAppListRvAdapter = new SelAppListRvAdapter(activity, selAppList);
            rvSelApps.setAdapter(selAppListRvAdapter);
        }
    }

    /**
     * 根据AppId在总的列表中找到对应应用
     * @param appId
     * @return
     */
    private PersonalApp findAppFromAllAppList(int appId) {
        // The first app with a matching id wins, searching groups and then their apps in order.
        if(myAppItems == null || myAppItems.size() <= 0) {
            return null;
        }

        for(MyAppItem item : myAppItems) {
            List<PersonalApp> appList = item.getAppList();
            if(appList == null || appList.size() <= 0) {
                continue;
            }

            for(PersonalApp app : appList) {
                if(app.getId() == appId) {
                    return app;
                }
            }
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetMyAppSuc(List<MyAppItem> list) {
        // An empty or null result hides the list and keeps any earlier myAppItems.
        if(list == null || list.size() == 0) {
            rvAllApp.setVisibility(View.GONE);
            return;
        } else {
            rvAllApp.setVisibility(View.VISIBLE);
        }

        myAppItems = list;

        allAppListRvAdapter = new MyAllAppListRvAdapter(activity, list);
        allAppListRvAdapter.setOnItemClickListener(new MyAllAppListRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition) {
                Log.d("mars", "onItemClick: 我的应用点击");
                // The indices refer to myAppItems, which is the same list given to this adapter.
                List<PersonalApp> appList = myAppItems.get(groupPosition).getAppList();

                if(appList == null || appList.size() <= 0) {
                    return;
                }

                Log.d("mars", "onItemClick: 我的应用点击详情" + appList.get(childPosition).getLink());

                //上报数据
                int appId = appList.get(childPosition).getId();
                // Records a tap for this app id through EventReporter before its link is opened.
                EventReporter.getInstance().reportTimes("3", appId+"", "0");

                //跳转到链接地址
                Intent intent = new Intent(activity, WebBrowserActivity.class);
                intent.putExtra("url", appList.get(childPosition).getLink());

                startActivity(intent);
            }
        });

        rvAllApp.setAdapter(allAppListRvAdapter);
    }

    @Override
    public void onGetMyAppFail(String errMsg) {
        showToast(errMsg);
    }

    /**
     * Opens the url supplied by the presenter in the in-app browser.
     */
    @Override
    public void onGetFuelRsaSuc(String url) {
        //跳转到链接地址
        Intent intent = new Intent(activity, WebBrowserActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onGetFuelRsaErr(String errMsg) {
        Toaster.show(activity, errMsg);
    }

    /**
     * The back gesture closes the screen, the same as the back button.
     */
    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
