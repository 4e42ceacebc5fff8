/*
 * Lets the user choose which apps are selected, using two 4-column grids: one for the current
 * selection and one for every app. Both grids are built from parcelable lists passed in the
 * launching Intent as "appList" and "allAppList". Each entry's rmvFlag marks it as selected, and
 * the click handlers keep selAppVoList and the flags in allAppVoList in step by matching ids. The
 * complete button sends the selected ids, in order, to the presenter. A response code of 0 posts
 * the ids as an EditMyAppEvent and closes the screen; any other code shows the response message.
 */
package com.zenvavia.jmsmk.module.personapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.EditMyAppEvent;
import com.zenvavia.jmsmk.module.base.BaseGestureActivity;
import com.zenvavia.jmsmk.module.main.model.bean.PersonAppEditVo;
import com.zenvavia.jmsmk.module.personapp.presenter.EditMyAppPresenter;
import com.zenvavia.jmsmk.module.personapp.presenter.IEditMyAppPresenter;
import com.zenvavia.jmsmk.module.personapp.view.IEditMyAppView;
import com.zenvavia.jmsmk.module.personapp.view.adapter.AppListEditRvAdapter;
import com.zenvavia.jmsmk.net.http.bean.resp.PersonalApp;
import com.zenvavia.jmsmk.net.http.bean.resp.RespBase;
import com.zenvavia.jmsmk.widget.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑我的应用页面
 */
public class EditMyAppActivity  extends BaseGestureActivity implements IEditMyAppView {
    private EditMyAppActivity activity; //Activity对象

    private TextView tvCancel; //取消按钮
    private Button btnCompleted; //完成按钮

    private RecyclerView rvSelApp; //已选择
    private RecyclerView rvAllApp; //所有应用

    /**
     * Working selection in display order; save() sends the ids in exactly this order, and every
     * entry added here carries rmvFlag true.
     */
    private List<PersonAppEditVo> selAppVoList; //已选择应用
    /**
     * One entry per app from allAppList; rmvFlag true marks an app whose id was found in, or added
     * to, selAppVoList.
     */
    private List<PersonAppEditVo> allAppVoList; //所有应用

    private AppListEditRvAdapter selAppListAdapter; //选中应用列表adapter
    private AppListEditRvAdapter allAppListAdapter; //所有应用adapter

    private IEditMyAppPresenter iPresenter; //presenter对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_app);

        this.activity = this;

        // initView must run first, because initData sets adapters on the RecyclerViews that
        // findView looks up.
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

        GridLayoutManager selLayoutManager = new GridLayoutManager(activity, 4); //布局管理器
        rvSelApp.setLayoutManager(selLayoutManager);
        rvSelApp.addItemDecoration(new GridSpacingItemDecoration(4, 6, false));

