/*
 * Extends the single-object contract with a batch add that returns one long per array element. It
 * also adds variants of update, list, delete and get that take a where string with positional
 * argument arrays, plus an order-by string, a field list or a map key.
 */
package com.huawei.softclient.common.proxy.interfaces;

import java.util.List;
import java.util.Map;

public interface IDAO<T> extends IADULAccessable<T> {

    @Override
    public long add(T t);

    public long[] add(T[] t);

    public boolean update(T newT, T condT, String strWhere,
            String[] strWhereArgs);

    public boolean update(T setT, String strWhere, String[] strWhereArgs);

    public List<T> list(T t, String strWhere,
            String strOrderBy, String[] strWhereArgs);

    public List<T> list(T t, String strWhere, String[] strWhereArgs);

    public Map<String, T> map(T t, String strWhere,
            String strMapKey, String[] strWhereArgs);

    public int delete(T t, String strWhere, String[] strWhereArgs);
    
    public T get(T condT, String fields, String whereClause, String []whereArgs);

}
