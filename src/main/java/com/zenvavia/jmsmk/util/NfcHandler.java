/*
 * Opens an IsoDep link to a card and exchanges APDUs as hex text. sendCommand parses hex pairs
 * into bytes, transceives them and turns the reply back into uppercase hex through DataUtil.
 * connectNfc must succeed before sendCommand can work. Failures in either method are logged, not
 * thrown.
 */
package com.zenvavia.jmsmk.util;

import android.content.Intent;
import android.nfc.tech.IsoDep;
import android.util.Log;

/**
 * NFC 卡片（IsoDep）连接及 APDU 指令收发，指令与应答均为十六进制字符串
 */
public class NfcHandler {

    private static final String TAG = "NfcHandler";

    /**
     * 连接卡片。isoDep 由 intent 中的标签取得（IsoDep.get(tag)），已连接则不再连接
     */
    public void connectNfc(IsoDep isoDep, Intent intent) {
        // An existing connection is left as it is, timeout included.
        if (isoDep == null || isoDep.isConnected()) {
            return;
        }
        try {
            isoDep.connect();
            // 圈存写卡指令耗时较长
            isoDep.setTimeout(5000);
        } catch (Exception e) {
            Log.e(TAG, "connect failed", e);
        }
    }

    /**
     * 发送一条 APDU，返回卡片应答（含状态字，大写十六进制）；未连接或通讯失败返回 null
     */
    public String sendCommand(IsoDep isoDep, String apdu) {
        if (isoDep == null) {
            return null;
        }
        try {
            // Every two hex characters make one byte: "00A4" gives {0x00, 0xA4}. Integer division
            // drops an odd trailing character, and a pair that is not hex throws, which makes the
            // method return null.
            byte[] command = new byte[apdu.length() / 2];
            for (int i = 0; i < command.length; i++) {
                command[i] = (byte) Integer.parseInt(apdu.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] response = isoDep.transceive(command);
            return DataUtil.bytesToHexString(response, response.length).toUpperCase();
        } catch (Exception e) {
            Log.e(TAG, "transceive failed: " + apdu, e);
            return null;
        }
    }
}
