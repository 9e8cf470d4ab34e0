/*
 * Shares links through the Umeng social SDK. shareLink passes the link to a bottom-sheet dialog,
 * and shareLinkWithoutDisplay shares straight to one platform. For direct shares, getShareConfig
 * matches the URL path against page patterns and looks up the matched type in shareConfigJson. It
 * then appends the extracted ids and the full link to that entry's path. A WeChat share with such
 * a config goes out as a mini program card; every other share goes out as a web card, and all of
 * them report back to CustomShareListener.
 */
package com.elnora.cnchess.utils

import android.app.Activity
import android.support.v7.app.AppCompatActivity

import com.google.gson.Gson
import com.elnora.cnchess.R
import com.elnora.cnchess.utils.widget.ShareBottomDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMMin
import com.umeng.socialize.media.UMWeb
import com.evvino.yizhan.common.util.LogUtils

import java.lang.ref.WeakReference
import java.net.URI
import java.util.HashMap
import java.util.regex.Pattern

import org.json.JSONObject

class ShareUtil {
    companion object {
        /**
         * Holds a JSON object keyed by page type ("news", "game", "match", "chessbook", "live",
         * "invite", "friend"), with each value read as a ShareConfig. With the default empty
         * object no type matches, so WeChat shares fall back to a web card.
         */
        var shareConfigJson = "{}"
        val instance = ShareUtil()
    }

    fun shareLink(activity: AppCompatActivity, url: String, title: String?, description: String?, platform: String) {
        val fragmentManager = activity.supportFragmentManager
        // A null title becomes an empty string, but the description is passed on as it is,
        // possibly null.
        ShareBottomDialog.showDialog(fragmentManager,url, title?:"", description,platform)
    }

    fun shareLinkWithoutDisplay(activity: Activity, url: String, title: String?, description: String?, shareMedia: SHARE_MEDIA) {
        // The config is built for every platform, but it is used only in the WeChat branch below.
        val shareConfig = getShareConfig(url)

        // Only SHARE_MEDIA.WEIXIN takes the mini program route; WEIXIN_CIRCLE and all others
        // always share a web card.
        if (shareMedia == SHARE_MEDIA.WEIXIN && shareConfig != null) {
            shareMicroApp(activity, url, title?:"", description, shareConfig)
        } else {
            // The thumbnail is always the app launcher icon, whatever the link points to.
            val image = UMImage(activity, R.mipmap.ic_launcher)
            val web = UMWeb(url)
            web.setTitle(title)//标题
            web.setDescription(description?:"")//描述
            web.setThumb(image)  //缩略图
            ShareAction(activity)
                    .setPlatform(shareMedia)
                    .withMedia(web)
                    .setCallback(CustomShareListener(activity))
                    .share()
        }
    }

    private fun shareMicroApp(activity: Activity, defaultUrl:String, title:String, description:String?, shareConfig:ShareConfig) {
        val umMin = UMMin(defaultUrl)
        // The thumbnail is set only when the config gives a non-empty thumb; otherwise the card
        // keeps whatever default UMMin has.
        shareConfig.thumb?.let {
            if(!it.isNullOrEmpty()){
                umMin.thumb = UMImage(activity, it)
            }
        }
        umMin.title = title//小程序标题
        umMin.description = description//小程序描述
        // This path already carries the query parameters appended in getShareConfig.
        umMin.path = shareConfig.path//小程序的页面路径
        umMin.userName = shareConfig.id//小程序的源id

        ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(CustomShareListener(activity))
                .share()
    }

