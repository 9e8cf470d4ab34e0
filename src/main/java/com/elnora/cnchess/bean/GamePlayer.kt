package com.elnora.cnchess.bean

import java.io.Serializable

/**
 * 对战中的棋手信息
 */
class GamePlayer : Serializable {
    //棋手 ID
    var playerId: String? = null
    //棋子颜色
    var colorType: Int = 0
    //段位
    var rank: String? = null
    //棋手 ID
    var chessPlayerId: String? = null
    //名称
    var name: String? = null
    //昵称
    var nickName: String? = null
    //头像
    var avatar: String? = null
    //积分
    var score: Int = 0
    //按轮积分
    var scoreByRound: Int? = null
    //状态
    var status: Int = 0
    //国家
    var country: String? = null
    //国旗图片
    var countryFlagUrl: String? = null
    //单位
    var company: String? = null
    //cnChessRank
    var cnChessRank: String? = null
    //棋院段位
    var chessRank: String? = null
    //可用时间
    var timeLeft: Int? = null
    //可用次数
    var timesLeft: Int? = null
    //用时类型 0：每步用时， 1：总用时
    var timeType: Int? = null
    //序号
    var serialNum: Int? = null
    //是否选手申诉
    var appeal: Boolean? = null
    //结果
    var result: String? = null
}
