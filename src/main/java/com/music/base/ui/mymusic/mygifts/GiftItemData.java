/*
 * Carries a gift song in a list item, adding four text fields to DetailItemData. The sender
 * account and download time are read by GiftDownloadListAdapter for received rows. The receiver
 * account and receiver name are read by GiftMusicListAdapter for rows that name the receiver.
 * Every setter stores its value as given, with no checks.
 */
package com.music.base.ui.mymusic.mygifts;

import com.music.base.ui.music.detail.item.DetailItemData;

/**
 * 礼物项对象
 */

public class GiftItemData extends DetailItemData
{
    public String getSendUserAccount()
    {
        return sendUserAccount;
    }
    
    public void setSendUserAccount(String sendUserAccount)
    {
        this.sendUserAccount = sendUserAccount;
    }
    
    /**
     * Raw time string; the received-list adapter parses it as yyyyMMddHHmmss and shows the current
     * time when it does not match.
     */
    public String getDownTime()
    {
        return downTime;
    }
    
    public void setDownTime(String downTime)
    {
        this.downTime = downTime;
    }
    
    // 发送账号
    private String sendUserAccount;
    
    // 下载时间
    private String downTime;
    
    // 回赠接收账户
    private String receiverAccount;
    
    // 接收人称谓
    private String receiverName;

    /**
     * @return the receiverAccount
     */
    public String getReceiverAccount()
    {
        // Normalised and looked up in the contacts before display, so a saved contact's name
        // replaces the number.
        return receiverAccount;
    }

    /**
     * @param receiverAccount the receiverAccount to set
     */
    public void setReceiverAccount(String receiverAccount)
    {
        this.receiverAccount = receiverAccount;
    }

    /**
     * @return the receiverName
     */
    public String getReceiverName()
    {
        return receiverName;
    }

    /**
     * @param receiverName the receiverName to set
     */
    public void setReceiverName(String receiverName)
    {
        this.receiverName = receiverName;
    }
    
    
    
}