        GridLayoutManager allLayoutManager = new GridLayoutManager(activity, 4); //布局管理器
        rvAllApp.setLayoutManager(allLayoutManager);
        rvAllApp.addItemDecoration(new GridSpacingItemDecoration(4, 6, false));
    }

    /**
     * 获取控件
     */
    private void findView() {
        tvCancel = (TextView)findViewById(R.id.tv_cancel);
        btnCompleted = (Button)findViewById(R.id.btn_completed);

        rvSelApp = (RecyclerView)findViewById(R.id.rv_sel_app_list);
        rvAllApp = (RecyclerView)findViewById(R.id.rv_all_app_list);
    }

    /**
     * 设置监听
     */
    private void setListner() {
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * 保存
     */
    private void save() {
        // An empty selection never reaches the presenter; the user is asked to pick at least one
        // app instead.
        if(selAppVoList == null || selAppVoList.size() <= 0) {
            showToast("请至少选择一个应用");
            return;
        }

        // The dialog stays up until the presenter answers through onEditSuc or onEditFail, each of
        // which dismisses it.
        showProgressDlg(R.string.saving);

        // Ids are collected in selection order, so selected apps with ids 7 then 3 are sent as [7,
        // 3].
        List<Integer> appIdList = new ArrayList<>();

        for(PersonAppEditVo vo : selAppVoList) {
            appIdList.add(vo.getId());
        }

        iPresenter.editMyApp(appIdList);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Either extra may be absent; a null list is treated as empty.
        List<PersonalApp> appList = getIntent().getParcelableArrayListExtra("appList");
        List<PersonalApp> allAppList = getIntent().getParcelableArrayListExtra("allAppList");

        // The selected list must be filled before the all-app loop, because isSel reads it to set
        // each flag.
        selAppVoList = new ArrayList<>();

        if(appList != null) {
            for(PersonalApp app : appList) {
                PersonAppEditVo vo = new PersonAppEditVo();
                vo.setIconUrl(app.getIcon());
                vo.setTitle(app.getName());
                vo.setLinkUrl(app.getLink());
                vo.setRmvFlag(true);
                vo.setId(app.getId());

                selAppVoList.add(vo);
            }
        }

        selAppListAdapter = new AppListEditRvAdapter(this.activity, selAppVoList);
        selAppListAdapter.setOnItemClickListener(new AppListEditRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The id is read before the removal below, since get(position) must still point at
                // the tapped entry; the matching all-app entries then lose their flag.
                notifyAllListAppRmved(selAppVoList.get(position).getId());

                selAppVoList.remove(position);

                selAppListAdapter.notifyDataSetChanged();
            }
        });
        rvSelApp.setAdapter(selAppListAdapter);

        allAppVoList = new ArrayList<>();

        if(allAppList != null) {
            for(PersonalApp app : allAppList) {
                PersonAppEditVo vo = new PersonAppEditVo();
                vo.setIconUrl(app.getIcon());
                vo.setTitle(app.getName());
                vo.setLinkUrl(app.getLink());
                vo.setId(app.getId());

                // The flag is set by id against the selection, so with selected ids {3, 7}, app 7
                // is flagged and app 5 is not.
                if(isSel(app)) {
                    vo.setRmvFlag(true);
                } else {
                    vo.setRmvFlag(false);
                }

                allAppVoList.add(vo);
            }
        }

        allAppListAdapter = new AppListEditRvAdapter(this.activity, allAppVoList);
        allAppListAdapter.setOnItemClickListener(new AppListEditRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //如果已选择过，直接删除，无需限制个数
                //如果未选择过，需要判断选择的个数，
                if(allAppVoList.get(position).isRmvFlag()) {
                    notifyAppRmved(position);
                } else {
                    //最多只能选择14个
                    if(selAppVoList != null && selAppVoList.size() == 14) {
                        showToast("最多支持添加14个应用");
                        return;
                    }

                    notifyAppAdded(position);
                }
            }
        });
        rvAllApp.setAdapter(allAppListAdapter);

        // The presenter is created last; save() relies on it, and the complete button can only be
        // pressed after onCreate returns.
        iPresenter = new EditMyAppPresenter(this);
    }

    /**
     * 通知所有app界面，此app已经被删除
     * @param id
     */
    private void notifyAllListAppRmved(int id) {
        // With no apps listed there is nothing to unflag, so the refresh is skipped.
        if(allAppVoList == null || allAppVoList.size() <= 0) {
            return;
        }

        // Every entry with this id is unflagged, not just the first, so duplicate ids all show as
        // unselected.
        for(PersonAppEditVo vo : allAppVoList) {
            if(vo.getId() == id) {
                vo.setRmvFlag(false);
            }
        }

        //刷新列表
        allAppListAdapter.notifyDataSetChanged();
    }

    /**
     * 通知：应用已添加
     * @param position
     */
    private void notifyAppAdded(int position) {
        //1.操作所有app界面
        allAppVoList.get(position).setRmvFlag(true);

        //刷新列表
        allAppListAdapter.notifyDataSetChanged();

        //2.操作选中app界面
        int appId = allAppVoList.get(position).getId();
        //如果已经加入，就不再添加
        int selListPosition = this.findSelAppIndex(appId);

        // An id that is already selected only gets its flag set, which keeps selAppVoList free of
        // duplicate ids added here.
        if(selListPosition != -1) {
            return;
        }

        //如果未加入，就需要添加
        PersonAppEditVo vo = new PersonAppEditVo();
        // A new object is built instead of reusing the all-app entry, so a flag change in one grid
        // does not touch the other grid's objects.
        vo.setIconUrl(allAppVoList.get(position).getIconUrl());
        vo.setTitle(allAppVoList.get(position).getTitle());
        vo.setLinkUrl(allAppVoList.get(position).getLinkUrl());
        vo.setRmvFlag(true);
        vo.setId(allAppVoList.get(position).getId());

        selAppVoList.add(vo);

        selAppListAdapter.notifyDataSetChanged();
    }

    /**
     * 通知：应用已删除
     * @param position
     */
    private void notifyAppRmved(int position) {
        //1.操作所有app界面
        allAppVoList.get(position).setRmvFlag(false);

        //刷新列表
        allAppListAdapter.notifyDataSetChanged();

        //2.操作选中app界面
        int appId = allAppVoList.get(position).getId();
        // If the id is not in the selection, only the all-app flag changes.
        int selListPosition = this.findSelAppIndex(appId);

        if(selListPosition != -1) {
            selAppVoList.remove(selListPosition);

            selAppListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 找到选择的app index
     * @param appId
     * @return
     */
    private int findSelAppIndex(int appId) {
        // Returns the index of the first entry with a matching id, or -1 when the list is empty or
        // has no match.
        if(this.selAppVoList == null || selAppVoList.size() <= 0) {
            return -1;
        }

        for(int i = 0; i < selAppVoList.size(); i++) {
            if(selAppVoList.get(i).getId() == appId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 是否已经选择
     * @param app
     * @return
     */
    private boolean isSel(PersonalApp app) {
        // A null app or an empty selection counts as not selected.
        if(selAppVoList == null || selAppVoList.size() <= 0 || app == null) {

            return false;
        }

        for(PersonAppEditVo appEditVo : selAppVoList) {

            if(appEditVo.getId() == app.getId()) {

                return true;
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEditSuc(RespBase resp, List<Integer> appIdList) {
        dismissProgressDlg();

        // Only code 0 counts as success; the posted ids are the appIdList handed back with the
        // response.
        if(resp.getCode() == 0) {
            //成功
            EventBus.getDefault().post(new EditMyAppEvent(appIdList));

            finish();
        } else {
            //失败
            showToast(resp.getMsg());
        }
    }

    @Override
    public void onEditFail(String errMsg) {
        dismissProgressDlg();
        showToast(errMsg);
    }

    /**
     * The back gesture closes without saving, just like the cancel button.
     */
    @Override
    protected void onBackPreviousGesture() {
        finish();
    }
}
