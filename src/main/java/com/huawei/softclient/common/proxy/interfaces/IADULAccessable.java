/*
 * Generic data-access contract in which every operation takes one T, except deleteAll, which takes
 * nothing.
 */
package com.huawei.softclient.common.proxy.interfaces;

import java.util.List;

public interface IADULAccessable<T> {

    long add(T t);

    boolean update(T t);

    int delete(T t);

    int deleteAll();

    T get(T t);

    List<T> list(T t);
}
