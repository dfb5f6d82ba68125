package com.huawei.musicsdk.ability.http.data;

/**
 * http常量
 */
public interface HttpConstant {

    /**
     * 获取方法名称
     */
    interface ActionNames {

        /**
         * SSO鉴权
         * /pe/restservices/saes_pe/UserManage/musicUserSSOProfile
         */
        String MUSIC_USER_SSO_PROFILE = "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";

        /**
         * PLDT SSO命令
         * /pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand
         */
        String MUSIC_PLDT_SSO_COMMAND = "/pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand";

        /**
         * 音乐登录
         */
        String MUSIC_USER_LOGIN = "/pe/restservices/saes_pe/UserManage/musicUserlogIn";

        /**
         * 音乐注销
         *  /pe/restservices/saes_pe/UserManage/musicUserlogout
         */
        String MUSIC_USER_LOGOUT = "/pe/restservices/saes_pe/UserManage/musicUserlogout";

        /**
         * 一键开通音乐账号
         * /pe/restservices/saes_pe/UserManage/openMusicAccount
         */
        String OPEN_MUSIC_ACCOUNT = "/pe/restservices/saes_pe/UserManage/openMusicAccount";

        /**
         * 修改密码
         * /pe/restservices/saes_pe/UserManage/updateMusicUserPassword
         */
        String UPDATE_MUSIC_USER_PASSWORD = "/pe/restservices/saes_pe/UserManage/updateMusicUserPassword";

        /**
         * 校验用户密码
         * /pe/restservices/saes_pe/UserManage/checkUserPassword
         */
        String CHECK_USER_PASSWORD = "/pe/restservices/saes_pe/UserManage/checkUserPassword";

        /**
         * 查询音乐用户信息
         */
        String GET_MUSIC_USER_INFO = "/pe/restservices/saes_pe/UserManage/getMusicUserInfo";

        /**
         * 查询排行榜
         * /pe/restservices/saes_pe/MusicProductManage/queryTaxis
         */
        String QUERY_TAXIS = "/pe/restservices/saes_pe/MusicProductManage/queryTaxis";

        /**
         * 查询排行榜下专辑/歌曲接口
         * /pe/restservices/saes_pe/MusicProductManage/queryTaxisMusic
         */
        String QUERY_TAXIS_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/queryTaxisMusic";

        /**
         * 查询推荐位下专辑
         * /pe/restservices/saes_pe/MusicProductManage/queryRecommend
         */
        String QUERY_RECOMMEND = "/pe/restservices/saes_pe/MusicProductManage/queryRecommend";

        /**
         * 查询标签
         * /pe/restservices/saes_pe/TagManage/queryTagCategory
         */
        String QUERY_TAG_CATEGORY = "/pe/restservices/saes_pe/TagManage/queryTagCategory";

        /**
         * 查询专辑
         * /pe/restservices/saes_pe/MusicProductManage/queryAlbum
         */
        String QUERY_ALBUM = "/pe/restservices/saes_pe/MusicProductManage/queryAlbum";

        /**
         * 批量订购音乐产品
         *  /pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct
         */
        String BATCH_ORDER_MUSIC_PRODUCT = "/pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct";

        /**
         * 查询专辑下歌曲
         * /pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic
         */
        String QUERY_ALBUM_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/queryAlbumMusic";

        /**
         * 查询专辑下歌曲下载信息
         * /pe/restservices/saes_pe/OperationManage/queryAlbumMusicDownInfo
         */
        String QUERY_ALBUM_MUSIC_DOWNINFO = "/pe/restservices/saes_pe/OperationManage/queryAlbumMusicDownInfo";

        /**
         * 查询歌曲下载信息
         * /pe/restservices/saes_pe/OperationManage/queryMusicDownInfo
         */
        String QUERY_MUSIC_DOWNINFO =
            "/pe/restservices/saes_pe/OperationManage/queryMusicDownInfo";

        /**
         * 查询歌手详情
         * /pe/restservices/saes_pe/MusicProductManage/querySingerInfo
         */
        String QUERY_SINGER_INFO = "/pe/restservices/saes_pe/MusicProductManage/querySingerInfo";

        /**
         * 查询音乐内容信息
         */
        String QUERY_MUSIC_CONTENT_INFO = "/pe/restservices/saes_pe/MusicProductManage/queryMusicContentInfo";

