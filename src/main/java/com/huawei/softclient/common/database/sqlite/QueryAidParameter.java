/*
 * Optional extras for a query beyond the example-object condition. extraArgValues holds the values
 * for the ? marks in extraWherePart, in order. groupBy, having and limit have no setters here, so
 * they read as null unless assigned elsewhere in this class.
 */
package com.huawei.softclient.common.database.sqlite;

/**
 * 查询的补充参数：附加条件及其参数值、分组、排序和条数限制。
 */
public class QueryAidParameter
{
    private String extraWherePart;

    private String[] extraArgValues;

    private String groupBy;

    private String having;

    private String orderBy;

    private String limit;

    public String getExtraWherePart()
    {
        return extraWherePart;
    }

    public void setExtraWherePart(String extraWherePart)
    {
        this.extraWherePart = extraWherePart;
    }

    public String[] getExtraArgValues()
    {
        return extraArgValues;
    }

    public void setExtraArgValues(String[] extraArgValues)
    {
        this.extraArgValues = extraArgValues;
    }

    public String getGroupBy()
    {
        return groupBy;
    }

    public String getHaving()
    {
        return having;
    }

    public String getOrderBy()
    {
        return orderBy;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public String getLimit()
    {
        return limit;
    }
}
