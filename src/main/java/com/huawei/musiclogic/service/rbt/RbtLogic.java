/*
 * Implements the ring-back tone operations: listing and deleting the tones in the user's box,
 * querying, adding and deleting tone settings, and looking up the tones for a music code. Each
 * update sends its request, and only the bridge's success hook calls runNext to run the appended
 * query task, so the caller then receives a refreshed list. The list queries send nothing
 * themselves. Instead they wrap the prepared request in a DataFetcher and pass it to the session
 * callback inside a ResponseResult.
 */
package com.huawei.musiclogic.service.rbt;

import com.huawei.musicsdk.ability.datastore.GlobalDataStore;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.SettingInfo;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.huawei.musicsdk.request.myrbt.addsetting.AddSettingReq;
import com.huawei.musicsdk.request.myrbt.delinboxtone.DelInBoxToneReq;
import com.huawei.musicsdk.request.myrbt.delsetting.DelSettingReq;
import com.huawei.musicsdk.request.myrbt.queryinboxtone.QueryInBoxToneReq;
import com.huawei.musicsdk.request.myrbt.queryinboxtone.QueryInBoxToneRsp;
import com.huawei.musicsdk.request.myrbt.querymusictoneinfo.QueryMusicToneInfoReq;
import com.huawei.musicsdk.request.myrbt.querymusictoneinfo.QueryMusicToneInfoRsp;
import com.huawei.musicsdk.request.myrbt.querysetting.QuerySettingReq;
import com.huawei.musicsdk.request.myrbt.querysetting.QuerySettingRsp;
import com.huawei.musiclogic.schedule.callback.BaseScheduler;
import com.huawei.musiclogic.schedule.callback.Command;
import com.huawei.musiclogic.schedule.extension.DefaultSDKCallbackBridge;
import com.huawei.musiclogic.service.common.LoginRequiredTask;
import com.huawei.musiclogic.service.common.PhoneBindRequiredTask;
import com.huawei.musiclogic.service.common.ResponseResult;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Ring-back tone logic; each public operation wraps its request in a login- or phone-bind-checked
 * task that is started by calling start().
 */
public class RbtLogic extends BaseScheduler implements RbtService {

    /**
     * The outer task only does the login check. Its execute starts InBoxToneTask as a separate
     * command instead of chaining it with append.
     */
    @Override
    public void queryInBoxTones(TaskRequest session) {
        new LoginRequiredTask(session.getCallback()) {
            @Override
            protected void execute(Object... params) {
                new InBoxToneTask(session).start();
            }
        }.start();
    }

    /**
     * Deletes one setting behind a phone-bind check, then lists the settings again through the
     * appended SettingQueryTask. That task runs only when postServerSuccess calls runNext.
     */
    @Override
    public void deleteSetting(final TaskRequest session, final String settingID) {
        new PhoneBindRequiredTask(session.getCallback()) {

            @Override
            protected void execute(Object... params) {
                DelSettingReq req = new DelSettingReq(session,
                        new DefaultSDKCallbackBridge(session, ResponseResult.CommandType.ForUpdateCommand) {
                            @Override
                            protected void postServerSuccess() {
                                runNext();
                            }
                        });
                req.setSettingID(settingID);
                // This is the only request in the class that asks for its callback on the main
                // thread.
                req.setCallbackOnMainThread(true);
                req.send();
            }
        }.append(new SettingQueryTask(session)).start();
    }

    @Override
    public void querySettings(TaskRequest session) {
        new SettingQueryTask(session).start();
    }

    /**
     * Follows the same add-then-refresh shape as deleteSetting, but here the appended refresh task
     * is marked ignoreLogin.
     */
    @Override
    public void addSettings(final TaskRequest session, final List<String> toneCodes) {

        new PhoneBindRequiredTask(session.getCallback()) {

            @Override
            protected void execute(Object... params) {
                AddSettingReq req =
                        new AddSettingReq(session,
                                new DefaultSDKCallbackBridge(session, ResponseResult.CommandType.ForUpdateCommand) {
                                    @Override
                                    protected void postServerSuccess() {
                                        runNext();
                                    }
                                });
                Vector<String> array = new Vector<String>();
                // The list is copied into a Vector because setToneCodes takes one. A null
                // toneCodes makes addAll throw a NullPointerException inside execute.
                array.addAll(toneCodes);
                req.setToneCodes(array);
                req.send();
            }

        }.append(new SettingQueryTask(session).ignoreLogin()).start();
    }