        /**
         * 查询音乐榜单
         */
        String QUERY_MUSIC_LIST = "/pe/restservices/saes_pe/MusicListManage/queryMusicList";

        /**
         * 查询热门榜单内容
         */
        String QUERY_TOP_MUSICLIST_CONTENT = "/pe/restservices/saes_pe/MusicListManage/queryTopMusicListContent";

        /**
         * 查询产品包
         */
        String QUERY_PRODUCT_BAG = "/pe/restservices/saes_pe/MusicProductManage/queryProductBag";

        /**
         * 查询产品收费价格
         */
        String QUERY_PRODUCT_CHARGE_PRICE = "/pe/restservices/saes_pe/OperationManage/queryProductChargePrice";

        /**
         * 歌单信息批量查询
         *  /pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent
         */
        String BATCH_QUERY_PLAYLIST_CONTENT = "/pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent";

        /**
         * 查询收藏
         * /pe/restservices/saes_pe/OperationManage/queryCollectionInfo
         */
        String QUERY_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/queryCollectionInfo";

        /**
         * 添加收藏
         * /pe/restservices/saes_pe/OperationManage/addCollectionInfo
         */
        String ADD_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/addCollectionInfo";

        /**
         * 删除收藏
         * /pe/restservices/saes_pe/OperationManage/delCollectionInfo
         */
        String DEL_COLLECTION_INFO = "/pe/restservices/saes_pe/OperationManage/delCollectionInfo";

        /**
         * 评论列表
         * /pe/restservices/saes_pe/OperationManage/queryCommentContentInfo
         */
        String QUERY_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/queryCommentContentInfo";

        /**
         * 添加评论
         * /pe/restservices/saes_pe/OperationManage/addCommentContentInfo
         */
        String ADD_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/addCommentContentInfo";

        /**
         * 删除评论
         * /pe/restservices/saes_pe/OperationManage/delCommentContentInfo
         */
        String DEL_COMMENT_CONTENT_INFO = "/pe/restservices/saes_pe/OperationManage/delCommentContentInfo";

        /**
         * 点赞
         * /pe/restservices/saes_pe/OperationManage/praiseContent
         */
        String PRAISE_CONTENT = "/pe/restservices/saes_pe/OperationManage/praiseContent";

        /**
         * 歌单查询
         * /pe/restservices/saes_pe/OperationManage/queryPlayList
         */
        String QUERY_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/queryPlayList";

        /**
         * 编辑歌单
         * /pe/restservices/saes_pe/OperationManage/editPlayList
         */
        String EDIT_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/editPlayList";

        /**
         * 新建歌单
         * /pe/restservices/saes_pe/OperationManage/addPlayList
         */
        String ADD_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/addPlayList";

        /**
         * 删除歌单
         * /pe/restservices/saes_pe/OperationManage/delPlayList
         */
        String DEL_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/delPlayList";

        /**
         * 添加歌曲到歌单
         * /pe/restservices/saes_pe/OperationManage/addPlayListContent
         */
        String ADD_PLAYLIST_CONTENT = "/pe/restservices/saes_pe/OperationManage/addPlayListContent";

        /**
         * 删除歌单歌曲
         * /pe/restservices/saes_pe/OperationManage/delPlayListContent
         */
        String DEL_PLAYLIST_CONTENT = "/pe/restservices/saes_pe/OperationManage/delPlayListContent";

        /**
         * 来电盒添加
         * /pe/restservices/saes_pe/OperationManage/addBucketInfo
         */
        String ADD_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/addBucketInfo";

        /**
         * 来电盒删除
         * /pe/restservices/saes_pe/OperationManage/delBucketInfo
         */
        String DEL_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/delBucketInfo";

        /**
         * 来电盒查询
         * /pe/restservices/saes_pe/OperationManage/queryBucketInfo
         */
        String QUERY_BUCKET_INFO = "/pe/restservices/saes_pe/OperationManage/queryBucketInfo";

        /**
         * 查询来电铃音
         * /pe/restservices/saes_pe/RBTProductManage/queryInboxTone
         */
        String QUERY_IN_BOX_TONE = "/pe/restservices/saes_pe/RBTProductManage/queryInboxTone";

        /**
         * 删除来电铃音
         * /pe/restservices/saes_pe/RBTProductManage/delInboxTone
         */
        String DEL_IN_BOX_TONE = "/pe/restservices/saes_pe/RBTProductManage/delInboxTone";

