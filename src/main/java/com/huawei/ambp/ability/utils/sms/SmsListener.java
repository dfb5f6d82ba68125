/*
 * Callback receiving accepted SMS rows of sender, body and timestamp.
 */
package com.huawei.ambp.ability.utils.sms;

import java.util.Vector;

public interface SmsListener {
    void onSmsReceived(Vector<Vector<String>> messages);
}
