package com.elnora.cnchess.bean

import java.io.Serializable

/**
 * 棋局基本信息
 *
 * Every nullable field here stays null until set, so readers must handle null. The class is
 * Serializable without a serialVersionUID, so adding, removing or retyping a field changes the
 * computed UID. Copies serialized earlier then fail to deserialize.
 */
class GameBaseInfo : Serializable {
    //棋局id
    var id: String? = null
    //编号
    var orderNumber: Long? = null
    //棋谱名称
    var chessbook: String? = null
    //棋谱类型
    var chessbookType: String? = null
    //名称
    var title: String? = null
    //简介
    var description: String? = null
    //状态，0未知，10报名中，20预约中，30预约报名中[已弃用]，40直播中，50复盘中，60比赛结束[已弃用]，70禁用，80已发布，90已锁定
    var status: Int? = null
    //圈棋谱 0一般对局 1大赛对局 2线下比赛自动同步 3电台对局 4比赛对局
    var type: Int? = null
    //创建时间
    var createAt: Long? = null
    //开始时间
    var startAt: Long? = null
    //结束时间
    private var endAt: Long? = null
    //开始时间
    var startTime: Long? = null
    //开始步骤
    var step: Int? = null
    //标签
    var tags: String? = null
    //标签
    var tag: Int? = null
    //房间号
    var roomCode: String? = null
    //直播平台
    var liveNickName: String? = null
    //轮次
    var round: Int? = null
    //轮次标题
    var roundTitle: String? = null
    //对局名称
    var boutName: String? = null
    //棋盘
    var boardSize: Int? = null
    //开局时间
    var gameTime: Long? = null
    //结果标题
    var resultTitle: String? = null
    //粗评
    var resultHeader: String? = null
    //结果详情
    val resultDesc: String? = null
    //规则
    var rule: String? = null
    //贴目
    var komi: Float? = null
    //让子
    var handicap: Int? = null
    //读秒
    var byoyomi: Int? = null
    //读秒次数剩余
    var byoyomiTimesLeft: Int? = null
    //公开，以此字段为准
    var publicGame: Boolean = false
    //lsp_id
    var lspid: String? = null
    //book id
    private var bookId: String? = null
    //阅读数
    var readCount: Int = 0
    //关注人数
    var followNum: Int = 0
    //每步用时
    var stepTime: Int? = null
    //颜色类型，0随机，1黑棋，2白旗
    var colorType: Int? = null
    //直播状态，0未开始，1正在直播，2直播过
    var liveState: Int? = null
    //是否加分   加分为1 不加分为0
    var rewardScore: Boolean? = null
    //棋手列表
    var players: MutableList<GamePlayer>? = null
    //奖励时间
    var rewardTime: Int? = null
    var tableNum: Int? = null
    //fen串
    var fen: String? = null
}