        /**
         * 铃音设置
         * /pe/restservices/saes_pe/RBTProductManage/addSetting
         */
        String ADD_SETTING = "/pe/restservices/saes_pe/RBTProductManage/addSetting";

        /**
         * 铃音删除
         * /pe/restservices/saes_pe/RBTProductManage/delSetting
         */
        String DEL_SETTING = "/pe/restservices/saes_pe/RBTProductManage/delSetting";

        /**
         * 铃音查询
         * /pe/restservices/saes_pe/RBTProductManage/querySetting
         */
        String QUERY_SETTING = "/pe/restservices/saes_pe/RBTProductManage/querySetting";

        /**
         * 查询点播铃音内容
         * /pe/restservices/saes_pe/RBTProductManage/queryRbtColContent
         */
        String QUERY_RBT_COLUMN_CONTENT = "/pe/restservices/saes_pe/RBTProductManage/queryRbtColContent";

        /**
         * 查询铃音
         * /pe/restservices/saes_pe/RBTProductManage/queryTone
         */
        String QUERY_TONE = "/pe/restservices/saes_pe/RBTProductManage/queryTone";

        /**
         * 批量查询音乐内容信息
         */
        String BATCH_QUERY_MUSIC_CONTENT_INFO = "/pe/restservices/saes_pe/MusicProductManage/batchQueryMusicContentInfo";

        /**
         * 查询图片广告
         */
        String QUERY_IMAGE_AD = "/pe/restservices/saes_pe/ADManage/queryImageAD";

        /**
         * 查询音乐用户铃音信息
         */
        String QUERY_MUSIC_TONE_INFO = "/pe/restservices/saes_pe/OperationManage/queryMusicToneInfo";

        /**
         * 查询流派信息
         */
        String QUERY_GENRE_INFO = "/pe/restservices/saes_pe/MusicProductManage/queryGenreInfo";

        /**
         * 更新音乐用户信息
         */
        String EDIT_MUSIC_USER_INFO = "/pe/restservices/saes_pe/UserManage/editMusicUserInfo";

        /**
         * 查询分类
         * /pe/restservices/saes_pe/MusicProductManage/queryCategory
         */
        String QUERY_CATEGORY = "/pe/restservices/saes_pe/MusicProductManage/queryCategory";

        /**
         * 查询分类下的歌曲或歌手
         * /pe/restservices/saes_pe/MusicProductManage/queryCategoryMusic
         */
        String QUERY_CATEGORY_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/queryCategoryMusic";

        /**
         * 校验验证码
         * /pe/restservices/ums/UserManage/checkValidateCode
         */
        String CHECK_VALIDATE_CODE = "/pe/restservices/ums/UserManage/checkValidateCode";

        /**
         * 绑定电话号码
         * /pe/restservices/saes_pe/UserManage/boundUserAccount
         */
        String BOUND_USER_ACCOUNT = "/pe/restservices/saes_pe/UserManage/boundUserAccount";

        /**
         * 解绑用户账号
         */
        String UNBOUND_USER_ACCOUNT = "/pe/restservices/saes_pe/UserManage/unBoundUserAccount";

        /**
         * 获取绑定电话验证码
         * /pe/restservices/saes_pe/UserManage/getMusicUserValidateCode
         */
        String GET_MUSICUSER_VALIDATE_CODE = "/pe/restservices/saes_pe/UserManage/getMusicUserValidateCode";

        /**
         * 查询歌曲下载链接
         * /pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL
         */
        String QUERY_MUSIC_DOWN_URL = "/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL";

        /**
         * 查询资产数量
         */
        String QUERY_ASSETS_NUM = "/pe/restservices/saes_pe/UserManage/queryAssetsNum";

        /**
         * 查询系统配置
         * /pe/restservices/ums/SysConfigManage/querySysConfigInfo
         */
        String QUERY_SYS_CONFIG_INFO = "/pe/restservices/ums/SysConfigManage/querySysConfigInfo";

        /**
         * 查询软件包简介
         * /pe/restservices/ums/SysConfigManage/queryPackageProfiles
         */
        String QUERY_PACKAGE_PROFILES = "/pe/restservices/ums/SysConfigManage/queryPackageProfiles";

        /**
         * 获取图片资源
         * /pe/restservices/saes_pe/SysConfigManage/queryResourceInfo
         */
        String QUERY_RESOURCE_INFO = "/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo";

