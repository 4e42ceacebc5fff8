/*
 * Shows each HomeTabRespItem as one ViewPager2 page made of a banner image and up to four
 * sub-entries laid out in a top row and a bottom row. Binding loads the images with Glide, fills
 * titles and descriptions, and picks which rows and slots show from the size of the item's list.
 * Taps on the banner and on each slot are passed to the optional listener as a link type and URL.
 * After each bind, the pager and the bound page view are handed to
 * ViewPager2HeightHelper.adjustHeight.
 */
package com.zenvavia.jmsmk.module.main.view.activity

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.zenvavia.jmsmk.CustomApp
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTabRespItem
import com.zenvavia.jmsmk.util.ViewPager2HeightHelper
import com.zenvavia.jmsmk.util.ext.GONE
import com.zenvavia.jmsmk.util.ext.VISIBLE

/**
 * 功能：主题专栏
 */
class HomeTabPagerAdapter(
    private val viewPager2: ViewPager2,
    val data: List<HomeTabRespItem>
) :
    RecyclerView.Adapter<HomeTabPagerAdapter.ViewHolder>() {
    /**
     * Set by the host; while it is null, taps on the banner or the slots do nothing.
     */
    var onItemClickListener: OnItemClickListener? = null

    /**
     * Looks up every view from fragment_theme_column once, when the holder is created, so each
     * bind reuses these references. Slots 1 to 4 map to cl1..cl4, each with its own image, title
     * and subtitle.
     */
    class ViewHolder(themeColumnView: View) : RecyclerView.ViewHolder(themeColumnView) {


        var cltop: ConstraintLayout = themeColumnView.findViewById(R.id.cl_top)
        var clbottom: ConstraintLayout = themeColumnView.findViewById(R.id.cl_bottom)
        var cl1: ConstraintLayout = themeColumnView.findViewById(R.id.cl1)
        var cl2: ConstraintLayout = themeColumnView.findViewById(R.id.cl2)
        var cl3: ConstraintLayout = themeColumnView.findViewById(R.id.cl3)
        var cl4: ConstraintLayout = themeColumnView.findViewById(R.id.cl4)
        var hotModelBg: ImageView = themeColumnView.findViewById(R.id.iv_hotModelBg)
        var iv_hotModelImg1: ImageView = themeColumnView.findViewById(R.id.iv_hotModelImg1)
        var iv_hotModelImg2: ImageView = themeColumnView.findViewById(R.id.iv_hotModelImg2)
        var iv_hotModelImg3: ImageView = themeColumnView.findViewById(R.id.iv_hotModelImg3)
        var iv_hotModelImg4: ImageView = themeColumnView.findViewById(R.id.iv_hotModelImg4)
        var tv_title1: TextView = themeColumnView.findViewById(R.id.tv_title1)
        var tv_titleSub1: TextView = themeColumnView.findViewById(R.id.tv_titleSub1)
        var tv_title2: TextView = themeColumnView.findViewById(R.id.tv_title2)
        var tv_titleSub2: TextView = themeColumnView.findViewById(R.id.tv_titleSub2)
        var tv_title3: TextView = themeColumnView.findViewById(R.id.tv_title3)
        var tv_titleSub3: TextView = themeColumnView.findViewById(R.id.tv_titleSub3)
        var tv_title4: TextView = themeColumnView.findViewById(R.id.tv_title4)
        var tv_titleSub4: TextView = themeColumnView.findViewById(R.id.tv_titleSub4)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // getOrNull keeps this log from throwing when data has fewer than two items; it then
        // prints null.
        Log.d("mars","主题: ${data.getOrNull(1)?.title}")
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.fragment_theme_column ,parent, false)


        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        Glide.with(CustomApp.getInstance()).load(item.sloganPicUrl).into(holder.hotModelBg)
        holder.hotModelBg.setOnClickListener {
            onItemClickListener?.onItemClick(item.linkType, item.sloganLinkUrl)
        }
        // Holders are recycled, so all four slots are reset before binding. Otherwise a page with
        // two entries could still show slots 3 and 4 from an earlier page. INVISIBLE rather than
        // GONE keeps an empty slot's space, so filled slots stay where they are in their row.
        holder.cl1.visibility = View.INVISIBLE
        holder.cl2.visibility = View.INVISIBLE
        holder.cl3.visibility = View.INVISIBLE
        holder.cl4.visibility = View.INVISIBLE
        // Sizes 1 and 2 show only the top row, and sizes 3 and 4 show both rows. An empty list
        // hides both rows, and so does a list longer than four. In that case the first four
        // entries are still bound below but stay hidden with their rows. For example, size 3 shows
        // both rows with cl1 to cl3 visible and cl4 left invisible.
        when (item.list.size) {
            1 -> {
                VISIBLE(holder.cltop)
                GONE(holder.clbottom)
            }

            2 -> {
                VISIBLE(holder.cltop)
                GONE(holder.clbottom)
            }

            3 -> {
                VISIBLE(holder.cltop)
                VISIBLE(holder.clbottom)
            }

            4 -> {
                VISIBLE(holder.cltop)
                VISIBLE(holder.clbottom)
            }

            else -> {
                GONE(holder.cltop)
                GONE(holder.clbottom)
            }
        }

        // Each slot is filled and made visible only when its index exists in the list. Slot clicks
        // report the sub-entry's itemLinkType and linkUrl, not the banner's linkType.
        item.list.getOrNull(0)?.let { subItem ->
            Glide.with(CustomApp.getInstance()).load(subItem.picUrl).into(holder.iv_hotModelImg1)
            holder.cl1.setOnClickListener {
                onItemClickListener?.onItemClick(subItem.itemLinkType, subItem.linkUrl)
            }
            holder.tv_title1.text = subItem.appName
            holder.tv_titleSub1.text = subItem.appDesc
            holder.cl1.visibility = View.VISIBLE
        }

        item.list.getOrNull(1)?.let { subItem ->
            Glide.with(CustomApp.getInstance()).load(subItem.picUrl).into(holder.iv_hotModelImg2)
            holder.cl2.setOnClickListener {
                onItemClickListener?.onItemClick(subItem.itemLinkType, subItem.linkUrl)
            }
            holder.tv_title2.text = subItem.appName
            holder.tv_titleSub2.text = subItem.appDesc
            holder.cl2.visibility = View.VISIBLE
        }
        item.list.getOrNull(2)?.let { subItem ->
            Glide.with(CustomApp.getInstance()).load(subItem.picUrl).into(holder.iv_hotModelImg3)
            holder.tv_title3.text = subItem.appName
            holder.tv_titleSub3.text = subItem.appDesc
            holder.cl3.setOnClickListener {
                onItemClickListener?.onItemClick(subItem.itemLinkType, subItem.linkUrl)
            }
            holder.cl3.visibility = View.VISIBLE
        }

        item.list.getOrNull(3)?.let { subItem ->
            Glide.with(CustomApp.getInstance()).load(subItem.picUrl).into(holder.iv_hotModelImg4)
            holder.cl4.setOnClickListener {
                onItemClickListener?.onItemClick(subItem.itemLinkType, subItem.linkUrl)
            }
            holder.tv_title4.text = subItem.appName
            holder.tv_titleSub4.text = subItem.appDesc
            holder.cl4.visibility = View.VISIBLE
        }

        // This runs last, after every slot's content and visibility are set, so the helper gets
        // the page as it will be shown.
        ViewPager2HeightHelper.adjustHeight(viewPager2,holder.itemView)
    }

    /**
     * type and url come from the banner (linkType, sloganLinkUrl) or from a sub-entry
     * (itemLinkType, linkUrl).
     */
    interface OnItemClickListener {
        fun onItemClick(type: String, url: String)

    }

    /**
     * One page per element of data; an empty list gives no pages.
     */
    override fun getItemCount(): Int {
        return data.size
    }

}
