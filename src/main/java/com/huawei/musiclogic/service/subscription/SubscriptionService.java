/*
 * Contract for a subscription service that is also a Scheduler: order operations that take a
 * TaskRequest and return nothing, alongside synchronous getters and state predicates over
 * UserOrderServiceInfo orders. The interface keeps no state and fixes no call order, so both
 * depend on the implementation.
 */
package com.huawei.musiclogic.service.subscription;

import com.huawei.musiclogic.schedule.callback.Scheduler;
import com.huawei.musiclogic.service.common.TaskRequest;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;

import java.util.List;

public abstract interface SubscriptionService extends Scheduler
{

    /**
     * Plan kinds with fixed numeric codes, musicplan 0 and radioplan 1, read through getValue; the
     * field's initial 0 is always overwritten by the constructor.
     */
    static enum PlanType {
        musicplan(0),
        radioplan(1);

        // Field
        private int value = 0;

        // Constructor
        private PlanType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // Method
    public abstract List<UserOrderServiceInfo> getOrders();

    /**
     * Each void operation taking a TaskRequest hands back no result from the call itself, so any
     * outcome must reach the caller some other way.
     */
    public abstract void loadOrders(TaskRequest request);

    public abstract void refreshOrder(TaskRequest request,String orderId);

    public abstract void cancelOrder(TaskRequest request,String serviceId,String orderId);

    public abstract void createOrder(TaskRequest request,String serviceId,String productId,String payType,String extra,boolean autoRenew,boolean trial,boolean silent);

    public abstract void updateOrder(TaskRequest request,String serviceId,boolean autoRenew);

    /**
     * The meaning of flag is not fixed by this interface; getOrdersByFlag takes the same kind of
     * flag but returns a list instead of one entry.
     */
    public abstract UserOrderServiceInfo getOrderInfo(boolean flag);

    public abstract void unsubscribe(TaskRequest request);

    public abstract void removeOrder(TaskRequest request,String orderId);

    public abstract boolean hasOrder();

    public abstract void syncOrders(TaskRequest request);

    public abstract boolean needsCheck();

    public abstract boolean isMusicPlan();

    public abstract boolean isRadioPlan();

    public abstract boolean isAutoRenew();

    public abstract boolean isExpired();

    public abstract boolean isValid();

    public abstract String getPlanId();

    public abstract String getServiceName2();

    public abstract List<UserOrderServiceInfo> getOrdersByFlag(boolean flag);

    public abstract boolean isTrial();

    public abstract boolean isRenewable();

    public abstract boolean isOrdered();

    public abstract boolean isPaused();

    public abstract boolean isCancelled();

    public abstract boolean isUpgradable();

    public abstract boolean isOpened();

    public abstract boolean isForced();

    public abstract boolean isSuspended();

    public abstract boolean isEnabled();

}