        /**
         * 关键字搜索
         */
        String MUSIC_SEARCH = "/pe/restservices/saes_pe/MusicProductManage/musicSearch";

        /**
         * 查询我的UGC云盘信息
         */
        String QUERY_MY_UGC_OPRINFO = "/pe/restservices/saes_pe/UGCMusicContentManage/queryMyUgcOprInfo";

        /**
         * UGC云盘音乐下载
         */
        String QUERY_UGC_MUSICCONTENT = "/pe/restservices/saes_pe/MusicProductManage/queryUgcMusicContent";

        /**
         * UGC云盘音乐批量删除
         */
        String BATCH_DELETE_MYUGCOPRINFO = "/pe/restservices/saes_pe/UGCMusicContentManage/batchDeleteMyUgcOprInfo";

        /**
         * 兑换商品
         */
        String EXCHANGE_COMMODITY = "/pe/restservices/saes_pe/OperationManage/exchangeCommodity";

        /**
         * 查询商品兑换记录
         */
        String QUERY_EXCHANGE_COMMODITY_LOG = "/pe/restservices/saes_pe/UserManage/queryExchangeCommodityLog";

        /**
         * 批量查询商品信息
         */
        String BATCH_QUERY_COMMODITY_INFO = "/pe/restservices/saes_appserver/CommodityManage/batchQueryCommodityInfo";

        /**
         * 激活兑换券
         */
        String ACTIVATE_VOUCHER = "/pe/restservices/saes_pe/OperationManage/activateVoucher";

        /**
         * 查询歌曲关联关系
         */
        String QUERY_USERCONTENT_RELATION = "/pe/restservices/saes_pe/UserManage/queryUserContentRelation";

        /**
         * 关键字联想
         */
        String ASSOCIATE_QUERY = "/pe/restservices/saes_pe/MusicProductManage/associatequery";

        /**
         * 批量查询歌手信息
         */
        String BATCH_QUERY_SINGER_INFO = "/pe/restservices/saes_pe/MusicProductManage/batchQuerySingerInfo";

        /**
         * 批量查询榜单内容
         */
        String BATCH_QUERY_LIST_CONTENT = "/pe/restservices/saes_pe/MusicListManage/batchQueryListContent";

        /**
         * 查询Key
         */
        String QUERY_KEY = "/pe/restservices/saes_pe/MusicProductManage/querykey";

        /**
         * 查询用户积分记录
         */
        String GET_USERSCORE_LOG = "/pe/restservices/saes_pe/UserManage/getUserScoreLog";

        /**
         * 积分签到
         */
        String SCORE_SIGN_IN = "/pe/restservices/saes_pe/UserManage/scoreSignIn";

        /**
         * 查询促销信息
         */
        String QUERY_SALES_INFO = "/pe/restservices/saes_pe/SalesManage/querySalesInfo";

        /**
         * 抽奖
         */
        String DRAW_LOTTERY = "/pe/restservices/saes_pe/SalesManage/drawLottery";

        /**
         * 根据内容获取用户信息
         */
        String GET_USERINFO_BY_CONTENT = "/pe/restservices/saes_pe/UserManage/getUserInfoByContent";

        /**
         * 订购音乐产品
         */
        String ORDER_MUSIC_PRODUCT = "/pe/restservices/saes_pe/OperationManage/orderMusicProduct";

        /**
         * 订购音乐产品（扩展）
         */
        String ORDER_MUSIC_PRODUCT_EX = "/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx";

        /**
         * 订购包月服务
         */
        String ORDER_SERVICE_PRODUCT = "/pe/restservices/saes_pe/OperationManage/orderServiceProduct";

        /**
         * 退订包月
         */
        String DISORDER_SERVICE_PRODUCT = "/pe/restservices/saes_pe/OperationManage/disorderServiceProduct";

        /**
         * 查询包月服务信息
         */
        String QUERY_SERVICE_INFO_BAG = "/pe/restservices/saes_pe/MusicProductManage/queryServiceInfoBag";

        /**
         * 推送消息查询
         */
        String GET_PUSH_MESSAGE = "/pe/restservices/saes_pe/SystemManage/getPushMessage";

        /**
         * 更新消息状态
         */
        String UPDATE_NOTICEMSG_STATUS = "/pe/restservices/saes_pe/OperationManage/updateMsgStatus";

        /**
         * 搜索推送消息
         */
        String SEARCH_PUSH_MESSAGE = "/pe/restservices/saes_pe/SystemManage/searchPushMessage";

