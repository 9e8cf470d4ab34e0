/*
 * A bottom sheet that lets the user share one link to the platforms the caller names. showDialog
 * stores the URL, title, description and a comma-separated platform list in the fragment arguments
 * and adds the fragment through a transaction. onCreateDialog inflates the layout, and initView
 * reads those arguments back, makes only the named platform entries visible and wires each icon to
 * ShareUtil with the matching SHARE_MEDIA value before dismissing. The QQ path first checks
 * write-storage permission; if it is missing, it requests it and leaves the sheet open without
 * sharing.
 */
package com.elnora.cnchess.utils.widget

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.elnora.cnchess.R
import com.elnora.cnchess.utils.ShareUtil
import com.umeng.socialize.bean.SHARE_MEDIA

import kotlinx.android.synthetic.main.dialog_share_bottom.view.*

import pub.devrel.easypermissions.EasyPermissions

class ShareBottomDialog : BottomSheetDialogFragment() {

    companion object {
        /**
         * platform is a comma-separated list of codes. For example, "QQ,WEIXIN" makes only the QQ
         * and WeChat icons and labels VISIBLE, and any code other than SINA, QQ, WEIXIN or CIRCLE
         * is ignored.
         */
        fun showDialog(fragmentManager: FragmentManager, url:String, title:String, description:String?, platform:String) {
            val dialog = ShareBottomDialog()
            val bundle = Bundle()
            bundle.putString("URL", url)
            bundle.putString("TITLE", title)
            bundle.putString("DESCRIPTION", description)
            bundle.putString("PLATFORM", platform)
            dialog.arguments = bundle
            val beginTransaction = fragmentManager.beginTransaction()
            beginTransaction.add(dialog,"ShareBottomDialog")
            // commitAllowingStateLoss lets this call succeed even after the host has saved its
            // state, at the cost that the transaction may be lost if that state is later restored.
            beginTransaction.commitAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val view = View.inflate(context, R.layout.dialog_share_bottom,null)
        // The view is fully configured from the arguments before it becomes the dialog's content.
        initView(view)
        dialog.setContentView(view)
        return dialog
    }

    private fun initView(view: View) {
        arguments?.let {
            // Without a URL, initView returns at once, so no listener is attached and the layout
            // height is not set; even the cancel button then does nothing.
            val url = it.getString("URL") ?: return

            val title = it.getString("TITLE")

            val description = it.getString("DESCRIPTION")

            val platform = it.getString("PLATFORM")

            if (!TextUtils.isEmpty(platform)) {
                // The split does not trim entries, so "QQ, WEIXIN" yields " WEIXIN", which matches
                // no branch; only QQ would be shown.
                platform!!.split(",").forEach {
                    when(it) {
                        "SINA" -> {
                            view.ivWeibo.visibility = View.VISIBLE
                            view.tvWeibo.visibility = View.VISIBLE
                        }
                        "QQ" -> {
                            view.ivQQ.visibility = View.VISIBLE
                            view.tvQQ.visibility = View.VISIBLE
                        }
                        "WEIXIN" -> {
                            view.ivWeChat.visibility = View.VISIBLE
                            view.tvWeChat.visibility = View.VISIBLE
                        }
                        "CIRCLE" -> {
                            view.ivCircle.visibility = View.VISIBLE
                            view.tvCircle.visibility = View.VISIBLE
                        }
                    }
                }

            }
            // The sheet gets full width and a fixed height taken from the dp_144 dimension
            // resource.
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen.dp_144))

            view.tvCancel.setOnClickListener { dismissAllowingStateLoss() }
            view.ivWeibo.setOnClickListener {
                // A null title is passed as an empty string, while the description is passed
                // through and may be null.
                ShareUtil.instance.shareLinkWithoutDisplay(activity as Activity,url,title?:"",description,SHARE_MEDIA.SINA)
                dismissAllowingStateLoss()
            }
            view.ivQQ.setOnClickListener {
                // Request code 0 is used here; when permission is missing, the click only asks for
                // it, and the user must tap QQ again after granting.
                if (!EasyPermissions.hasPermissions(activity as Activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    EasyPermissions.requestPermissions(activity as Activity, "必要的权限", 0, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    return@setOnClickListener
                }
                ShareUtil.instance.shareLinkWithoutDisplay(activity as Activity,url,title?:"",description,SHARE_MEDIA.QQ)
                dismissAllowingStateLoss()
            }
            view.ivCircle.setOnClickListener {
                ShareUtil.instance.shareLinkWithoutDisplay(activity as Activity,url,title?:"",description,SHARE_MEDIA.WEIXIN_CIRCLE)
                dismissAllowingStateLoss()
            }
            view.ivWeChat.setOnClickListener {
                ShareUtil.instance.shareLinkWithoutDisplay(activity as Activity,url,title?:"",description,SHARE_MEDIA.WEIXIN)
                dismissAllowingStateLoss()
            }
        }
    }

}
