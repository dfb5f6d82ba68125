package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.bean.UserInfo;

/**
 * 账号服务方法接口声明
 *
 */
public interface AccountService extends Scheduler {
    /**
     * Scene codes: common 0, register 1, login 2, changePsw 3, bindAccount 4.
     */
    enum LoginScene {
        common(0),//通用
        register(1),//注册
        login(2),//登录
        changePsw(3),//重置密码
        bindAccount(4);//绑定账号

        /**
         * Set only through the constructor, and no getter exposes it.
         */
        private int code = 0;

        private LoginScene(int i) {
            code = i;
        }

        /**
         * The codes here are repeated by hand instead of read from the code field, so a new or
         * renumbered constant must be changed in both places. Common, and any constant not listed,
         * maps to 0. A null scene throws NullPointerException from the switch.
         */
        public static int toCode(LoginScene scene) {
            int result = 0;
            switch (scene) {
                case register:
                    result = 1;
                    break;
                case login:
                    result = 2;
                    break;
                case changePsw:
                    result = 3;
                    break;
                case bindAccount:
                    result = 4;
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    /**
     * Codes: changePsw 1, forgetPsw 2. The code can be set only through the constructor.
     */
    enum PswAction {
        changePsw(1), forgetPsw(2);
        private int code = 0;

        private PswAction(int i) {
            code = i;
        }
    }

    enum PlaylistType {
        sharedplaylist(1);

        /**
         * Starts at 1, and the constructor overwrites it with the declared argument.
         */
        private int value = 1;

        PlaylistType(int i) {
            value = i;
        }

        public int getValue() {
            return value;
        }
    }

    enum LoginMethod {
        /**
         * Passed to isLoginMethod to test the current login method; the constants carry no codes.
         */
        PhoneNumber, Facebook, Pseudo, Wildcard;
    }

    /**
     * 获取Facebook账号
     *
     * @return Facebook账号
     */
    String getFacebookAccount();

    /**
     * 获取是否已登录
     *
     * @return true, 已登录；false，未登录
     */
    boolean isLoggedIn();

    /**
     * 获取用户的手机号码
     *
     * @return String
     */
    String getPhoneNumber();

    /**
     * 获取用户id
     *
     * @return String
     */
    String getUserId();

    /**
     * 是否正在注销
     *
     * @return YES, 正在注销；NO，未在注销
     */
    boolean isLoggingOut();

    /**
     * 判断当前登录方式
     *
     * @param method 登录方式
     * @return 是否为该登录方式
     */
    boolean isLoginMethod(LoginMethod method);

    /**
     * 获取用户内部ID
     *
     * @return String
     */
    String getInternalUserId();

    /**
     * 获取会话ID
     *
     * @return String
     */
    String getSessionId();

    /**
     * 获取Facebook用户名
     *
     * @return String
     */
    String getFacebookName();

    /**
     * 账户绑定
     *
     * @param input TaskRequest
     */
    void bindUserAccount(TaskRequest input, String accountName, String password, boolean rememberPwd, String extInfo);

    /**
     * 积分兑换商品
     *
     * @param input    TaskRequest
     * @param region   String-号码段(必填)
     * @param verfCode String-发送并验证/获取到的验证码(必填)
     */
    void exchangeCommodity(TaskRequest input, String region, String pwd, String verfCode, boolean agree);

    /**
     * 获取用户信息
     *
     * @param input TaskRequest
     */
    void fetchUserInfo(TaskRequest input);

    /**
     * 注销账号
     *
     * @param input TaskRequest
     */
    void logout(TaskRequest input);

    /**
     * 按内容查询用户信息
     *
     * @param input TaskRequest
     * @param songcodes 歌曲编号数组
     * @param device   接入编号
     */
    void queryUserInfoByContent(TaskRequest input, String[] songcodes, final String device);

    /**
     * 查询积分记录
     *
     * @param input 入参
     * @param code  收藏编码
     */
    void queryScoreLog(TaskRequest input, String code);

    /**
     * 账户收藏歌曲删除
     *
     * @param input TaskRequest
     * @param code  收藏编号
     */
    void deleteFavorite(TaskRequest input, String code);

    /**
     * 查询商品信息
     *
     * @param input TaskRequest
     */
    void queryCommodityInfos(final TaskRequest input);

    /**
     * 查询商品兑换记录
     *
     * @param input TaskRequest
     */
    void queryExchangeCommodityLog(TaskRequest input);

    /**
     * 积分抽奖
     *
     * @param input    TaskRequest
     * @param phoneNum 手机号码
     */
    void drawLottery(TaskRequest input, String phoneNum);

    /**
     * 获取用户账户信息
     *
     * @return MusicBaseInfo中封装
     */
    UserInfo getUserInfo();

    /**
     * 当前登录用户是否是VIP用户
     *
     * @return YES, 是VIP用户；NO，非VIP用户
     */
    boolean isVip();

    /**
     * 今天是否已签到
     *
     * @return YES, 已签到；NO，未签到
     */
    boolean isSignedInToday();

    /**
     * 积分签到
     *
     * @param input TaskRequest
     */
    void scoreSignIn(TaskRequest input);

    /**
     * 修改个人资料
     *
     * @param input    TaskRequest
     * @param nickname String 填写更改后的用户名
     */
    void modifyProfile(TaskRequest input, String nickname, String description);

    /******************** 照片上传 ***********************/
    /**
     * 上传头像
     *
     * @param input        TaskRequest
     * @param description  String 填写更改后的用户描述
     * @param imageStream  byte数组原图
     * @param mimeFileName String 图片名称
     * @param photoName    String 选择图片的路径
     */
    void uploadAvatar(TaskRequest input, String description, byte[] imageStream, String mimeFileName, String photoName);

    /**
     * 修改昵称和个性签名
     *
     * @param input   TaskRequest
     * @param region  String-号码段(必填)
     * @param verCode String-发送并验证/获取到的验证码(必填)
     */
    void modifyNicknameAndSignature(TaskRequest input, String region, String verCode);

    /**
     * Facebook登录
     *
     * @param input   TaskRequest
     * @param region  String-号码段(必填)
     * @param verCode String-发送并验证/获取到的验证码(必填)
     */
    void loginByFacebook(TaskRequest input, String region, String verCode);

}
