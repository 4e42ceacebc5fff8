/*
 * Renders ToolItem entries as icon-and-title grid cells and reports taps through an
 * OnItemClickListener. It keeps the list reference passed in by the caller, so the activity
 * appends to that same list and calls notifyDataSetChanged to show new entries.
 */
package com.zenvavia.jmsmk.module.mytool;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvavia.jmsmk.CustomApp;
import com.zenvavia.jmsmk.R;

import java.util.List;

public class ToolListAdapter extends RecyclerView.Adapter<ToolListAdapter.ViewHolder>{
	private Activity activity;
	private List<ToolItem> list;
	private OnItemClickListener onItemClickListener=null;

	public ToolListAdapter(Activity activity, List<ToolItem> list) {
		this.activity = activity;
		this.list = list;
	}

	class ViewHolder extends RecyclerView.ViewHolder{
		LinearLayout llContainer;
		ImageView ivIcon;
		TextView tvTitle;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			llContainer = itemView.findViewById(R.id.ll_container);
			ivIcon = itemView.findViewById(R.id.iv_icon);
			tvTitle = itemView.findViewById(R.id.tv_title);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_tool, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		int resId = list.get(position).getResId();
		String title = list.get(position).getTitle();
		// resId 0 and the sentinel 1000 both mean the icon comes from resUrl; any other value is
		// used as a drawable id.
		String resUrl = list.get(position).getResUrl();



		// Items without a local drawable (or the merchant backend marker) load their icon from a URL
		if(resId == 0 || resId == 1000){
			// Glide is bound to the application instance, not the activity, so the load is not
			// tied to this screen's lifecycle.
			Glide.with(CustomApp.getInstance()).load(resUrl).into(holder.ivIcon);
		}else {
			holder.ivIcon.setImageResource(resId);
		}
		holder.tvTitle.setText(title);

		// The click passes the position bound here; because the activity only appends and rebinds
		// through notifyDataSetChanged, that position still indexes the same item when tapped.
		holder.llContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(v,position);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		// A null list is shown as an empty grid.
		return list == null ? 0 : list.size();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener=onItemClickListener;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