        /**
         * 查询公告信息
         */
        String QUERY_NOTICE_MSG = "/pe/restservices/saes_pe/OperationManage/queryNoticeMsg";

        /**
         * 读取本机号码
         */
        String GET_MSISDN = "/pe/restservices/saes_pe/SystemManage/getMSISDN";

        /**
         * 查询可用服务用户信息
         */
        String GET_AVAILABLE_SERVICE_USERINFO = "/pe/restservices/saes_pe/OperationManage/getAvailableServiceUserInfo";

        /**
         * 二次确认
         */
        String SECONDARY_CONFIRM = "/pe/restservices/saes_pe/UserManage/secondaryConfirm";

        /**
         * 获取服务用户信息
         */
        String GET_SERVICE_USERINFO = "/pe/restservices/saes_pe/OperationManage/getServiceUserInfo";

        /**
         * 检查IP地址是否合法
         */
        String CHECK_IP_AUTHORIZED = "/pe/restservices/saes_pe/SystemManage/checkIPAuthorized";

        /**
         * 赠送音乐产品
         */
        String PRESENT_MUSIC_PRODUCT = "/pe/restservices/saes_pe/OperationManage/presentMusicProduct";

        /**
         * 添加短链接与完整链接的映射
         */
        String ADD_SHORT_FULL_LINK_MAPPING =
            "/pe/restservices/saes_pe/RelationShipManage/addShortFullLinkMapping";

        /**
         * 标记喜欢不喜欢歌曲
         */
        String SHOW_HIDE_HATE =
            "/pe/restservices/saes_pe/OperationManage/showHideHate";

        /**
         * 查询UGC用户
         */
        String QUERY_UGC_USERS = "/pe/restservices/saes_pe/UserManage/queryUGCUsers";

        /**
         * UGC修改歌曲信息
         */
        String MODIFY_UGC_MUSICCONTENT = "/pe/restservices/saes_pe/MusicProductManage/modifyUgcMusicContent";

        /**
         * UGC批量修改歌曲信息
         */
        String BATCH_MODIFY_UGC_MUSIC = "/pe/restservices/saes_pe/MusicProductManage/batchModifyUgcMusic";

        /**
         * 上传Ugc云盘文件
         */
        String UPLOAD_UGC_MUSIC_FILE = "/pe/restservices/saes_appserver/UGCMusicContentManage/uploadUgcMusicFile";

        /**
         * 修改Ugc云盘文件
         */
        String MODIFY_UGC_MUSIC_FILE = "/pe/restservices/saes_appserver/UGCMusicContentManage/modifyUgcMusicFile";

        /**
         * 查询分享歌单
         */
        String QUERY_SHARE_PLAYLIST = "/pe/restservices/saes_pe/OperationManage/querySharePlayList";

        /**
         * 查询栏目内容信息
         */
        String QUERY_COLUMN_CONTENT_INFO_EX =
            "/pe/restservices/saes_appserver/ColumnManage/queryColumnContentInfoEx";

        /**
         * 查询版本信息
         */
        String CHECK_UPDATE = "/pe/restservices/saes_appserver/SoftwareManage/checkUpdate";

        /**
         * 查询栏目信息
         */
        String QUERY_COLUMN_INFO_EX = "/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx";

        /**
         * 获取GA跟踪ID
         */
        String GET_GA_TRACKING_ID = "/pe/restservices/saes_appserver/LogManage/getGATrackingID";

        /**
         * 上报统计信息
         */
        String REPORT_APP_STATISTIC = "/pe/restservices/saes_appserver/LogManage/reportAppStatistic";

        /**
         * 添加用户试听日志
         */
        String ADD_USER_AUDITION_LOG = "/pe/restservices/saes_appserver/LogManage/addUserAuditionLog";

        /**
         * 添加反馈
         */
        String ADD_FEEDBACK_INFO = "/pe/restservices/saes_pe/OperationManage/addFeedBackInfo";

        /**
         * 获取当前销售促销任务
         */
        String QUERY_CURRENT_SALES_PROMOTION_TASKS = "/pe/restservices/bms/SalesManage/queryCurrentSalesPromotionTasks";

        /**
         * 添加用户积分
         */
        String ADD_USER_SCORE = "/pe/restservices/saes_pe/UserManage/addUserScore";

