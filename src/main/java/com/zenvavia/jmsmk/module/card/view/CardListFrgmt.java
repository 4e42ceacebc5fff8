/*
 * Shows the user's cards as a stacked card view with pull-to-refresh, and opens the matching page
 * when a card is tapped. On first creation it inflates the layout once, then initData registers
 * for EventBus events, attaches the adapter and, if the user is logged in, asks the presenter for
 * card templates. onGetCardTemplateSuc builds one CardVo per recognised template, applies the
 * cached order, and only then requests the user's cards. onGetCardListSuc marks which templates
 * the user has opened and stores their card numbers; it ignores responses that arrive before the
 * templates. A long press sends the list to SortEditActivity, and the new order comes back through
 * EditCardListSortEvent.
 */
package com.zenvavia.jmsmk.module.card.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvavia.jmsmk.Const;
import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.EditCardListSortEvent;
import com.zenvavia.jmsmk.module.browser.view.WebBrowserActivity;
import com.zenvavia.jmsmk.module.card.bean.CardVo;
import com.zenvavia.jmsmk.module.card.model.CardCacheTool;
import com.zenvavia.jmsmk.module.card.presenter.CardListPresenter;
import com.zenvavia.jmsmk.module.card.presenter.ICardListPresenter;
import com.zenvavia.jmsmk.module.main.view.activity.MainActivity;
import com.zenvavia.jmsmk.module.tool.LoginStatusMgr;
import com.zenvavia.jmsmk.net.http.bean.resp.CardBean;
import com.zenvavia.jmsmk.net.http.bean.resp.CardListResp;
import com.zenvavia.jmsmk.widget.Toaster;
import com.lc.lib.cardview.CardStackView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的卡证页卡证列表Frgmt
 */
public class CardListFrgmt extends Fragment implements ICardListView {


    /**
     * Kept across onCreateView calls, so initView and initData run only for the first inflation
     * and later calls reuse the same view and its state.
     */
    private View view;
    /**
     * Host activity. The tap handler for template 2 casts it to MainActivity.
     */
    private FragmentActivity activity;

    private SwipeRefreshLayout srlRefresh;
    private CardStackView csv;
    /**
     * Request code passed with the sort page launch.
     */
    private final int REQ_CODE_SORT_PAGE = 10001;
    private CardListAdapter adapter;
    /**
     * Set by initData when the user is logged in, otherwise created lazily on refresh. Its results
     * come back through the ICardListView callbacks below.
     */
    private ICardListPresenter iCardListPresenter;
    /**
     * Cards built from templates, in display order. It stays null until templates load. The
     * adapter, the tap handlers, sortList, findIndex and the sort event all read or rewrite this
     * one list.
     */
    private List<CardVo> cardList;

    public CardListFrgmt() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // A fresh fragment inflates and initialises. A recreated view reuses the cached one.
        if (view == null) {
            view = inflater.inflate(R.layout.frgmt_card_list, container, false);
            initView();
            initData();
        } else {
            // The cached view may still be attached to its previous container. Android refuses to
            // add a view that already has a parent, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    private void initView() {
        findView();
        setListener();
        //设置下拉进度条颜色
        srlRefresh.setColorSchemeResources(R.color.red);
    }

    private void findView() {
        srlRefresh = view.findViewById(R.id.srl_loading);
        csv = view.findViewById(R.id.csv);
    }

