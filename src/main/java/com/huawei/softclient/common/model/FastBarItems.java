/*
 * Plain bean for one contact row holding a name, phone number, first-letter string and header
 * letter; it has no logic, and every field is null until its setter runs.
 */
package com.huawei.softclient.common.model;

/**
 * 联系人详情显示javabean
 * 
 */
public class FastBarItems
{
    /**
     * Set on its own; the bean does not derive it from name or nameFirstStab.
     */
    private String headerLetter;
    
    private String name; // 联系人名

    private String nameFirstStab; // 姓名首字母
    
    private String phoneNum; // 电话号码

    public String getHeaderLetter()
    {
        return headerLetter;
    }

    public String getName()
    {
        return name;
    }

    public String getNameFirstStab()
    {
        return nameFirstStab;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public void setHeaderLetter(String headerLetter)
    {
        this.headerLetter = headerLetter;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNameFirstStab(String nameFirstStab)
    {
        this.nameFirstStab = nameFirstStab;
    }

    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }

}