    /**
     * Deletes box tones by person ID behind a login check. After server success, the appended
     * InBoxToneTask passes a fresh fetcher for the box to the callback.
     */
    @Override
    public void deleteInBoxTones(final TaskRequest session, List<String> personIDList) {
        new LoginRequiredTask(session.getCallback()) {
            @Override
            protected void execute(Object... params) {
                DelInBoxToneReq req = new DelInBoxToneReq(session,
                        new DefaultSDKCallbackBridge(session, ResponseResult.CommandType.ForUpdateCommand) {
                            @Override
                            protected void postServerSuccess() {
                                runNext();
                            }
                        });
                Vector<String> array = new Vector<String>();
                array.addAll(personIDList);
                req.setPersonIDList(array);
                req.send();
            }
        }.append(new InBoxToneTask(session)).start();
    }

    /**
     * Not declared in RbtService, so callers need an RbtLogic reference. Unlike the list queries,
     * it sends its request directly and returns the tones through the bridge.
     */
    public void queryMusicToneInfo(final TaskRequest session, final String musicCode) {
        new PhoneBindRequiredTask(session.getCallback()) {

            @Override
            protected void execute(Object... params) {
                QueryMusicToneInfoReq req =
                        new QueryMusicToneInfoReq(session, new DefaultSDKCallbackBridge(session) {
                            @Override
                            protected Object[] adjust(BaseRequest request, ResponseResult result) {
                                // On failure the default adjustment is kept. On success the result
                                // is a one-element array whose item is null, not an empty list,
                                // when the response has no tone list.
                                if (!result.success) {
                                    return super.adjust(request, result);
                                }

                                ArrayList<ToneInfo> rbtList = null;
                                QueryMusicToneInfoRsp rsp =
                                        (QueryMusicToneInfoRsp) request.getResponse();
                                if (rsp.getToneInfos() != null) {
                                    rbtList = new ArrayList<ToneInfo>();
                                    rbtList.addAll(rsp.getToneInfos());
                                }
                                return new Object[] {rbtList};
                            }
                        });
                req.setMusicCode(musicCode);
                req.send();
            }
        }.start();
    }

    /**
     * Phone-bind-checked query of the user's settings. querySettings uses it directly, and it is
     * also the refresh step after adding or deleting a setting.
     */
    private static class SettingQueryTask extends PhoneBindRequiredTask {
        private TaskRequest session;

        public SettingQueryTask(TaskRequest session) {
            super(session.getCallback());
            this.session = session;
        }

        @Override
        protected void execute(Object... params) {
            // Takes the task's inherited callback, where the other requests in this class take the
            // session.
            QuerySettingReq req = new QuerySettingReq(callback, null);
            req.setTimeType("1");
            req.setSetType("2");

            // The called user ID is the phone number stored under key_phonenum.
            req.setCalledUserID(GlobalDataStore.getInstance()
                    .getString("key_phonenum", true, true, true));

            // Built with the no-argument DataFetcher constructor, unlike the box-tone fetcher,
            // which passes 10 and the session. A null setting list gives an empty list.
            DataFetcher<SettingInfo> fetcher = new DataFetcher<SettingInfo>() {
                @Override
                protected ArrayList<SettingInfo> transferData(BaseRequest request) {
                    QuerySettingRsp rsp = (QuerySettingRsp) request.getResponse();
                    ArrayList<SettingInfo> list = new ArrayList<SettingInfo>();

                    if (rsp.getSettingInfos() != null) {
                        list.addAll(rsp.getSettingInfos());
                    }
                    return list;
                }
            };
            fetcher.setRequest(req);
            ResponseResult newres = new ResponseResult(session);
            newres.fetcher = fetcher;
            session.getCallback().onResult(newres);
        }

    }

    /**
     * A plain Command with no login or phone-bind check of its own. Both callers shown start it
     * from within, or after, a LoginRequiredTask.
     */
    private static class InBoxToneTask extends Command {
        private TaskRequest session;

        public InBoxToneTask(TaskRequest session) {
            this.session = session;
        }

        @Override
        protected void doExecute(Object... params) {
            QueryInBoxToneReq req = new QueryInBoxToneReq(session, null);
            req.setResourceType("1");
            req.setCacheStrategy(1);
            DataFetcher<ToneInfo> fetcher = new DataFetcher<ToneInfo>(
                    10, session) {
                @Override
                protected ArrayList<ToneInfo> transferData(BaseRequest request) {
                    ArrayList<ToneInfo> list = new ArrayList<ToneInfo>();
                    QueryInBoxToneRsp rsp = (QueryInBoxToneRsp) request.getResponse();
                    if (rsp.getToneInfos() != null) {
                        list.addAll(rsp.getToneInfos());
                    }
                    return list;
                }
            };
            fetcher.setRequest(req);
            ResponseResult newres = new ResponseResult(session);
            newres.fetcher = fetcher;
            session.getCallback().onResult(newres);
        }
    }
}
