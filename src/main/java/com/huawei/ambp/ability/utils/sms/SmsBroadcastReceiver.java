/*
 * Receives incoming-SMS broadcasts, decodes each PDU into sender, body and formatted timestamp,
 * keeps only messages from configured senders, and hands the collected rows to a registered
 * listener. Accepted rows are appended to the shared messages vector, which this class never
 * clears, so rows from earlier broadcasts stay in it.
 */
package com.huawei.ambp.ability.utils.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.huawei.ambp.ability.log.Logger2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * SMS broadcast receiver for reading the sms
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {
    /**
     * Each element is a three-item row in the order sender, body, timestamp string.
     */
    Vector<Vector<String>> messages;
    private SmsListener listener;
    private String[] senders;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(
                "android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            // The "pdus" extra holds one raw PDU byte array per message part, each decoded
            // separately below.
            Object[] pdus = (Object[]) bundle.get("pdus");
            SmsMessage[] messages = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                String sender = messages[i].getOriginatingAddress();
                String msgBody = messages[i].getMessageBody();
                Date date = new Date(messages[i].getTimestampMillis());
                String timeStamp;
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mm:ss");
                timeStamp = dateFormat.format(date);
                if (isAllowedSender(sender)) {
                    Vector<String> msgdata = new Vector<String>();
                    msgdata.addElement(sender);
                    msgdata.addElement(msgBody);
                    msgdata.addElement(timeStamp);
                    this.messages.addElement(msgdata);
                    Logger2.logDebug("sms content", "sms content received");
                }
            }
            // The listener is called only when at least one row is held, and it receives the whole
            // vector, including rows kept from earlier broadcasts.
            if (listener != null) {
                if (!this.messages.isEmpty()) {
                    listener.onSmsReceived(this.messages);
                }
            }
        }
    }

    /**
     * A sender passes if it equals an entry or ends with one, so entry "12345" matches both
     * "12345" and "+8612345"; a null sender or senders array rejects everything, and null entries
     * are skipped.
     */
    private boolean isAllowedSender(String sender) {
        boolean flag = false;
        if (senders == null || sender == null) {
            return flag;
        }
        List senderList = Arrays.asList(senders);
        if (senderList.contains(sender)) {
            flag = true;
            return flag;
        }
        for (Object temp : senderList) {
            if (((String) temp) == null)
                continue;
            if (sender.endsWith((String) temp) || sender.equals((String) temp)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
