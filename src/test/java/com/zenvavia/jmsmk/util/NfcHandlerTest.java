package com.zenvavia.jmsmk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.tech.IsoDep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowIsoDep;

import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class NfcHandlerTest {

    @Test
    public void connectsAndExchangesHexApdusNullWhenTheCardIsLost() {
        IsoDep isoDep = ShadowIsoDep.newInstance();
        LinkedList<byte[]> replies = new LinkedList<>();
        replies.add(new byte[]{0x6F, 0x0A, (byte) 0x90, 0x00});
        replies.add(null); // card taken away: transceive throws
        shadowOf(isoDep).setTransceiveResponseQueue(replies);
        NfcHandler handler = new NfcHandler();

        handler.connectNfc(isoDep, new Intent());

        assertTrue(isoDep.isConnected());
        assertEquals("6F0A9000", handler.sendCommand(isoDep, "00A404000E315041592E5359532E4444463031"));
        assertNull(handler.sendCommand(isoDep, "00B0950000"));
    }
}