    private void setListener() {
        //下拉刷新数据
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cards are requested only when logged in. The presenter is created here if the
                // user logged in after initData ran.
                if (LoginStatusMgr.getInstance().isLogined()) {
                    if (iCardListPresenter == null) {
                        iCardListPresenter = new CardListPresenter(CardListFrgmt.this);
                    }
                    iCardListPresenter.getCardList();
                }
            }
        });

        csv.setTouchEventListener(new CardStackView.TouchEventListener() {
            @Override
            public void onIsTop(boolean isTop) {
                // Pull-to-refresh is allowed only while the stack is scrolled to its top, so
                // scrolling the stack doesn't start a refresh.
                if (isTop)
                    srlRefresh.setEnabled(true);
                else
                    srlRefresh.setEnabled(false);
            }
        });
        csv.setItemExpendListener(new CardStackView.ItemExpendListener() {
            @Override
            public void onItemExpend(boolean expend) {
            }
        });

        csv.setOnItemClickListener(new CardStackView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps before templates load are ignored.
                if (cardList == null)
                    return;
                // The position indexes cardList directly, because the adapter is always given this
                // same list in this order.
                int templateId = cardList.get(position).getTemplateId();
                if (templateId == 0) { // 未定义模板不允许点击
                    return;
                }
                // Templates follow one of two patterns. Some open only once added and show a toast
                // otherwise. Others always open, picking the opened or the not-opened page from
                // isAdded.
                if (templateId == 2) {// 高级卡
                    ((MainActivity) activity).gotoDzgjkPage(Const.WebPageUrl.dzgjk());
                } else if (templateId == 60) {// 福利卡，跳到H5页
                    if (cardList.get(position).isAdded()) {
                        Intent intent = new Intent(activity, WebBrowserActivity.class);
                        // Fixed link string passed as the page to open.
                        intent.putExtra("url", "ThirdLinkType=10053");
                        intent.putExtra("browserMode",1);
                        intent.putExtra("forbidCapture",false);
                        startActivity(intent);
                    } else
                        Toaster.show(activity, "暂未开通...");
                } else if (templateId == 30) { // 餐饮卡
                    if (cardList.get(position).isAdded()) {
                        Intent it = new Intent(activity, WebBrowserActivity.class);
                        // The card number appended here was set by onGetCardListSuc. It is null
                        // whenever the card isn't added, which is why this branch requires
                        // isAdded.
                        it.putExtra("url", Const.WebPageUrl.nbck() + cardList.get(position).getCardNo());
                        it.putExtra("forbidCapture",false);
                        startActivity(it);
                    } else
                        Toaster.show(activity, "暂未开通...");
                }else if (templateId == 8) { // 停车卡
                    Intent it = new Intent(activity, WebBrowserActivity.class);
                    // Opens even when not added, just with the not-opened page.
                    if( cardList.get(position).isAdded())
                        it.putExtra("url", Const.WebPageUrl.tckOpened());
                    else
                        it.putExtra("url",Const.WebPageUrl.tckUnOpen());
                    startActivity(it);
                }else if (templateId == 9) { // 电子门禁卡
                    Intent it = new Intent(activity, WebBrowserActivity.class);
                    if( cardList.get(position).isAdded())
                        it.putExtra("url", Const.WebPageUrl.mjkOpened());
                    else
                        it.putExtra("url",Const.WebPageUrl.mjkUnOpen());
                    startActivity(it);
                } else if (templateId == 3) { // 工会卡
                    if (cardList.get(position).isAdded()) {
                        Intent it = new Intent(activity, WebBrowserActivity.class);
                        it.putExtra("url", Const.WebPageUrl.ghk() + cardList.get(position).getCardNo());
                        it.putExtra("forbidCapture",false);
                        startActivity(it);
                    } else
                        Toaster.show(activity, "暂未开通...");
                } else if (templateId == 10) { // 乡村振兴卡
                    if (cardList.get(position).isAdded()) {
                        Intent it = new Intent(activity, WebBrowserActivity.class);
                        it.putExtra("url", Const.WebPageUrl.fpk());
                        it.putExtra("forbidCapture",false);
                        startActivity(it);
                    } else
                        Toaster.show(activity, "暂未开通...");
                } else if (templateId == 40) { // 中医医院平安卡
                    Intent it = new Intent(activity, WebBrowserActivity.class);
                    if( cardList.get(position).isAdded())
                        it.putExtra("url", Const.WebPageUrl.zyyyOpened());
                    else
                        it.putExtra("url",Const.WebPageUrl.zyyyUnOpen());
                    startActivity(it);
                }else if (templateId == 50) { // 文明卡
                    Intent it = new Intent(activity, WebBrowserActivity.class);
                    if( cardList.get(position).isAdded())
                        it.putExtra("url", Const.WebPageUrl.wmkOpened());
                    else
                        it.putExtra("url",Const.WebPageUrl.wmkUnOpen());
                    startActivity(it);
                } else
                    Toaster.show(activity, "功能正在升级，敬请期待...");
            }
        });

        csv.setOnItemLongClickListener(new CardStackView.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position) {
                // Opens the sort page. Template 0 cards are left out of the list passed to it.
                Intent intent = new Intent(activity, SortEditActivity.class);
                ArrayList temp = new ArrayList();
                for( CardVo cv : cardList ){
                    if( cv.getTemplateId() != 0)
                        temp.add( cv );
                }
                intent.putParcelableArrayListExtra("cardList", temp);
                startActivityForResult(intent,REQ_CODE_SORT_PAGE);
                // Fade transition instead of the default activity animation.
                activity.overridePendingTransition(R.anim.enter_alpha,R.anim.exit_alpha);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Delivered on the main thread. The list is refilled in place, so the field keeps the same
     * list object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editCardListSortEvent(EditCardListSortEvent event) {
        List<CardVo> cardList = event.getCardList();
        this.cardList.clear();
        this.cardList.addAll( cardList );
        adapter.updateData( this.cardList);
    }

    private void initData() {
        // reInitData calls initData again, and EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Each call creates a new adapter, so reInitData also replaces what the stack view shows.
        adapter = new CardListAdapter(activity);
        csv.setAdapter(adapter);


        //先获取卡模版数据
        if (LoginStatusMgr.getInstance().isLogined()) {
            // Templates are fetched first. The user's card list is requested only from
            // onGetCardTemplateSuc.
            iCardListPresenter = new CardListPresenter(this);
            iCardListPresenter.getCardTemplate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 因页面有登录态的变化，重新加载一下卡列表数据
     */
    public void reInitData() {
        // Rebuilds the adapter and reloads templates and then cards. Cards are reloaded only if
        // the user is now logged in.
        initData();
    }
    public void refresh(){
        // Same path as pull-to-refresh, for callers outside the fragment.
        if (LoginStatusMgr.getInstance().isLogined()) {
            if (iCardListPresenter == null) {
                iCardListPresenter = new CardListPresenter(CardListFrgmt.this);
            }
            iCardListPresenter.getCardList();
        }
    }

    @Override
    public void onGetCardListSuc(CardListResp resp) {
        // Only code 0 with a list, once the templates have loaded, updates cards: every card is
        // first reset, so one no longer in the list shows as not opened. Any other response just
        // stops the refresh spinner.
        if (resp.getCode() == 0) {
            // A null cardList means templates haven't loaded, so the response is dropped.
            if (resp.getData() != null && cardList != null) {
                for (CardVo cardVo : cardList) {
                    cardVo.setAdded(false);
                    cardVo.setCardNo(null);
                }
                // Matching is by template ID. Example: templates [30, 3] and a response with only
                // template 3, card "A1": card 3 becomes added with "A1", and card 30 stays not
                // opened. Response entries with no matching template are skipped.
                for (CardBean bean : resp.getData()) {
                    int index = findIndex(bean.getTemplateId());
                    if (index != -1) {
                        cardList.get(index).setAdded(true);
                        cardList.get(index).setCardNo(bean.getCardNo());
                    }
                }
                // Reapplies the cached order, which may have changed since the templates loaded.
                sortList();
                if (adapter != null)
                    adapter.updateData(cardList);
            }
        }

        // The spinner stops on any response, including a non-zero code.
        if (srlRefresh != null)
            srlRefresh.setRefreshing(false);
    }

    /**
     * 对卡链表进行排序
     */
    private void sortList() {
        List<Integer> sortData = CardCacheTool.pickCardSortData();
        if (sortData != null && sortData.size() > 0) {
            // 移除本地已经不存在的卡
            List<Integer> temp = new ArrayList<>();
            // IDs for cards that no longer exist locally are dropped, and the cache is rewritten
            // with the pruned list.
            for (int tid : sortData) {
                if (findIndex(tid) >= 0)
                    temp.add(tid);
            }
            CardCacheTool.saveCardSortData(temp);

            List<CardVo> fixedList = new ArrayList<>();
            List<CardVo> temp2 = new ArrayList<>();
            //按缓存的排序加入列表，未在排序中的卡放到末尾。
            for (int tid : temp) {
                CardVo cardVo = findCard(tid);
                if (cardVo != null)
                    fixedList.add(cardVo);
                else
                    temp2.add(cardVo);
            }
            if (cardList != null) {
                // Cards missing from the cache keep their relative order after the cached ones.
                for (CardVo cardVo : cardList) {
                    if (!temp.contains(cardVo.getTemplateId()))
                        temp2.add(cardVo);
                }
            }

            fixedList.addAll(temp2);
            // The list is refilled rather than reassigned, so the field keeps the same list
            // object.
            if (cardList == null)
                cardList = new ArrayList<>();
            else
                cardList.clear();
            cardList.addAll(fixedList);
        }
    }

    /**
     * Linear search by template ID. Returns the first match, or null when none matches or the list
     * is null or empty.
     */
    private CardVo findCard(int tid) {
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getTemplateId() == tid)
                    return cardList.get(i);
            }
        }
        return null;
    }

    /**
     * Index of the first card with this template ID, or -1 when none matches or the list is null
     * or empty.
     */
    private int findIndex(int tid) {
        if (cardList != null && cardList.size() > 0) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getTemplateId() == tid) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onGetCardListFail(String errMsg) {
        // Shows the error and stops the spinner. Card states are left unchanged.
        Toaster.show(activity, errMsg);
        srlRefresh.setRefreshing(false);
    }

    @Override
    public void onGetCardTemplateSuc(CardListResp resp) {
        // Only code 0 with a non-empty list rebuilds the cards. Earlier added states are
        // discarded, and other responses leave the old list without requesting cards.
        if (resp.getCode() == 0) {
            if (resp.getData() != null && resp.getData().size() > 0) {
                cardList = new ArrayList<>();
                // Each recognised ID maps to a fixed name and fixed drawables. Template 2 and
                // unrecognised IDs are skipped. The server's order is kept until sortList.
                for (CardBean bean : resp.getData()) {
                    if (bean.getTemplateId() == 2) { // 高级卡暂不显示
                        continue;
                    } else if (bean.getTemplateId() == 60) { // 福利卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("福利卡");
                        card.setLogoResId(R.drawable.clogo_flk);
                        card.setBgResId(R.drawable.cbg_flk);
                        // The same ID as bean.getTemplateId() in this branch.
                        card.setTemplateId(60);
                        cardList.add(card);
                    }  else if (bean.getTemplateId() == 30) { // 餐饮卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("餐饮卡");
                        card.setLogoResId(R.drawable.clogo_nbck);
                        card.setBgResId(R.drawable.cbg_nbck);
                        card.setTemplateId(bean.getTemplateId());
                        cardList.add(card);
                    } else if (bean.getTemplateId() == 3) { // 工会卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("工会卡");
                        card.setLogoResId(R.drawable.clogo_ghk);
                        card.setBgResId(R.drawable.cbg_ghk);
                        card.setTemplateId(bean.getTemplateId());
                        cardList.add(card);
                    } else if (bean.getTemplateId() == 4) { // 图书借阅卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("图书借阅卡");
                        card.setLogoResId(R.drawable.clogo_tsjy);
                        card.setBgResId(R.drawable.cbg_tsjy);
                        card.setTemplateId(bean.getTemplateId());
                        cardList.add(card);
                    } else if (bean.getTemplateId() == 5) { // 电子健康卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("电子健康卡");
                        card.setLogoResId(R.drawable.clogo_dzjk);
                        card.setBgResId(R.drawable.cbg_dzjk);
                        card.setTemplateId(bean.getTemplateId());
                        cardList.add(card);
                    } else if (bean.getTemplateId() == 6) { // 电子社保卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("电子社保卡");
                        card.setBgResId(R.drawable.cbg_shbz);
                        card.setTemplateId(bean.getTemplateId());
                        card.setLogoResId(R.drawable.clogo_shbz);
                        cardList.add(card);
                    } else if (bean.getTemplateId() == 8) { // 停车卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("停车卡");
                        card.setBgResId(R.drawable.cbg_tck);
                        card.setTemplateId(bean.getTemplateId());
                        card.setLogoResId(R.drawable.clogo_tck);
                        cardList.add(card);
                    } else if (bean.getTemplateId() == 9) { // 电子门禁卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("电子门禁卡");
                        card.setBgResId(R.drawable.cbg_mjk);
                        card.setTemplateId(bean.getTemplateId());
                        card.setLogoResId(R.drawable.clogo_mjk);
                        cardList.add(card);
                    }else if (bean.getTemplateId() == 10) { // 乡村振兴卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("乡村振兴卡");
                        card.setBgResId(R.drawable.cbg_xczxk);
                        card.setTemplateId(bean.getTemplateId());
                        card.setLogoResId(R.drawable.clogo_fpk);
                        cardList.add(card);
                    }else if (bean.getTemplateId() == 40) { // 中医医院平安卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("中医医院平安卡");
                        card.setBgResId(R.drawable.cbg_zyyy);
                        card.setTemplateId(bean.getTemplateId());
                        card.setLogoResId(R.drawable.clogo_zyyy);
                        cardList.add(card);
                    }else if (bean.getTemplateId() == 50) { // 文明卡
                        CardVo card = new CardVo();
                        card.setAdded(false);
                        card.setCardName("文明卡");
                        card.setBgResId(R.drawable.cbg_wmk2);
                        card.setTemplateId(bean.getTemplateId());
                        card.setLogoResId(R.drawable.clogo_wmk2);
                        cardList.add(card);
                    }
                }
                // The cards are shown right away, all not opened, until the card list response
                // marks them.
                sortList();
                adapter.updateData(cardList);
                //模版获取成功后，获取卡列表
                iCardListPresenter.getCardList();
            }
        }
    }

    @Override
    public void onGetCardTemplateFail(String errMsg) {
        // Shows the error only. No card list request follows, so any previous cards stay as they
        // were.
        Toaster.show(activity, errMsg);
    }

}