    private fun getShareConfig(link:String):ShareConfig? {
        LogUtils.d("ShareUtil",shareConfigJson)
        // Parsing happens outside the try block below, so text that is not a JSON object throws to
        // the caller, as does a link that URI cannot parse.
        val jsonObject = JSONObject(shareConfigJson)

        var shareConfig:ShareConfig? = null

        val uri = URI(link)
        var type:String? = null
        var paramsMap:HashMap<String, String> = HashMap()
        // Any scheme other than http or https leaves type null, so the method returns null.
        if(uri.scheme=="http"||uri.scheme=="https") {
            // matches() must cover the whole path, and each (\d) takes exactly one digit. For
            // example, "/game/abc/2.html" gives gameId=abc and type=2, while "/game/abc/12.html"
            // matches no pattern.
            var pattern = Pattern.compile("/news/(.*)\\.html")
            val newsMatcher = pattern.matcher(uri.path)
            pattern = Pattern.compile("/game/(.*)/(\\d)\\.html")
            val gameMatcher = pattern.matcher(uri.path)
            pattern = Pattern.compile("/match/i/st(\\d)/(.*)\\.html")
            val matchMatcher = pattern.matcher(uri.path)
            pattern = Pattern.compile("/chessbook/(.*)/\\d\\.html")
            val bookMatcher = pattern.matcher(uri.path)
            pattern = Pattern.compile("/live/(.*)/(\\d)\\.html")
            val liveMatcher = pattern.matcher(uri.path)
            pattern = Pattern.compile("/invite/(.*).html")
            val inviteMatcher = pattern.matcher(uri.path)
            pattern = Pattern.compile("/friend/(.*).html")
            val friendMatcher = pattern.matcher(uri.path)
            // The first pattern that matches decides the type, and its groups become the query
            // parameters.
            if (newsMatcher.matches()) {
                type = "news"
                val newsId = newsMatcher.group(1)
                paramsMap["newsId"] = newsId
            } else if(gameMatcher.matches()) {
                type = "game"
                val gameId = gameMatcher.group(1)
                paramsMap["gameId"] = gameId
                val gameType = gameMatcher.group(2)
                paramsMap["type"] = gameType
            } else if(matchMatcher.matches()) {
                type = "match"
                val match = matchMatcher.group(1)
                paramsMap["st"] = match
                val matchId = matchMatcher.group(2)
                paramsMap["matchId"] = matchId
            } else if(bookMatcher.matches()) {
                type = "chessbook"
                val bookId = bookMatcher.group(1)
                paramsMap["bookId"] = bookId
            } else if(liveMatcher.matches()) {
                type = "live"
                val gameId = liveMatcher.group(1)
                paramsMap["gameId"] = gameId
                val gameType = liveMatcher.group(2)
                paramsMap["type"] = gameType
            } else if(inviteMatcher.matches()) {
                type = "invite"
                val playerId = inviteMatcher.group(1)
                paramsMap["playerId"] = playerId
            } else if(friendMatcher.matches()) {
                type = "friend"
                val playerId = friendMatcher.group(1)
                paramsMap["playerId"] = playerId
            }

            // The full link is added for every http(s) link, but it is used only when a type
            // matched.
            paramsMap["url"] = link
        }

        try {
            type?.let {
                if(jsonObject.has(it)) {
                    val curJO = jsonObject.getJSONObject(it)
                    shareConfig = Gson().fromJson(curJO.toString(), ShareConfig::class.java)
                    //根据参数拼接路径
                    paramsMap.forEach { entry ->
                        shareConfig!!.path = shareConfig!!.path + "&" + entry.key + "=" + entry.value
                    }

                }
            }
        } catch (e: Exception) {

        }


        return shareConfig


    }

    private class CustomShareListener(activity: Activity) : UMShareListener {
        /**
         * The listener holds the activity weakly so a pending share does not keep it alive, so
         * get() may return null by the time a callback runs.
         */
        private val mActivity: WeakReference<Activity> = WeakReference(activity)

        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            // Favorites are told apart by enum name and logged separately from ordinary shares.
            if (platform.name == "WEIXIN_FAVORITE")
            {
                LogUtils.i(platform.toString() + " 收藏成功啦")
            } else
            {
                // A success is logged only for platforms outside this list.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    LogUtils.i(platform.toString() + " 分享成功")
                }
            }
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
            // Errors from the listed platforms are ignored, and no toast is shown.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE)
            {
                // Both WeChat and Moments check whether the WEIXIN app is installed, and show an
                // install hint instead of the SDK error.
                if ((platform == SHARE_MEDIA.WEIXIN || platform== SHARE_MEDIA.WEIXIN_CIRCLE) && !AppUtils.isInstall(mActivity.get(), SHARE_MEDIA.WEIXIN)) {
                    MyToast.showMsg("安装微信，与好友分享弈战精彩内容")
                } else if (platform == SHARE_MEDIA.QQ && !AppUtils.isInstall(mActivity.get(), SHARE_MEDIA.QQ)) {
                    MyToast.showMsg("安装QQ，与好友分享弈战精彩内容")
                } else
                {
                    // Otherwise the SDK's own message is shown when one is given, and a generic
                    // failure toast when it is not.
                    if (t != null)
                    {
                        MyToast.showMsg(t.message)
                        LogUtils.d(t.message)
                    } else
                    {
                        MyToast.showMsg("分享失败啦")
                    }
                }
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }
    }

    /**
     * id becomes the mini program userName and thumb is optional. Gson fills fields by reflection,
     * so id or path can still be null at runtime when the JSON leaves them out.
     */
    data class ShareConfig(val id: String, var path: String, val thumb: String?)
}
