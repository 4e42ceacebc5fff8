/*
 * Binds CardVo items to views in a stacked card list. onCreateView inflates either a padding
 * layout or a card layout depending on the view type, and bindView hands the item to whichever
 * holder was created. getItemViewType returns the card layout id for every position, so view types
 * are layout resource ids. Card holders show a background, logo, title and an add prompt, and
 * collapse their detail container unless expanded. Padding holders are kept invisible.
 */
package com.zenvavia.jmsmk.module.card.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvavia.jmsmk.R;
import com.zenvavia.jmsmk.module.card.bean.CardVo;
import com.lc.lib.cardview.CardStackView;
import com.lc.lib.cardview.StackAdapter;

 public class CardListAdapter extends StackAdapter<CardVo> {
    public CardListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(CardVo data, int position, CardStackView.ViewHolder holder) {
        // The two type checks are independent, and each holder class has its own onBind. A holder
        // of neither type is left unbound.
        if (holder instanceof PaddingViewHolder) {
            ((PaddingViewHolder) holder).onBind(data, position);
        }
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).onBind(data, position);
        }
    }


    /**
     * 加载不同的ViewHolder
     */
    @Override
    protected CardStackView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        CardStackView.ViewHolder holder = null;
        // The view type is compared to a layout id, so any value other than the padding layout
        // falls through to the card layout.
        if (viewType == R.layout.item_csv_padding) {
            View view = getLayoutInflater().inflate(R.layout.item_csv_padding, parent, false);
            holder = new PaddingViewHolder(view);
        } else {
            View view = getLayoutInflater().inflate(R.layout.item_csv_card, parent, false);
            holder = new ItemViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return R.layout.item_csv_card;

    }


    class ItemViewHolder extends CardStackView.ViewHolder {
        View mContainerContent;
        ImageView ivCard;
        ImageView ivLogo;
        TextView tvTitle;
        TextView tvAdd;

        public ItemViewHolder(View view) {
            super(view);
            mContainerContent = view.findViewById(R.id.container_list_content);
            ivCard = (ImageView) view.findViewById(R.id.iv_card);
            ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAdd = (TextView) view.findViewById(R.id.tv_add);
        }

        @Override
        public void onItemExpand(boolean b) {
            // Detail content is shown only while the card is expanded and is removed from layout
            // when collapsed.
            mContainerContent.setVisibility(b ? View.VISIBLE : View.GONE);
        }

        public void onBind(CardVo data, int position) {
            int logoResId = data.getLogoResId();
            String cardName = data.getCardName();
            int bgResId = data.getBgResId();
            boolean isAdded = data.isAdded();
            // Zero is treated as no resource and a null name as no title. In those cases the view
            // keeps its current image or text.
            if (bgResId != 0)
                ivCard.setImageResource(bgResId);
            if (logoResId != 0)
                ivLogo.setImageResource(logoResId);
            if (cardName != null)
                tvTitle.setText(cardName);
            // The add prompt is hidden for cards already added and shown otherwise.
            if (isAdded) {
                tvAdd.setVisibility(View.GONE);
            } else {
                tvAdd.setVisibility(View.VISIBLE);
            }
        }
    }

    class PaddingViewHolder extends CardStackView.ViewHolder {
        View mLayout;
        View mContainerContent;
        TextView mTextTitle;

        public PaddingViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.frame_list_card_item);
            mContainerContent = itemView.findViewById(R.id.container_list_content);
            mTextTitle = (TextView) itemView.findViewById(R.id.text_list_card_title);
        }

        @Override
        public void onItemExpand(boolean b) {
            // Padding entries never show detail content, whatever the expand flag.
            mContainerContent.setVisibility(View.GONE);
        }

        public void onBind(CardVo data, int position) {
            // INVISIBLE rather than GONE keeps the padding entry's space in the stack while hiding
            // it.
            mLayout.setVisibility(View.INVISIBLE);
            mContainerContent.setVisibility(View.INVISIBLE);
            mTextTitle.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onAnimationStateChange(int i, boolean b) {

        }
    }
}
