/*
 * Tracks which subscription packages the signed-in user holds and answers status questions from
 * them. Server queries run as Command chains: OrderedPackagesCommand refreshes orderedPackages or
 * orderedRadioPackages and mirrors them as JSON under the "current_valid_package" and
 * "current_valid_radio_package" user-store keys, which the status checks read when memory is empty
 * or the device is offline. createOrder chains a login check, optional phone-binding and password
 * checks, the order request and a refresh. A timer started on AppStartup repeats the queries and
 * prunes download tasks whose music the music logic no longer returns. Logout clears the regular
 * lists.
 */
package com.huawei.musiclogic.service.subscription;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.common.json.JsonArray;
import com.huawei.common.json.JsonException;
import com.huawei.common.json.JsonObject;
import com.huawei.ambp.ability.utils.strings.StringUtils;
import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.ObjectUtils;
import com.huawei.ambp.ability.utils.network.NetworkUtils;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.callback.CommandResult;
import com.huawei.musiclogic.schedule.callback.EventDispatcher;
import com.huawei.musiclogic.schedule.callback.PauseReason;
import com.huawei.musiclogic.schedule.callback.ResultCallback;
import com.huawei.musiclogic.schedule.core.LogicCenter;
import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.service.account.AccountService;
import com.huawei.musiclogic.service.application.ApplicationService;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.PhoneBindRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.download.DownloadTaskService;
import com.huawei.musiclogic.service.music.MusicEnums;
import com.huawei.musiclogic.service.music.MusicLogicController;
import com.huawei.musiclogic.tools.config.ConfigManager;
import com.huawei.musiclogic.tools.config.ToolConstants;
import com.huawei.musiclogic.tools.stats.GaTool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.ClockUtil;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.config.GlobalConfig;
import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.datastore.UserDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicServiceInfo;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.useroper.disorderserviceproduct.DisorderServiceProductReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoReq;
import com.huawei.musicsdk.request.useroper.getserviceuserinfo.GetServiceUserInfoRsp;
import com.huawei.musicsdk.request.useroper.orderserviceproduct.OrderServiceProductReq;
import com.huawei.musicsdk.request.useroper.querycardpaymentinfo.QueryCardPaymentInfoReq;
import com.huawei.musicsdk.request.useroper.querycardpaymentinfo.QueryCardPaymentInfoRsp;
import com.huawei.musicsdk.request.useroper.useroperateauthorize.UserOperateAuthorizeReq;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class SubscriptionLogic extends BaseScheduler implements SubscriptionService {
    // 订单校验码，下一次订购时使用一次后清空
    static String pendingCheckCode;
    /**
     * Holds the latest regular package list. addOrderedPackages replaces it after a successful
     * query; it is cleared on an empty reply or on LogoutFinish, and getOrders reloads it from
     * storage when it is empty and the device is offline.
     */
    private List<UserOrderServiceInfo> orderedPackages = new ArrayList<UserOrderServiceInfo>();
    /**
     * Written only by GetServiceUserInfoCallback, for package styles 2 and 4, and cleared on
     * LogoutFinish.
     */
    List<UserOrderServiceInfo> packagesTypeTwo = new ArrayList<UserOrderServiceInfo>();
    List<UserOrderServiceInfo> packagesTypeFour = new ArrayList<UserOrderServiceInfo>();
    /**
     * Hold the filtered lists from updateOrder when no serviceId is given; cacheValidPackages
     * replaces them wholesale.
     */
    private List<UserOrderServiceInfo> cachedPackages = new ArrayList<UserOrderServiceInfo>();
    private List<UserOrderServiceInfo> cachedRadioPackages = new ArrayList<UserOrderServiceInfo>();
    /**
     * Radio counterpart of orderedPackages, filled from queries that set allowLiveRadio.
     * getOrderedRadioPackages reloads it from storage whenever it is empty, whether online or not.
     */
    private List<UserOrderServiceInfo> orderedRadioPackages = new ArrayList<UserOrderServiceInfo>();
    /**
     * Looked up once when this object is built. AutoRefreshTask uses it to re-check login after
     * its one-second wait.
     */
    AccountService accountLogic = (AccountService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);
    private ApplicationService applicationLogic = (ApplicationService) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);
    // 订单查询是否已成功返回
    private boolean packageQueryDone = false;
    /**
     * Set by addOrderedPackages from the first entry's sdp sync state ("1" means true) in the
     * latest non-empty reply, regular or radio, whichever ran last. isTrial reads it.
     */
    private boolean sdpSynced = false;
    /**
     * Hold the first non-empty currency unit and basic-min-conversion seen in hosting versions.
     * Once set they are never overwritten, and getPlanId and getServiceName2 return them.
     */
    private String currencyUnit;
    private String basicMinConversion;
    /**
     * Drives AutoRefreshTask; scheduleAutoRefresh cancels any previous instance before creating a
     * new one.
     */
    private Timer refreshTimer;
    /**
     * Hold the music returned by the last successful batch queries. The query callbacks fill them,
     * and the collected codes are compared against them.
     */
    final List<MusicContent> offlineMusicContents = new ArrayList<MusicContent>();
    final List<MusicContent> cacheMusicContents = new ArrayList<MusicContent>();
    /**
     * Map each collected music code to its download task id. A code seen twice keeps the last task
     * id, while the code vectors keep both entries. All four collections are emptied in each
     * auto-refresh run before new codes are collected.
     */
    Map<String, Integer> offlineTaskIds = new HashMap<String, Integer>();
    Map<String, Integer> cacheTaskIds = new HashMap<String, Integer>();
    Vector offlineMusicCodes = new Vector();
    Vector cacheMusicCodes = new Vector();

    /**
     * Timer job: it refreshes both package lists when logged in, empties the code and task-id
     * collections, waits one second, then re-checks login and prunes download tasks through
     * dispatch.
     */
    private class AutoRefreshTask extends TimerTask {

        @Override
        public void run() {
            AccountService accountService = (AccountService) LogicCenter.getInstance()
                    .getLogic(LogicCenter.LogicType.AccountLogic);
            MusicLogicController mMusicLogic = (MusicLogicController) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
            Logger2.logDebug("SubscriptionLogic", "AutoRefreshPackageTask, isLogin:" + accountService.isLoggedIn());

            // Without login the refresh is skipped, but the collections below are still emptied.
            if (accountService.isLoggedIn()) {
                loadOrders(new TaskRequest(null, null));
                queryOrderedRadioPackages(new TaskRequest(null, null));
            }

            // Emptying first stops codes and task ids from an earlier run from accumulating,
            // because collectOfflineMusic and collectCacheMusic only append.
            if (offlineTaskIds != null) {
                offlineTaskIds.clear();
            }
            if (cacheTaskIds != null) {
                cacheTaskIds.clear();
            }
            if (offlineMusicCodes != null) {
                offlineMusicCodes.clear();
            }
            if (cacheMusicCodes != null) {
                cacheMusicCodes.clear();
            }

            // 等待1秒
            try {
                // This blocks the timer thread itself, so the timer's next run cannot start until
                // this one returns. Nothing here reads the results of the queries started above.
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                Logger2.logError("SubscriptionLogic", e.getMessage());
            }

            // Login is checked again after the pause, so a logout during that second skips the
            // download pruning.
            if (accountLogic.isLoggedIn()) {
                dispatch(mMusicLogic);
            }
        }

    }

    /**
     * The reply to this regular query is handled in OrderedPackagesCommand.execute, which on
     * success replaces orderedPackages and the stored regular JSON.
     */
    @Override
    public void loadOrders(TaskRequest task) {
        dispatchTo(task, "queryOrderedPackages");
        Logger2.logDebug("SubscriptionLogic", "queryOrderedPackages,GetOrderedPackagesCommand");
        // start() is how a Command chain is started throughout this class, and ignoreLogin lets
        // the query run without the login prompt.
        new OrderedPackagesCommand(task, false).ignoreLogin().start();
    }

    /**
     * Runs the same query as loadOrders with the radio flag, so results go to orderedRadioPackages
     * and the stored radio JSON; no dispatchTo call is made here.
     */
    public void queryOrderedRadioPackages(TaskRequest task) {
        Logger2.logDebug("SubscriptionLogic", "queryOrderedRadioPkgs,GetOrderedPackagesCommand");
        new OrderedPackagesCommand(task, true).ignoreLogin().start();
    }

    /**
     * Runs the updateOrder query for regular packages with no serviceId, so its filtered list
     * replaces cachedPackages; no unsubscribe request is sent here.
     */
    @Override
    public void unsubscribe(TaskRequest task) {
        dispatchTo(task, "queryAvailablePackages");
        updateOrder(task, null, false);
    }

    /**
     * Radio variant of the same filtered query, which refreshes cachedRadioPackages.
     */
    @Override
    public void syncOrders(TaskRequest task) {
        updateOrder(task, null, true);
    }

    /**
     * Queries the user's packages (expired status 0, style 1, system packages included, cache
     * strategy 1, own flag 2) and returns them without null and contract entries. For example, a
     * reply of [A, null, contract C, B] returns [[A, B]]. Only a query without serviceId updates
     * the cached lists, so a single-service lookup never overwrites the full cache.
     */
    @Override
    public void updateOrder(final TaskRequest task, final String serviceId, final boolean radio) {
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                GetServiceUserInfoReq req = new GetServiceUserInfoReq(task, new SDKCallbackBridge(task) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        Vector userServiceList = ((GetServiceUserInfoRsp) request.getResponse()).getUserServiceList();
                        // An empty reply returns before recordCurrencyInfo and leaves the cached
                        // lists as they were.
                        if ((userServiceList == null) || userServiceList.isEmpty())
                            return new Object[0];
                        recordCurrencyInfo(userServiceList);

                        ArrayList validPackages = new ArrayList();
                        for (Iterator iterator = userServiceList.iterator(); iterator.hasNext();) {
                            UserOrderServiceInfo item = (UserOrderServiceInfo) iterator.next();
                            if ((item == null) || AppTool.isContractPackage(item))
                                continue;
                            validPackages.add(item);
                        }
                        if (StringUtils.isEmpty(serviceId)) {
                            cacheValidPackages(validPackages, radio);
                        }
                        return new Object[] { validPackages };
                    }
                });
                req.setExpiredStatus(0);
                req.setPackageStyle(1);
                req.setQuerySysPackage(true);
                req.setCacheStrategy(1);
                req.setOwnFlag(2);
                // serviceId is sent only when it is non-empty, and radio queries add
                // allowLiveRadio "1".
                if (!StringUtils.isEmpty(serviceId))
                    req.setServiceID(serviceId);
                if (radio)
                    req.setAllowLiveRadio("1");
                req.send();
            }
        }.start();
    }

    /**
     * Orders serviceId through the default fast path, with no agreement or promotion id.
     */
    @Override
    public void refreshOrder(TaskRequest task, String serviceId) {
        orderPackage(task, serviceId, null, null);
    }

    /**
     * fastMode true and isContractPkg false select the chain of login, phone-bind-and-order, then
     * refresh in createOrder.
     */
    public void orderPackage(TaskRequest task, String serviceId, String agreementId, String promotionId) {
        orderPackageWithOptions(task, serviceId, agreementId, promotionId, true, false);
    }

    /**
     * The arguments shift position here: agreementId becomes createOrder's checkCode, promotionId
     * its ssoCallbackUrl, fastMode its fastLogin and isContractPkg its requirePassword, while
     * acceptDefRbt is null and radio is false.
     */
    public void orderPackageWithOptions(TaskRequest task, String serviceId, String agreementId, String promotionId, boolean fastMode, boolean isContractPkg) {
        createOrder(task, serviceId, agreementId, promotionId, null, fastMode, isContractPkg, false);
    }

    /**
     * Builds one command chain and starts it. Every chain begins with loginCheckCmd and ends with
     * an OrderedPackagesCommand refresh for the radio flag. The order request is sent by whichever
     * of phoneBindWithOrderServiceCheck, inputPswCheck or orderPackageCmd the flags select. Its
     * callback advances the chain on success, or on one specific result code after the default
     * error handling has run.
     */
    @Override
    public void createOrder(final TaskRequest task, final String serviceId, final String checkCode, final String ssoCallbackUrl,
            final String acceptDefRbt, final boolean fastLogin, final boolean requirePassword, final boolean radio) {
        Logger2.logDebug("SubscriptionLogic", "orderPackage start");

        dispatchTo(task, "orderPackage");
        Logger2.logDebug("SubscriptionLogic", "orderPackage | enableMultiCallback end");
        // Its execute does nothing but log and advance, so this link contributes only the
        // LoginRequiredTask check.
        Command loginCheckCmd = new LoginRequiredTask(task.getCallback()) {
            @Override
            protected void execute(Object... arg0) {
                Logger2.logDebug("SubscriptionLogic", "loginCheckCmd | onExecuteAfterCheck");
                this.runNext();
            }

            @Override
            protected boolean checkLogin() {
                Logger2.logDebug("SubscriptionLogic", "loginCheckCmd | doCheck");
                return super.checkLogin();
            }
        };

        // Used on the fast path without a password; it runs the phone-binding check and sends the
        // order in the same link.
        Command phoneBindWithOrderServiceCheck = new PhoneBindRequiredTask(task.getCallback()) {
            @Override
            protected void execute(Object... arg0) {
                Logger2.logDebug("SubscriptionLogic", "phoneBindWithOrderServiceCheck | onExecuteAfterCheck");
                OrderServiceProductReq orderServiceProductReq = new OrderServiceProductReq(task, new DefaultSDKCallbackBridge(task,
                        ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        runNext();
                    }

                    @Override
                    protected void postServerError(BaseRequest request) {
                        // The default error handling runs first. runNext afterwards covers only
                        // the one listed result code; for any other error this override does not
                        // call runNext.
                        super.postServerError(request);
                        String code = request.getResponse().getResultCode();
                        if ("26301179".equals(code)) {
                            // ignore error, continue next
                            runNext();
                        }
                    }
                });

                sendOrderRequest(orderServiceProductReq, serviceId, checkCode, ssoCallbackUrl, acceptDefRbt);
            }

            @Override
            protected boolean checkLogin() {
                Logger2.logDebug("SubscriptionLogic", "phoneBindWithOrderServiceCheck | doCheck");
                return super.checkLogin();
            }
        };

        // Used on the fast path with a password; it performs only the phone-binding check, and
        // inputPswCheck sends the order next.
        Command phoneBindCheckCmd = new PhoneBindRequiredTask(task.getCallback()) {
            @Override
            protected void execute(Object... arg0) {
                Logger2.logDebug("SubscriptionLogic", "phoneBindCheck | onExecuteAfterCheck");
                runNext();
            }

            @Override
            protected boolean checkLogin() {
                Logger2.logDebug("SubscriptionLogic", "phoneBindCheck | doCheck");
                return super.checkLogin();
            }
        };

        // Sends the order after the InputPswCommand check; it is the final order link whenever
        // requirePassword is true.
        Command inputPswCheck = new InputPswCommand(task.getCallback()) {

            @Override
            protected boolean checkLogin() {
                Logger2.logDebug("SubscriptionLogic", "phoneBindCheck | inputPswCheck");
                return super.checkLogin();
            }

            @Override
            protected void execute(Object... arg0) {
                Logger2.logDebug("SubscriptionLogic", "phoneBindCheck | onExecuteAfterCheck");
                OrderServiceProductReq orderServiceProductReq = new OrderServiceProductReq(task, new DefaultSDKCallbackBridge(task,
                        ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        runNext();
                    }

                    @Override
                    protected void postServerError(BaseRequest request) {
                        super.postServerError(request);
                        String code = request.getResponse().getResultCode();
                        if ("26301179".equals(code)) {
                            // ignore error, continue next
                            runNext();
                        }
                    }
                });
                sendOrderRequest(orderServiceProductReq, serviceId, checkCode, ssoCallbackUrl, acceptDefRbt);
            }

        };

        // Used on the slow path without a password; it is a plain Command with no check of its own
        // and relies on loginCheckCmd before it.
        Command orderPackageCmd = new Command() {
            @Override
            protected void doExecute(Object... args) {
                OrderServiceProductReq orderServiceProductReq = new OrderServiceProductReq(task, new DefaultSDKCallbackBridge(task,
                        ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected void postServerSuccess() {
                        runNext();
                    }

                    @Override
                    protected void postServerError(BaseRequest request) {
                        super.postServerError(request);
                        String code = request.getResponse().getResultCode();
                        if ("26301179".equals(code)) {
                            // ignore error, continue next
                            runNext();
                        }
                    }
                });

                sendOrderRequest(orderServiceProductReq, serviceId, checkCode, ssoCallbackUrl, acceptDefRbt);
            }
        };

        // Appended last so that the package list is re-queried once the order link advances the
        // chain.
        Command getOrderedPackagesCmd = new OrderedPackagesCommand(task, radio).ignoreLogin();

        // fastLogin without a password gives login, then phone-bind with order. fastLogin with a
        // password gives login, phone-bind, then password with order. Otherwise the chain is login
        // then order, or login then password with order when a password is required. Example:
        // orderPackage passes fastLogin true and requirePassword false, so the chain is
        // loginCheckCmd, phoneBindWithOrderServiceCheck, getOrderedPackagesCmd.
        Command builder = (fastLogin) ? ((!requirePassword) ? loginCheckCmd
                .append(phoneBindWithOrderServiceCheck) : loginCheckCmd.append(phoneBindCheckCmd).append(inputPswCheck))
                : ((!requirePassword) ? loginCheckCmd.append(orderPackageCmd) : loginCheckCmd.append(inputPswCheck));

        builder.append(getOrderedPackagesCmd).start();
    }

    /**
     * Fills in and sends an order request. The static pendingCheckCode is consumed whenever it is
     * set, even when an explicit checkCode wins. With pending "X" and checkCode "Y" the request
     * carries "Y" and pending becomes null; with checkCode null it carries "X".
     */
    private void sendOrderRequest(OrderServiceProductReq orderServiceProductReq, String serviceId, String checkCode, String ssoCallbackUrl,
            String acceptDefRbt) {

        orderServiceProductReq.setServiceID(serviceId);
        String code = null;
        if (pendingCheckCode != null) {
            code = pendingCheckCode;
            pendingCheckCode = null;
        }
        orderServiceProductReq.setCheckCode(checkCode != null ? checkCode : code);
        orderServiceProductReq.setSsoCallbackURL(ssoCallbackUrl);
        orderServiceProductReq.setAcceptDefRBT(acceptDefRbt);
        // The session token and id are copied into the click-subscription and show-confirm time
        // fields only when non-empty; the confirm time is stamped at send.
        if (!StringUtils.isEmpty(AppTool.getSessionToken())) {
            orderServiceProductReq.setClickSubTime(AppTool.getSessionToken());
        }

        if (!StringUtils.isEmpty(AppTool.getSessionId())) {
            orderServiceProductReq.setShowConfirmTime(AppTool.getSessionId());
        }
        orderServiceProductReq.setClickConfirmTime(ClockUtil.getTimestamp());
        orderServiceProductReq.send();
    }

    /**
     * Queries card payment info of queryType and passes on only the first entry, or no values when
     * the list is null or empty. Success advances any appended command.
     */
    @Override
    public void removeOrder(final TaskRequest task, final String queryType) {
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                QueryCardPaymentInfoReq req = new QueryCardPaymentInfoReq(task, new SDKCallbackBridge(task,
                        ResponseResult.CommandType.ForQueryCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        Vector cardPaymentInfos = ((QueryCardPaymentInfoRsp) request.getResponse()).getCardPaymentInfos();
                        return ((cardPaymentInfos != null) && (!cardPaymentInfos.isEmpty())) ? new Object[] { cardPaymentInfos.get(0) }
                                : new Object[0];
                    }

                    @Override
                    protected void postServerSuccess() {
                        runNext(); // Run Next Command
                    }

                });
                req.setQueryType(queryType);
                req.send();
            }
        }.start();
    }

    /**
     * Sends a user-operate-authorize request with the given type and code; the adjust override
     * only defers to DefaultSDKCallbackBridge.
     */
    @Override
    public void cancelOrder(final TaskRequest task, final String operateType, final String operateCode) {
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                UserOperateAuthorizeReq userOperateAuthorizeReq = new UserOperateAuthorizeReq(task, new DefaultSDKCallbackBridge(task,
                        ResponseResult.CommandType.ForUpdateCommand) {
                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        return super.adjust(request, result);
                    }
                });
                userOperateAuthorizeReq.setOperateCode(operateCode);
                userOperateAuthorizeReq.setOperateType(operateType);
                userOperateAuthorizeReq.send();
            }

        }.start();
    }

    /**
     * Sends an unsubscribe request for serviceId alone, with no package order id as
     * DisorderPackageCommand sets. It records the analytics event on success, and on server
     * success runs an OrderedPackagesCommand so that the matching list is refreshed.
     */
    public void unsubscribePackage(final TaskRequest task, final String serviceId, final boolean radio) {
        new Command() {
            @Override
            protected void doExecute(Object... args) {
                DisorderServiceProductReq disorderServiceProductReq = new DisorderServiceProductReq(task, new DefaultSDKCallbackBridge(task, ResponseResult.CommandType.ForUpdateCommand) {

                    @Override
                    protected Object[] adjust(BaseRequest request, ResponseResult result) {
                        if (result.success) {
                            GaTool.submitEventWithLabel("unsubscribepackage", task.getTag(), "");
                        }
                        return super.adjust(request, result);
                    }

                    @Override
                    protected void postServerSuccess() {
                        runNext();
                    }
                });
                disorderServiceProductReq.setServiceID(serviceId);
                disorderServiceProductReq.send();
            }

        }.append(new OrderedPackagesCommand(task, radio).ignoreLogin()).start();
    }

    /**
     * Returns a copy of orderedPackages, so changes to the returned list do not affect it. When
     * the in-memory list is empty, this returns null while online; offline it first reloads the
     * stored regular JSON. For example, offline with two stored packages, the list gains both, and
     * later calls, online or not, return them until a query replaces them.
     */
    @Override
    public List<UserOrderServiceInfo> getOrders() {
        if ((ToolConstants.CarrierType.MTN == ConfigManager.getInstance().getCarrierType() && orderedPackages == null)
                || orderedPackages.size() <= 0) {
            if (NetworkUtils.isOnline((Context) GlobalConfig.getInstance().getContext())) {
                Logger2.logDebug("SubscriptionLogic", "getOrderedPackages,NetworkUtil.isOnline");
                return null;
            }
            else {// 无网络时直接读取本地存储的有效套餐
                orderedPackages = new ArrayList<UserOrderServiceInfo>();
                List<UserOrderServiceInfo> dbOrderedPackage = getValidPackagesFromDb(false);
                Logger2.logDebug("SubscriptionLogic", "getOrderedPackages,dbOrderedPackage" + dbOrderedPackage);
                if (dbOrderedPackage != null) {
                    orderedPackages.addAll(dbOrderedPackage);
                    Logger2.logDebug("SubscriptionLogic", "getOrderedPackages,dbOrderedPackage,mOrderedPackageList" + orderedPackages);
                }
            }
        }
        List<UserOrderServiceInfo> retList = new ArrayList<UserOrderServiceInfo>();
        retList.addAll(orderedPackages);
        return retList;
    }

    /**
     * Unlike getOrders, this reloads the stored radio packages whenever the list is empty, without
     * a network check, and it never returns null.
     */
    public List<UserOrderServiceInfo> getOrderedRadioPackages() {
        if (orderedRadioPackages == null || orderedRadioPackages.size() <= 0) {
            orderedRadioPackages = new ArrayList<UserOrderServiceInfo>();
            List<UserOrderServiceInfo> dbOrderedPackage = getValidPackagesFromDb(true);
            Logger2.logDebug("SubscriptionLogic", "getOrderedRadioPkgs,dbOrderedPackage" + dbOrderedPackage);
            if (dbOrderedPackage != null) {
                orderedRadioPackages.addAll(dbOrderedPackage);
                Logger2.logDebug("SubscriptionLogic", "getOrderedRadioPkgs,dbOrderedPackage,mOrderedPackageList" + orderedRadioPackages);
            }
        }
        List<UserOrderServiceInfo> retList = new ArrayList<UserOrderServiceInfo>();
        retList.addAll(orderedRadioPackages);
        return retList;
    }

    /**
     * True if memory holds any package, or else if the stored regular JSON has any entry; validity
     * is not checked here.
     */
    @Override
    public boolean hasOrder() {
        Logger2.logDebug("SubscriptionLogic", "isOrderPackage, services " + orderedPackages);
        if (orderedPackages != null && !orderedPackages.isEmpty()) {
            return true;
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        return (validpkgs!=null && !validpkgs.isEmpty());
    }

    /**
     * getOrdersByFlag keeps valid packages that are not order-again, and getOrderInfo finds a
     * valid order-again one. Together this is true when orderedPackages holds any valid package;
     * stored data is not consulted.
     */
    @Override
    public boolean isPaused() {
        List<UserOrderServiceInfo> validPkgs = getOrdersByFlag(false);
        Logger2.logDebug("SubscriptionLogic", "isOrderPackage, services " + validPkgs);
        if (validPkgs != null && !validPkgs.isEmpty()) {
            return true;
        }
        Logger2.logDebug("SubscriptionLogic", "isOrderPackage, getValidFreePackage " + getOrderInfo(false));
        return getOrderInfo(false) != null;
    }

    /**
     * Applies the same test as isPaused to orderedRadioPackages.
     */
    @Override
    public boolean needsCheck() {
        List<UserOrderServiceInfo> validPkgs = getOrdersByFlag(true);
        Logger2.logDebug("SubscriptionLogic", "isOrderPackage, services " + validPkgs);
        if (validPkgs != null && !validPkgs.isEmpty()) {
            return true;
        }
        Logger2.logDebug("SubscriptionLogic", "isOrderPackage, getValidFreePackage " + getOrderInfo(true));
        return getOrderInfo(true) != null;
    }

    /**
     * True when any package in memory, and then in the stored regular JSON, is offline-playable.
     * Storage is checked even when memory is non-empty but has no match.
     */
    @Override
    public boolean isMusicPlan() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isOfflinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }
        List<UserOrderServiceInfo> validPkgs = getValidPackagesFromDb(false);
        if (validPkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validPkgs) {
                if (isOfflinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A package is offline-playable when its style is 1, allowOfflineStream is 1 and
     * isPackageValid passes, which depends on the network state.
     */
    private boolean isOfflinePlayable(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo == null || serviceInfo.getMusicServiceInfo() == null) {
            return false;
        }
        return (1 == StringUtils.parseIntOrZero(serviceInfo.getMusicServiceInfo().getPackageStyle()))
                && (1 == StringUtils.parseIntOrZero(serviceInfo.getMusicServiceInfo().getAllowOfflineStream())) && isPackageValid(serviceInfo);
    }

    /**
     * Works like isMusicPlan but tests online streaming through isOnlinePlayable.
     */
    @Override
    public boolean isRadioPlan() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isOnlinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }

        List<UserOrderServiceInfo> validPkgs = getValidPackagesFromDb(false);
        if (validPkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validPkgs) {
                if (isOnlinePlayable(serviceInfo))
                    return true;
            }
        }

        return false;
    }

    private boolean isOnlinePlayable(UserOrderServiceInfo serviceInfo) {

        if (serviceInfo == null) {
            return false;
        }

        MusicServiceInfo musicServiceInfo = serviceInfo.getMusicServiceInfo();
        if (musicServiceInfo == null) {
            return false;
        }
        return (1 == StringUtils.parseIntOrZero(musicServiceInfo.getPackageStyle()))
                && (1 == musicServiceInfo.getOnlineStreaming()) && isPackageValid(serviceInfo);
    }

    /**
     * AppStartup restarts the refresh timer. LoginSuccess and BindSuccess load orders unless the
     * stored flag reads true, then reset the flag to false so only one login is skipped, and they
     * load radio packages when live radio is supported. LogoutFinish clears the regular and style
     * two and four lists but leaves the radio list and stored JSON.
     */
    @Override
    public void onEvent(EventDispatcher.ScheduleEvent event) {
        if (event == EventDispatcher.ScheduleEvent.AppStartup) {
            scheduleAutoRefresh();
        }
        else if (event == EventDispatcher.ScheduleEvent.LoginSuccess) {
            Logger2.logDebug("SubscriptionLogic", "onEventTriggered,TriggerEventType.LoginSuccess");
            String value = GlobalDataStore.getInstance().getStoredString("orderunloginunshowdialog");
            if (StringUtils.isEmpty(value) || !Boolean.parseBoolean(value)) {
                loadOrders(new TaskRequest(null, null));
            }
            GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
            if (AppTool.isSupportLiveRadio()) {
                queryOrderedRadioPackages(new TaskRequest(null, null));
            }
        }
        else if (event == EventDispatcher.ScheduleEvent.BindSuccess) {
            String value = GlobalDataStore.getInstance().getStoredString("orderunloginunshowdialog");
            if (StringUtils.isEmpty(value) || !Boolean.parseBoolean(value)) {
                loadOrders(new TaskRequest(null, null));
            }
            GlobalDataStore.getInstance().saveString("orderunloginunshowdialog", String.valueOf(false));
            if (AppTool.isSupportLiveRadio()) {
                queryOrderedRadioPackages(new TaskRequest(null, null));
            }
        }
        else if ((event == EventDispatcher.ScheduleEvent.LogoutFinish)) {
            orderedPackages.clear();
            packagesTypeTwo.clear();
            packagesTypeFour.clear();
        }
    }

    /**
     * The interval is the configured minutes times 60000 ms, computed as a long. A setting of 15
     * gives 900000 ms, and 0 or less falls back to 30 minutes (1800000 ms). The first run starts
     * immediately.
     */
    private void scheduleAutoRefresh() {
        // Cancelling the old timer keeps repeated startups from stacking refresh jobs.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        long autoRefreshInterval = ConfigManager.getInstance().getInt("auto_refresh_interval", 0) * 60000L;
        if (autoRefreshInterval <= 0) {
            autoRefreshInterval = 30 * 60 * 1000;
        }
        refreshTimer.schedule(new AutoRefreshTask(), 0, autoRefreshInterval);
    }

    /**
     * Replaces the regular or radio list with a non-empty reply; orderInfoList must hold at least
     * one entry, because get(0) is read whenever it is non-null. sdpSynced follows the first
     * entry. For regular packages, a first entry with state "1" returns early and leaves
     * orderedPackages empty: [A, B] where A has state "1" gives an empty list and sdpSynced true,
     * while any other state for A stores both.
     */
    private void addOrderedPackages(List<UserOrderServiceInfo> orderInfoList, boolean isRadioPkg) {
        Logger2.logDebug("SubscriptionLogic", "addOrderedPackages | isRadioPkg = " + isRadioPkg);
        if (isRadioPkg) {
            orderedRadioPackages.clear();
        }
        else {
            orderedPackages.clear();
        }
        if (orderInfoList != null) {
            UserOrderServiceInfo serviceInfo = orderInfoList.get(0);
            if(isRadioPkg){
                if ("1".equals(serviceInfo.getSdpSyncState())) {
                    sdpSynced = true;
                }else {
                    sdpSynced = false;
                }
                orderedRadioPackages.addAll(orderInfoList);
            }else{
                if ("1".equals(serviceInfo.getSdpSyncState())) {
                    sdpSynced = true;
                    return;
                }else {
                    sdpSynced = false;
                }

                orderedPackages.addAll(orderInfoList);
            }


        }
    }

    /**
     * Clears the chosen cache and then refills it; a null list leaves it empty.
     */
    private void cacheValidPackages(List<UserOrderServiceInfo> orderInfoList, boolean isRadioPkg) {
        if (isRadioPkg) {
            cachedRadioPackages.clear();
            if (orderInfoList != null) {
                cachedRadioPackages.addAll(orderInfoList);
            }
        }
        else {
            cachedPackages.clear();
            if (orderInfoList != null) {
                cachedPackages.addAll(orderInfoList);
            }
        }
    }

    /**
     * Offline fallback after a failed query. It reads the stored packages for the flag and keeps
     * those whose end time has not passed on the device clock. After removeFromCache it saves the
     * survivors as JSON under "current_valid_package", but only when at least one survives and
     * serialising succeeds. Entries whose packJson throws are dropped.
     */
    private void updateLocalValidPackageByLocalTime(boolean isRadioPkg) {
        Logger2.logDebug("SubscriptionLogic", "updateLocalValidPackageByLocalTime");
        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(isRadioPkg);
        if (validpkgs != null && validpkgs.size() > 0) {
            List<JsonObject> jsonObjectList = new ArrayList<JsonObject>();
            for (UserOrderServiceInfo info : validpkgs) {
                if (!isEndTimePassed(info)) {
                    try {
                        jsonObjectList.add(info.packJson());
                    }
                    catch (JsonException e) {
                        Logger2.logError("SubscriptionLogic", "updateLocalValidPackageByLocalTime, exception:" + e.getMessage());
                    }
                }
            }
            UserDataStore.getInstance().removeFromCache("current_valid_package");
            if (!jsonObjectList.isEmpty()) {
                JsonArray jsonArray = JsonUtil.jsonArrayFromList(jsonObjectList);
                if (jsonArray == null) {
                    return;
                }
                UserDataStore.getInstance().saveString("current_valid_package", jsonArray.toString());
            }
        }
    }

    /**
     * A null order counts as not expired. The end time is normalised to yyyyMMddHHmmss before
     * ClockUtil compares it with now.
     */
    private boolean isEndTimePassed(UserOrderServiceInfo orderInfo) {
        Logger2.logDebug("SubscriptionLogic", "checkOrderEndTimeByLocalTime");
        if (orderInfo == null) {
            return false;
        }
        String endTime = orderInfo.getEndTime();
        endTime = ClockUtil.formatTime(endTime, "yyyyMMddHHmmss");
        boolean result = ClockUtil.isTimePassed(endTime, "yyyyMMddHHmmss");
        Logger2.logDebug("SubscriptionLogic", "isEndTimePassed:" + result);
        return result;
    }

    /**
     * Gathers music codes from the download queues and asks the music logic about them; tasks
     * whose music is not returned are removed and cancelled by download type.
     */
    private void dispatch(MusicEnums mMusicLogic) {
        // 歌曲缓存
        DownloadTaskService mDownloadLogic = (DownloadTaskService)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

        // The first pair of lists (unfinished cache tasks, and finished tasks queried with a null
        // url type) feeds the cache check. The second pair (finished and unfinished offline tasks)
        // feeds the offline check, whatever the local names suggest.
        List<DownloadTask> mOfflineCompletedTasks = mDownloadLogic.queryUnfinishedCacheTasks();
        List<DownloadTask> mOfflineDownloadingTasks = mDownloadLogic.queryFinishedTasks((DownloadTask.UrlType)null);
        List<DownloadTask> mCacheMusicPending = mDownloadLogic.queryFinishedOfflineTasks();
        List<DownloadTask> mOfflineMusicPending = mDownloadLogic.queryUnfinishedOfflineTasks();

        collectCacheMusic(mOfflineCompletedTasks, mOfflineDownloadingTasks, mMusicLogic, mDownloadLogic);

        collectOfflineMusic(mCacheMusicPending, mOfflineMusicPending, mMusicLogic, mDownloadLogic);
    }

    /**
     * Appends each task's music code and id to the shared collections, then asks the music logic
     * which codes it still returns. Nothing is queried when no codes were collected.
     */
    private void collectOfflineMusic(List<DownloadTask> mCacheMusicPending, List<DownloadTask> mOfflineMusicPending, MusicEnums mMusicLogic, final DownloadTaskService mDownloadLogic) {

        if (mCacheMusicPending != null && !mCacheMusicPending.isEmpty()) {
            for (DownloadTask task : mCacheMusicPending) {
                offlineMusicCodes.addElement(task.getMusic().getMusicCode());
                offlineTaskIds.put(task.getMusic().getMusicCode(), task.getTaskId());
            }
        }
        if (mOfflineMusicPending != null && !mOfflineMusicPending.isEmpty()) {
            for (DownloadTask task : mOfflineMusicPending) {
                offlineMusicCodes.addElement(task.getMusic().getMusicCode());
                offlineTaskIds.put(task.getMusic().getMusicCode(), task.getTaskId());
            }
        }
        if ((offlineMusicCodes == null) || offlineMusicCodes.isEmpty()) {

            Logger2.logDebug("SubscriptionLogic", "batchOfflineMusicInfo, the musicCodes is null");

            return;
        }
        Logger2.logDebug("SubscriptionLogic", "batchOfflineMusicInfo, offline music Code = " + offlineMusicCodes);

        mMusicLogic.batchQueryMusicInfo(new TaskRequest("SubscriptionLogic"

        , new ResultCallback() {
            @Override
            public void onResult(CommandResult cr, Object... resultParams) {
                ResponseResult result = (ResponseResult) cr;
                // On failure no task is touched. On success the first result value replaces
                // offlineMusicContents. A success with no values leaves that list empty, so every
                // collected offline task is then removed.
                if (!result.success) {
                    return;
                }

                if (offlineMusicContents != null) {
                    offlineMusicContents.clear();
                }
                if (resultParams != null && resultParams.length > 0)
                    offlineMusicContents.addAll((List) resultParams[0]);

                removeUnmatchedOfflineTasks(mDownloadLogic);

            }

            @Override
            public void onPause(PauseReason pr, String tag, Object... params) {

            }

            @Override
            public void onCancel(PauseReason pr) {
            }

        }), offlineMusicCodes);
    }

    /**
     * For each collected code, scans the returned music for the same code. Unmatched codes have
     * their task removed and then cancelled as OfflineStreaming, using the mapped id. Codes [a, b,
     * c] with returned music [a, c] remove only b's task, and an empty return removes all three.
     */
    private void removeUnmatchedOfflineTasks(final DownloadTaskService mDownloadLogic) {
        if (offlineMusicContents != null && !offlineMusicContents.isEmpty()) {

            for (int i = 0; i < offlineMusicCodes.size(); i++) {
                boolean isInclude = false;
                for (MusicContent music : offlineMusicContents) {
                    Logger2.logDebug("SubscriptionLogic", "batchOfflineMusicInfo, musicCodes.get(" + i + ") = " + offlineMusicCodes.get(i));
                    isInclude = offlineMusicCodes.get(i).equals(music.getMusicCode());
                    if (isInclude)
                        break;
                }
                if (!isInclude) {
                    mDownloadLogic.removeTaskById(DownloadTask.DownloadType.OfflineStreaming, offlineTaskIds.get(offlineMusicCodes.get(i)));
                    mDownloadLogic.cancelTask(DownloadTask.DownloadType.OfflineStreaming, offlineTaskIds.get(offlineMusicCodes.get(i)));
                }
            }
        }
        else if (offlineMusicContents != null && offlineMusicContents.isEmpty()) {
            for (int i = 0; i < offlineMusicCodes.size(); i++) {
                mDownloadLogic.removeTaskById(DownloadTask.DownloadType.OfflineStreaming, offlineTaskIds.get(offlineMusicCodes.get(i)));
                mDownloadLogic.cancelTask(DownloadTask.DownloadType.OfflineStreaming, offlineTaskIds.get(offlineMusicCodes.get(i)));
            }
        }
    }

    /**
     * Cache counterpart of collectOfflineMusic; entries of the second list with a null task or
     * null music are skipped.
     */
    private void collectCacheMusic(List<DownloadTask> mOfflineCompletedTasks, List<DownloadTask> mOfflineDownloadingTasks, MusicEnums mMusicLogic, final DownloadTaskService mDownloadLogic) {

        if (mOfflineCompletedTasks != null && !mOfflineCompletedTasks.isEmpty()) {
            for (DownloadTask task : mOfflineCompletedTasks) {
                cacheMusicCodes.addElement(task.getMusic().getMusicCode());
                cacheTaskIds.put(task.getMusic().getMusicCode(), task.getTaskId());
            }
        }
        if (mOfflineDownloadingTasks != null && !mOfflineDownloadingTasks.isEmpty()) {
            for (DownloadTask task : mOfflineDownloadingTasks) {
                if (task != null && task.getMusic() != null) {
                    cacheMusicCodes.addElement(task.getMusic().getMusicCode());
                    cacheTaskIds.put(task.getMusic().getMusicCode(), task.getTaskId());
                }
            }
        }
        if ((cacheMusicCodes == null) || cacheMusicCodes.isEmpty()) {
            Logger2.logDebug("SubscriptionLogic", "batchCacheMusicInfo, the cacheCodes = null");
            return;
        }

        Logger2.logDebug("SubscriptionLogic", "batchOfflineMusicInfo, cache musicCodes = " + cacheMusicCodes);

        mMusicLogic.batchQueryMusicInfo(new TaskRequest("SubscriptionLogic"

        , new ResultCallback() {
            @Override
            public void onResult(CommandResult cr, Object... resultParams) {
                ResponseResult result = (ResponseResult) cr;
                // Follows the same success rules as the offline callback: an empty successful
                // reply removes every collected cache task.
                if (!result.success) {
                    return;
                }

                if (cacheMusicContents != null) {
                    cacheMusicContents.clear();
                }
                if (resultParams != null && resultParams.length > 0)
                    cacheMusicContents.addAll((List) resultParams[0]);

                removeUnmatchedCacheTasks(mDownloadLogic);

            }

            @Override
            public void onPause(PauseReason pr, String tag, Object... params) {

            }

            @Override
            public void onCancel(PauseReason pr) {
            }

        }), cacheMusicCodes);
    }

    /**
     * Uses the same matching as removeUnmatchedOfflineTasks, but removes and cancels as
     * MusicCache.
     */
    private void removeUnmatchedCacheTasks(final DownloadTaskService mDownloadLogic) {
        if (cacheMusicContents != null && !cacheMusicContents.isEmpty()) {

            for (int i = 0; i < cacheMusicCodes.size(); i++) {
                boolean isInclude = false;
                for (MusicContent music : cacheMusicContents) {
                    isInclude = cacheMusicCodes.get(i).equals(music.getMusicCode());
                    if (isInclude)
                        break;
                }
                if (!isInclude) {
                    mDownloadLogic.removeTaskById(DownloadTask.DownloadType.MusicCache, cacheTaskIds.get(cacheMusicCodes.get(i)));
                    mDownloadLogic.cancelTask(DownloadTask.DownloadType.MusicCache, cacheTaskIds.get(cacheMusicCodes.get(i)));
                }
            }
        }
        else if (cacheMusicContents != null && cacheMusicContents.isEmpty()) {
            for (int i = 0; i < cacheMusicCodes.size(); i++) {
                mDownloadLogic.removeTaskById(DownloadTask.DownloadType.MusicCache, cacheTaskIds.get(cacheMusicCodes.get(i)));
                mDownloadLogic.cancelTask(DownloadTask.DownloadType.MusicCache, cacheTaskIds.get(cacheMusicCodes.get(i)));
            }
        }
    }

    /**
     * Returns null when the chosen in-memory list is empty. Otherwise it returns a new list,
     * possibly empty, of entries that are not order-again and pass isPackageValid. Null means
     * nothing is loaded; an empty list means nothing qualified.
     */
    @Override
    public List<UserOrderServiceInfo> getOrdersByFlag(boolean isRadioPkg) {
        List<UserOrderServiceInfo> retList = new ArrayList<UserOrderServiceInfo>();
        if (isRadioPkg) {
            Logger2.logDebug("SubscriptionLogic", "getPaymentValidPackages,mOrderedRadioPkgList: " + orderedRadioPackages);
            if (orderedRadioPackages != null && orderedRadioPackages.size() > 0) {
                for (int i = 0; i < orderedRadioPackages.size(); i++) {
                    if (!(AppTool.isOrderAgain(orderedRadioPackages.get(i))) && isPackageValid(orderedRadioPackages.get(i))) {
                        retList.add(orderedRadioPackages.get(i));
                    }
                }
            }
            else {
                return null;
            }
        }
        else {
            Logger2.logDebug("SubscriptionLogic", "getPaymentValidPackages,mOrderedPackageList: " + orderedPackages);
            if (orderedPackages != null && orderedPackages.size() > 0) {
                for (int i = 0; i < orderedPackages.size(); i++) {
                    if (!(AppTool.isOrderAgain(orderedPackages.get(i))) && isPackageValid(orderedPackages.get(i))) {
                        retList.add(orderedPackages.get(i));
                    }
                }
            }
            else {
                return null;
            }
        }
        return retList;
    }

    /**
     * Returns the first order-again entry that passes isPackageValid, or null when the list is
     * empty or no entry qualifies. This is the complement of getOrdersByFlag's filter.
     */
    @Override
    public UserOrderServiceInfo getOrderInfo(boolean getRadioPkg) {
        if (getRadioPkg) {
            if (orderedRadioPackages != null && orderedRadioPackages.size() > 0) {
                for (UserOrderServiceInfo orderservice : orderedRadioPackages) {
                    if (AppTool.isOrderAgain(orderservice) && isPackageValid(orderservice)) {
                        return orderservice;
                    }
                }
            }
            else {
                return null;
            }
        }
        else {
            if (orderedPackages != null && orderedPackages.size() > 0) {
                for (UserOrderServiceInfo orderservice : orderedPackages) {
                    if (AppTool.isOrderAgain(orderservice) && isPackageValid(orderservice)) {
                        return orderservice;
                    }
                }
            }
            else {
                return null;
            }
        }
        return null;
    }

    /**
     * Online, validity is the server's view through isPackageUsable; offline, it is the device
     * clock compared with the end time. Offline, both begin and end must format to non-empty
     * strings even though only the end time is compared, so a missing begin time makes the package
     * invalid.
     */
    public boolean isPackageValid(UserOrderServiceInfo orderService) {
        if (orderService == null) {
            return false;
        }
        if (NetworkUtils.isOnline((Context) GlobalConfig.getInstance().getContext())) {
            return isPackageUsable(orderService);
        }

        Logger2.logDebug("SubscriptionLogic", "isPackageValid | beginTime:" + orderService.getBeginTime() + ", endTime:" + orderService.getEndTime());

        String beginTime = ClockUtil.formatTime(orderService.getBeginTime(), "yyyyMMddHHmmss");
        String endTime = ClockUtil.formatTime(orderService.getEndTime(), "yyyyMMddHHmmss");

        if (StringUtils.isEmpty(beginTime) || StringUtils.isEmpty(endTime)) {
            Logger2.logWarn("SubscriptionLogic", "isPackageValid | time null");
            return false;
        }

        Logger2.logDebug("SubscriptionLogic", "isPackageValid | after convert beginTime:" + beginTime + ", endTime:" + endTime);

        return !ClockUtil.isTimePassed(endTime, "yyyyMMddHHmmss");
    }

    /**
     * A package is usable when its expired status is "0" or AppTool.isServiceExpired accepts the
     * entry.
     */
    public boolean isPackageUsable(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return false;
        }

        return ObjectUtils.isEqual(serviceInfo.getExpiredStatus(), "0") || AppTool.isServiceExpired(serviceInfo);
    }

    /**
     * Parses the stored JSON list for the flag. Nothing stored, or an unparsable list, gives null.
     * A JsonException mid-list stops parsing and returns the entries parsed before it, so three
     * entries with a bad second one yield one.
     */
    private List<UserOrderServiceInfo> getValidPackagesFromDb(boolean isRadioPkg) {
        String orderBody = "";
        if (isRadioPkg) {
            orderBody = UserDataStore.getInstance().getStoredString("current_valid_radio_package");
        }
        else {
            orderBody = UserDataStore.getInstance().getStoredString("current_valid_package");
        }
        Logger2.logDebug("SubscriptionLogic", "valid package in db:" + orderBody);
        if (TextUtils.isEmpty(orderBody)) {
            return null;
        }
        List<JsonObject> jsonObjectList = JsonUtil.strToJsonList(orderBody);

        if (jsonObjectList == null) {
            return null;
        }
        List<UserOrderServiceInfo> orderInfoList = new ArrayList<UserOrderServiceInfo>();
        try {
            for (JsonObject json : jsonObjectList) {
                UserOrderServiceInfo info = new UserOrderServiceInfo();
                info.parseJson(json);
                orderInfoList.add(info);
            }
        }
        catch (JsonException e) {
            Logger2.logError("SubscriptionLogic", "getValidPakckageInDB(), exception:" + e.getMessage());
        }
        return orderInfoList;
    }

    /**
     * Checks only the in-memory regular list, for any entry that AppTool reports as expired or
     * active.
     */
    private boolean hasSalesPackage() {
        if ((orderedPackages != null) && (orderedPackages.size() > 0)) {
            for (UserOrderServiceInfo orderService : orderedPackages) {
                if (AppTool.isServiceExpired(orderService) || AppTool.isServiceActive(orderService)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false when the stored show date equals today in yyyyMMdd form, and otherwise whether
     * a sales package exists. This method never writes that date.
     */
    @Override
    public boolean isAutoRenew() {
        String lastShowDate = GlobalDataStore.getInstance().getStoredString("key_show_sales_pck_date");
        boolean hasSalesPkg = hasSalesPackage();
        if (StringUtils.isEmpty(lastShowDate)) {
            return hasSalesPkg;
        }
        else {
            Date date = new Date();
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
            String curDate = simpledateformat.format(date);
            Logger2.logDebug("SubscriptionLogic", "lastShowDate = " + lastShowDate + ", curDate = " + curDate);
            if ((lastShowDate.equals(curDate))) {
                return false;
            }
            else {
                return hasSalesPkg;
            }
        }
    }

    /**
     * Returns false when there is no phone number, and false (clearing the reminder stamp) when
     * any order exists. Without an order it returns true the first time, then again each time the
     * stored stamp is at least 7 days old, restamping on every true. A 3-day-old stamp gives
     * false; a 7-day-old one gives true and a new stamp. A stamp that cannot be parsed gives -1
     * days, so the result stays false until the stamp changes.
     */
    @Override
    public boolean isExpired() {
        String token = ((AccountService) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic)).getPhoneNumber();
        if (StringUtils.isEmpty(token)){
            // 用户未登录返回false
            return false;
        }

        if (hasOrder()) {
            Logger2.logDebug("SubscriptionLogic", "no dialog show, isOrderPackage = true");
            GlobalDataStore.getInstance().deleteKey("nosubscribetipstime");
        }
        else {
            Logger2.logDebug("SubscriptionLogic", "no dialog show, isOrderPackage = false");
            String lastTime = GlobalDataStore.getInstance().getStoredString("nosubscribetipstime");
            Logger2.logDebug("SubscriptionLogic", "isShowNoPkgDialog | lastTime = " + lastTime);
            if (StringUtils.isEmpty(lastTime)) {
                // 通过系统时间获取当前日期并存储
                String curTime = ClockUtil.getCurrentTime();
                GlobalDataStore.getInstance().saveString("nosubscribetipstime", curTime);
                Logger2.logDebug("SubscriptionLogic", "no dialog show," + "StringUtil.isNullOrEmpty(lastTime) " + "return true");
                return true;
            }
            else {
                int overdueDay = getOverdueDay(lastTime);
                if (overdueDay >= 7) {
                    String curTime = ClockUtil.getCurrentTime();
                    GlobalDataStore.getInstance().saveString("nosubscribetipstime", curTime);
                    Logger2.logDebug("SubscriptionLogic", "no dialog show," + "last time more then 7 days, " + "return true");

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the stamp as yyyyMMddHHmmss and counts the days to the normalised current date,
     * returning -1 on a parse failure.
     */
    private int getOverdueDay(String lastTime) {
        Date endDate = null;
        Date curDate = null;
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");
        try {
            endDate = simpledateformat.parse(lastTime);
            Logger2.logDebug("SubscriptionLogic", "getOverdueDay | endDate = " + endDate);
            curDate = ClockUtil.normalizeDate(new Date());
            Logger2.logDebug("SubscriptionLogic", "getOverdueDay | curDate = " + curDate);
            return ClockUtil.daysBetween(endDate, curDate);
        }
        catch (ParseException e) {
            Logger2.logError("SubscriptionLogic", "getExpiringDay has exception:" + e);
            return -1;
        }

    }

    /**
     * True only after the latest OrderedPackagesCommand received a successful reply. Each run sets
     * it false first, and failures leave it false.
     */
    @Override
    public boolean isValid() {
        return packageQueryDone;
    }

    /**
     * Only hosting versions record anything. For each field the first non-empty value in the list
     * wins, and later lists cannot replace it.
     */
    void recordCurrencyInfo(Vector<UserOrderServiceInfo> userServiceList) {
        if (!applicationLogic.isHostingVersion() || userServiceList == null || userServiceList.isEmpty())
            return;
        for (UserOrderServiceInfo info : userServiceList) {
            MusicServiceInfo msi = info.getMusicServiceInfo();
            if (currencyUnit == null && !TextUtils.isEmpty(msi.getCurrencyUnit())) {
                currencyUnit = msi.getCurrencyUnit();
            }
            if (basicMinConversion == null && !TextUtils.isEmpty(msi.getBasicMinConversion())) {
                basicMinConversion = msi.getBasicMinConversion();
            }
        }
    }

    /**
     * Returns the recorded currency unit, which is null until recordCurrencyInfo finds one.
     */
    @Override
    public String getPlanId() {
        return currencyUnit;
    }

    /**
     * Returns the recorded basic-min-conversion value, which is null until one is recorded.
     */
    @Override
    public String getServiceName2() {
        return basicMinConversion;
    }

    /**
     * Reports sdpSynced from the latest non-empty package reply.
     */
    @Override
    public boolean isTrial() {
        return sdpSynced;
    }

    /**
     * Uses getOrders, so while online with an empty list it sees null and returns false. It is
     * true when any order has streamingIntlCPMusic "1".
     */
    @Override
    public boolean isRenewable() {
        List<UserOrderServiceInfo> orderInfos = this.getOrders();
        if (orderInfos != null && !orderInfos.isEmpty()) {
            for (UserOrderServiceInfo info : orderInfos) {
                if ("1".equals(info.getMusicServiceInfo().getStreamingIntlCPMusic())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works like isRenewable but also requires isOfflinePlayable.
     */
    @Override
    public boolean isOrdered() {
        List<UserOrderServiceInfo> orderInfos = this.getOrders();
        if (orderInfos != null && !orderInfos.isEmpty()) {
            for (UserOrderServiceInfo info : orderInfos) {
                if ("1".equals(info.getMusicServiceInfo().getStreamingIntlCPMusic()) && isOfflinePlayable(info)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when any package in memory, and then in storage, is style 1 with online streaming and
     * expired status "1". That status value is the opposite of the "0" that isPackageUsable
     * checks.
     */
    @Override
    public boolean isCancelled() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isActiveOnlineStreaming(serviceInfo))
                    return true;
            }
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        if (validpkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validpkgs) {
                if (isActiveOnlineStreaming(serviceInfo))
                    return true;
            }
        }
        return false;
    }

    /**
     * Applies isCancelled's test, restricted to packages with streamingIntlCPMusic "1".
     */
    @Override
    public boolean isUpgradable() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isStreamingIntlCP(serviceInfo) && isActiveOnlineStreaming(serviceInfo)) {
                    return true;
                }
            }
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        if (validpkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validpkgs) {
                if (isStreamingIntlCP(serviceInfo) && isActiveOnlineStreaming(serviceInfo)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs the same memory-then-storage scan, using isActiveOfflineStreaming.
     */
    @Override
    public boolean isOpened() {

        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isActiveOfflineStreaming(serviceInfo))
                    return true;
            }
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        if (validpkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validpkgs) {
                if (isActiveOfflineStreaming(serviceInfo))
                    return true;
            }
        }
        return false;
    }

    /**
     * Applies isOpened's test, restricted to packages with streamingIntlCPMusic "1".
     */
    @Override
    public boolean isForced() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isStreamingIntlCP(serviceInfo) && isActiveOfflineStreaming(serviceInfo)) {
                    return true;
                }
            }
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        if (validpkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validpkgs) {
                if (isStreamingIntlCP(serviceInfo) && isActiveOfflineStreaming(serviceInfo)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies isRadioPlan's test, restricted to packages with streamingIntlCPMusic "1".
     */
    @Override
    public boolean isSuspended() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isStreamingIntlCP(serviceInfo) && isOnlinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        if (validpkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validpkgs) {
                if (isStreamingIntlCP(serviceInfo) && isOnlinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Applies isMusicPlan's test, restricted to packages with streamingIntlCPMusic "1".
     */
    @Override
    public boolean isEnabled() {
        if (orderedPackages != null) {
            for (UserOrderServiceInfo serviceInfo : orderedPackages) {
                if (isStreamingIntlCP(serviceInfo) && isOfflinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }

        List<UserOrderServiceInfo> validpkgs = getValidPackagesFromDb(false);
        if (validpkgs != null) {
            for (UserOrderServiceInfo serviceInfo : validpkgs) {
                if (isStreamingIntlCP(serviceInfo) && isOfflinePlayable(serviceInfo)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks flags only, with no network or clock check: style 1, online streaming 1, and expired
     * status exactly "1".
     */
    private boolean isActiveOnlineStreaming(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return false;
        }

        MusicServiceInfo musicServiceInfo = serviceInfo.getMusicServiceInfo();
        if (musicServiceInfo == null) {
            return false;
        }

        return (1 == StringUtils.parseIntOrZero(musicServiceInfo.getPackageStyle()))
                && (1 == musicServiceInfo.getOnlineStreaming())
                && String.valueOf(1).equals(serviceInfo.getExpiredStatus());
    }

    /**
     * Works like isActiveOnlineStreaming but compares allowOfflineStream to the exact string "1".
     */
    private boolean isActiveOfflineStreaming(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo == null) {
            return false;
        }

        MusicServiceInfo musicServiceInfo = serviceInfo.getMusicServiceInfo();
        if (musicServiceInfo == null) {
            return false;
        }

        return (1 == StringUtils.parseIntOrZero(musicServiceInfo.getPackageStyle()))
                && String.valueOf(1).equals(musicServiceInfo.getAllowOfflineStream())
                && String.valueOf(1).equals(serviceInfo.getExpiredStatus());
    }

    private boolean isStreamingIntlCP(UserOrderServiceInfo serviceInfo) {
        if (serviceInfo == null || serviceInfo.getMusicServiceInfo() == null) {
            return false;
        }
        return "1".equals(serviceInfo.getMusicServiceInfo().getStreamingIntlCPMusic());
    }

    /**
     * Query of the user's active packages, gated by phone binding. The callback updates the
     * regular or radio list and the stored JSON, and reports the paying-user name to analytics.
     */
    private class OrderedPackagesCommand extends PhoneBindRequiredTask {
        private boolean isRadioPkg = false;
        private TaskRequest queryRequest;

        public OrderedPackagesCommand(TaskRequest request, boolean isRadioPkgFlag) {
            super(request.getCallback());
            queryRequest = request;
            isRadioPkg = isRadioPkgFlag;
        }

        @Override
        protected void execute(Object... arg0) {
            Logger2.logDebug("SubscriptionLogic", "GetOrderedPackagesCommand | onExecuteAfterCheck, isRadioPkg = " + isRadioPkg);

            // Cleared before sending, so isValid reads false while this query is outstanding or
            // after it fails.
            packageQueryDone = false;

            final GetServiceUserInfoReq req = new GetServiceUserInfoReq(queryRequest, new SDKCallbackBridge(queryRequest,
                    ResponseResult.CommandType.ForQueryCommand) {
                @Override
                protected Object[] adjust(BaseRequest request, ResponseResult result) {

                    // A failed reply prunes the stored packages by local clock and reports
                    // "unknown"; the stored keys are not deleted on this path.
                    if (!result.success) {
                        updateLocalValidPackageByLocalTime(isRadioPkg);
                        // GA付费用户统计埋点

                        GaTool.submitUserPackageName("unknown");
                        return new Object[0];
                    }

                    Vector userServiceList = ((GetServiceUserInfoRsp) request.getResponse()).getUserServiceList();
                    recordCurrencyInfo(userServiceList);

                    // 有网络并有返回成功，无论有无数据，都清空当前package
                    if (isRadioPkg) {
                        UserDataStore.getInstance().deleteKey("current_valid_radio_package");
                    }
                    else {
                        UserDataStore.getInstance().deleteKey("current_valid_package");
                    }

                    // Set even for an empty reply, because the query itself succeeded.
                    packageQueryDone = true;

                    // Empty reply: the stored key is already gone, so clearing the list leaves no
                    // package in memory or in storage. "free" is reported for regular queries
                    // only.
                    if ((userServiceList == null) || userServiceList.isEmpty()) {// 无订单时为null
                        if (!isRadioPkg) {
                            orderedPackages.clear();
                            GaTool.submitUserPackageName("free");
                        }
                        else {
                            orderedRadioPackages.clear();
                        }
                        return new Object[0];
                    }

                    ArrayList<UserOrderServiceInfo> orderInfoList = new ArrayList<UserOrderServiceInfo>();
                    orderInfoList.addAll(userServiceList);
                    // addOrderedPackages can leave the regular list empty (sdp sync state "1"). In
                    // that case neither the analytics name nor the JSON is written, and the stored
                    // key stays deleted.
                    addOrderedPackages(orderInfoList, isRadioPkg);
                    List<UserOrderServiceInfo> orderedPackage = null;

                    if (isRadioPkg) {
                        orderedPackage = orderedRadioPackages;
                    }
                    else {
                        orderedPackage = orderedPackages;
                    }

                    if ((orderedPackage != null) && (!orderedPackage.isEmpty())) {
                        // The analytics name comes from the reply's first element, and radio
                        // queries skip it.
                        UserOrderServiceInfo currentOrderInfo = (UserOrderServiceInfo) userServiceList.elementAt(0);
                        if (!isRadioPkg) {
                            GaTool.submitUserPackageName("vip:" + currentOrderInfo.getMusicServiceInfo().getServiceName());
                        }
                        try {
                            List<JsonObject> jsonObjectList = new ArrayList<JsonObject>();
                            for (UserOrderServiceInfo info : orderedPackage) {
                                if (info != null) {
                                    jsonObjectList.add(info.packJson());
                                }
                            }
                            // A null array saves nothing and leaves the key deleted; null entries
                            // were skipped above.
                            JsonArray jsonArray = JsonUtil.jsonArrayFromList(jsonObjectList);
                            if (jsonArray != null) {
                                if (isRadioPkg)
                                    UserDataStore.getInstance().saveString("current_valid_radio_package", jsonArray.toString());
                                else
                                    UserDataStore.getInstance().saveString("current_valid_package", jsonArray.toString());
                            }
                        }
                        catch (JsonException e) {
                            Logger2.logDebugThrowable("SubscriptionLogic", e);
                        }
                    }
                    Logger2.logDebug("SubscriptionLogic", "GetOrderedPackagesCommand,orderedPackageLst " + orderInfoList);
                    // The full reply list is returned even when the regular list stayed empty.
                    return new Object[] { orderInfoList };
                }

                @Override
                protected void postServerSuccess() {
                    runNext();
                }

                // Connection errors take the same fallback as a failed reply, after the default
                // handling.
                @Override
                protected void postConnError(BaseRequest request) {
                    super.postConnError(request);

                    updateLocalValidPackageByLocalTime(isRadioPkg);
                    // GA付费用户统计埋点
                    GaTool.submitUserPackageName("unknown");
                }

            });

            // The own flag is 1 here versus 2 in updateOrder, and radio queries also set
            // allowLiveRadio "1".
            req.setExpiredStatus(0);
            req.setPackageStyle(1);
            req.setOwnFlag(1);
            if (isRadioPkg) {
                req.setAllowLiveRadio("1");
            }

            req.send();
        }

        @Override
        protected boolean checkLogin() {
            Logger2.logDebug("SubscriptionLogic", "GetOrderedPackagesCommand | doCheck");
            return super.checkLogin();
        }
    }
}