        /**
         * 直播电台信息查询
         */
        String QUERY_LIVE_RADIO_INFO = "/pe/restservices/saes_appserver/LiveRadioManage/queryLiveRadioInfo";

        /**
         * 获取动态验证码
         */
        String QUERY_APP_DYNAMIC_VALID_CODE = "/pe/restservices/ums/SystemManage/queryAppDynamicValidCode";

        /**
         * 查询项目信息
         */
        String QUERY_PROJECT_INFO = "/pe/restservices/saes_appserver/SystemManage/queryProjectInfo";

        /**
         * 更新Fcm Token
         */
        String UPDATE_FCM_TOKEN = "/pe/restservices/saes_appserver/FCMTokenManage/updateFCMToken";

        /**
         * 查询卡支付信息
         */
        String QUERY_CARD_PAYMENT_INFO = "/pe/restservices/saes_appserver/SystemManage/queryCardPaymentInfo";

        /**
         * 用户操作认证
         */
        String USER_OPERATE_AUTHORIZE = "/pe/restservices/saes_pe/OperationManage/userOperateAuthorize";
    }

    /**
     * 接入Csip平台返回响应码
     */
    interface CommonResultCodes {
        /**
         * SDK-网络异常
         */
        String RESULTCODE_00000001 = "00000001";

        /**
         * 无需再次获取手机号的错误码
         */
        String RESULTCODE_26100007 = "26100007";

        /**
         * 检查IP地址是否合法
         */
        String RESULTCODE_26300001 = "26300001";

        /**
         * 登录手机号过于频繁
         */
        String RESULTCODE_26301167 = "26301167";

        /**
         * 一个手机号最多绑定1个登录账户-修改密码
         */
        String RESULTCODE_26301150 = "26301150";

        /**
         * 套餐参数异常（参数未传或者没有这个套餐信息）
         */
        String RESULTCODE_26301012 = "26301012";

        /**
         * 获取验证码次数超过限制。
         */
        String RESULTCODE_26301142 = "26301142";

        /**
         * 余额不足。
         */
        String RESULTCODE_26304022 = "26304022";

        /**
         * 无权操作该歌单。
         */
        String RESULTCODE_26304037 = "26304037";

        /**
         * 删除UGC云盘歌曲署名不一致
         */
        String RESULTCODE_26304045 = "26304045";

        /**
         * 响应码26304065
         */
        String RESULTCODE_26304065 = "26304065";

        /**
         * 批量删除UGC云盘歌曲失败
         */
        String RESULTCODE_26306032 = "26306032";

        /**
         * 查询AccessToken授权信息失败
         */
        String RESULTCODE_26313003 = "26313003";

        /**
         * 打开/关闭“一键打通”开关失败
         */
        String RESULTCODE_26313018 = "26313018";

        /**
         * 不能添加重复的lnArtistId
         */
        String RESULTCODE_26302033 = "26302033";

        /**
         * 查询出错
         */
        String RESULTCODE_26301133 = "26301133";

        /**
         * 鉴权失败
         */
        String RESULTCODE_26301143 = "26301143";

        /**
         * 请求非法
         */
        String RESULTCODE_26301131 = "26301131";

        /**
         * 数据库错误。
         */
        String RESULTCODE_26301132 = "26301132";

        /**
         * 当前号码无有效的评论可供删除
         */
        String RESULTCODE_26301136 = "26301136";

        /**
         * 只有在5分钟之内的评论才能删除
         */
        String RESULTCODE_26301135 = "26301135";

        /**
         * 当前号码没评论权限
         */
        String RESULTCODE_26301134 = "26301134";

        /**
         * 登录时长、签到获取积分错误。
         */
        String RESULTCODE_26301127 = "26301127";

        /**
         * 音乐平台请求成功
         */
        String RESULTCODE_SUCCESS = "00000000";
    }

    /**
     * SDK内部错误码
     */
    interface InnerErrorCodes {
        /**
         * 无错误
         */
        String NO_ERROR = "0";

        /**
         * 解析错误
         */
        String PARSE_ERROR = "-1";
    }

    /**
     * 描述回包内容类型
     */
    interface DataFormatType {
        /**
         * xml类型
         */
        int XML = 0;

        /**
         * json类型
         */
        int JSON = 1;
    }

    /**
     * 描述请求类型
     */
    interface HttpMethod {
        /**
         * post请求
         */
        int HTTP_POST = 1;

        /**
         * get请求
         */
        int HTTP_GET = 2;
    }
}
