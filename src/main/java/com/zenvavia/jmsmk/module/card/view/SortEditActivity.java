/*
 * Lets the user reorder the cards passed in through the intent. The activity and its adapter share
 * one list: each Top tap moves a card to index 0 in place. Save walks the same list to store
 * template ids in order, posts the list on the bus and returns RESULT_OK. Leaving by the back icon
 * discards the changes, since nothing is stored until save.
 */
package com.zenvavia.jmsmk.module.card.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.eventbus.EditCardListSortEvent;
import com.zenvavia.jmsmk.module.base.BaseActivity;
import com.zenvavia.jmsmk.module.card.bean.CardVo;
import com.zenvavia.jmsmk.module.card.model.CardCacheTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡包排序页：“置顶”把卡移到最前，“完成”保存顺序（模板id）并以EditCardListSortEvent通知卡包列表
 */
public class SortEditActivity extends BaseActivity {

    private List<CardVo> cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_edit);
        immersionBar.titleBar(R.id.toolbar).statusBarDarkFont(true).init();
        // The intent must carry a parcelable list under "cardList", because both the adapter and
        // save read it directly.
        cardList = getIntent().getParcelableArrayListExtra("cardList");

        RecyclerView rvCards = findViewById(R.id.rv_cards);
        rvCards.setLayoutManager(new LinearLayoutManager(this));
        rvCards.setAdapter(new SortListAdapter());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_completed).setOnClickListener(v -> save());
    }

    private void save() {
        // Stores only template ids, in list order. For example, cards with ids 3 and 7, after the
        // second is moved to the top, save as [7, 3].
        List<Integer> sortData = new ArrayList<>();
        for (CardVo cardVo : cardList) {
            sortData.add(cardVo.getTemplateId());
        }
        CardCacheTool.saveCardSortData(sortData);
        EventBus.getDefault().post(new EditCardListSortEvent(cardList));
        setResult(RESULT_OK);
        finish();
    }

    private class SortListAdapter extends RecyclerView.Adapter<SortListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_sort_card, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            holder.ivLogo.setImageResource(cardList.get(position).getLogoResId());
            holder.tvTitle.setText(cardList.get(position).getCardName());
            holder.tvTop.setOnClickListener(v -> {
                // Removes the tapped card at its current adapter position and reinserts it first;
                // for example, tapping C in [A, B, C] gives [C, A, B]. The full refresh rebinds
                // every row so that no stale positions are reused.
                cardList.add(0, cardList.remove(holder.getAdapterPosition()));
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return cardList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivLogo;
            TextView tvTitle;
            TextView tvTop;

            ViewHolder(View view) {
                super(view);
                ivLogo = view.findViewById(R.id.iv_logo);
                tvTitle = view.findViewById(R.id.tv_title);
                tvTop = view.findViewById(R.id.tv_top);
            }
        }
    }
}
