/*
 * Fills a themed block with a background slogan image and up to four app tiles, each with an
 * image, title and subtitle, from a HomeTabRespItem passed as the "data" serializable argument.
 * onCreateView inflates the layout and keeps it in themeColumnView, and onViewCreated then calls
 * initView. initView looks up every view, loads the background with Glide and hides all four
 * tiles. It then sets the top and bottom rows from the item count, and fills and shows each tile
 * whose list index exists. Items after the fourth are not shown.
 */
package com.zenvavia.jmsmk.module.main.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zenvavia.jmsmk.CustomApp
import com.zenvavia.jmsmk.R
import com.zenvavia.jmsmk.net.http.bean.resp.HomeTabRespItem
import com.zenvavia.jmsmk.util.ext.GONE
import com.zenvavia.jmsmk.util.ext.VISIBLE

class ThemeColumnFragment : Fragment {
    /**
     * Assigned in onCreateView; initView reads it, so initView must not run before the view is
     * created.
     */
    lateinit var themeColumnView: View
    private var cltop: ConstraintLayout? = null
    private var clbottom: ConstraintLayout? = null
    private var cl1: ConstraintLayout? = null
    private var cl2: ConstraintLayout? = null
    private var cl3: ConstraintLayout? = null
    private var cl4: ConstraintLayout? = null
    private var hotModelBg: ImageView? = null
    private var iv_hotModelImg1: ImageView? = null
    private var iv_hotModelImg2: ImageView? = null
    private var iv_hotModelImg3: ImageView? = null
    private var iv_hotModelImg4: ImageView? = null
    private var tv_title1: TextView? = null
    private var tv_title2: TextView? = null
    private var tv_title3: TextView? = null
    private var tv_title4: TextView? = null
    private var tv_titleSub1: TextView? = null
    private var tv_titleSub2: TextView? = null
    private var tv_titleSub3: TextView? = null
    private var tv_titleSub4: TextView? = null

    constructor() : super()

    companion object {
        // Sets no arguments; the caller must put a HomeTabRespItem under "data" before the
        // fragment is shown, or initView fails.
        fun getInstance(): ThemeColumnFragment {
            return ThemeColumnFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            themeColumnView = inflater.inflate(R.layout.fragment_theme_column, null)
            // The inflated view has no parent, so its rootView is the view itself.
            return themeColumnView.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // Non-null cast: a missing "data" argument, or one of another type, throws here before any
        // view is touched.
        val r = this.arguments?.getSerializable("data") as HomeTabRespItem
        cltop = themeColumnView.findViewById(R.id.cl_top)
        clbottom = themeColumnView.findViewById(R.id.cl_bottom)
        cl1 = themeColumnView.findViewById(R.id.cl1)
        cl2 = themeColumnView.findViewById(R.id.cl2)
        cl3 = themeColumnView.findViewById(R.id.cl3)
        cl4 = themeColumnView.findViewById(R.id.cl4)
        hotModelBg = themeColumnView.findViewById(R.id.iv_hotModelBg)
        iv_hotModelImg1 = themeColumnView.findViewById(R.id.iv_hotModelImg1)
        iv_hotModelImg2 = themeColumnView.findViewById(R.id.iv_hotModelImg2)
        iv_hotModelImg3 = themeColumnView.findViewById(R.id.iv_hotModelImg3)
        iv_hotModelImg4 = themeColumnView.findViewById(R.id.iv_hotModelImg4)
        tv_title1 = themeColumnView.findViewById<TextView>(R.id.tv_title1)
        tv_titleSub1 = themeColumnView.findViewById<TextView>(R.id.tv_titleSub1)
        tv_title2 = themeColumnView.findViewById<TextView>(R.id.tv_title2)
        tv_titleSub2 = themeColumnView.findViewById<TextView>(R.id.tv_titleSub2)
        tv_title3 = themeColumnView.findViewById<TextView>(R.id.tv_title3)
        tv_titleSub3 = themeColumnView.findViewById<TextView>(R.id.tv_titleSub3)
        tv_title4 = themeColumnView.findViewById<TextView>(R.id.tv_title4)
        tv_titleSub4 = themeColumnView.findViewById<TextView>(R.id.tv_titleSub4)
        // Requests go through the application-level Glide instance; the !! throws if the layout
        // has no iv_hotModelBg.
        Glide.with(CustomApp.getInstance())
            .load(r.sloganPicUrl)
            .into(
                hotModelBg!!
            )
        // All tiles start INVISIBLE, which keeps their space in the rows, so tiles without a
        // matching list item stay hidden after the fills below.
        if (cl1 != null) {
            cl1!!.visibility = View.INVISIBLE
        }
        if (cl2 != null) {
            cl2!!.visibility = View.INVISIBLE
        }
        if (cl3 != null) {
            cl3!!.visibility = View.INVISIBLE
        }
        if (cl4 != null) {
            cl4!!.visibility = View.INVISIBLE
        }
        // Example: 3 items show both rows, and tile 4 stays invisible in the bottom row. 1 or 2
        // items show only the top row. 0 items or more than 4 leave both rows as the layout
        // defines them.
        when (r.list.size) {
            0 -> {}
            1 -> {
                cltop?.VISIBLE()
                clbottom?.GONE()
            }
            2 -> {
                cltop?.VISIBLE()
                clbottom?.GONE()
            }
            3 -> {
                cltop?.VISIBLE()
                clbottom?.VISIBLE()
            }
            4 -> {
                cltop?.VISIBLE()
                clbottom?.VISIBLE()
            }
            else -> {}
        }
        // getOrNull returns null past the end of the list, so a short list skips the later tiles
        // instead of throwing.
        val hotModel1 = r.list.getOrNull(0)
        if (hotModel1 != null) {
            // 模块1
            Glide.with(CustomApp.getInstance())
                .load(hotModel1.picUrl)
                .into(iv_hotModelImg1!!)
            tv_title1?.text = hotModel1.appName
            tv_titleSub1?.text = hotModel1.appDesc
            // A tile is shown only after its image request and text are set.
            cl1?.visibility = View.VISIBLE
        }
        val hotModel2 = r.list.getOrNull(1)
        if (hotModel2 != null) {
            // 模块2
            Glide.with(CustomApp.getInstance())
                .load(hotModel2.picUrl)
                .into(iv_hotModelImg2!!)
            tv_title2?.text = hotModel2.appName
            tv_titleSub2?.text = hotModel2.appDesc
            cl2?.visibility = View.VISIBLE
        }
        val hotModel3 = r.list.getOrNull(2)
        if (hotModel3 != null) {
            // 模块3
            Glide.with(CustomApp.getInstance())
                .load(hotModel3.picUrl)
                .into(iv_hotModelImg3!!)
            tv_title3?.text = hotModel3.appName
            tv_titleSub3?.text = hotModel3.appDesc
            cl3?.visibility = View.VISIBLE
        }
        // The fourth index is the last one read; items at index 4 and beyond are ignored even
        // though the else branch above left the rows untouched.
        val hotModel4 = r.list.getOrNull(3)
        if (hotModel4 != null) {
            // 模块4
            Glide.with(CustomApp.getInstance())
                .load(hotModel4.picUrl)
                .into(iv_hotModelImg4!!)
            tv_title4?.text = hotModel4.appName
            tv_titleSub4?.text = hotModel4.appDesc
            cl4?.visibility = View.VISIBLE
        }
    }
}
