/*
 * Robolectric shadow that sends every IsoDep transceive to the TransitCard now on the reader. When
 * no card is there, it throws TagLostException, as a removed tag does.
 */
package com.zenvavia.jmsmk.testing;

import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

import transitcard.TransitCard;

/** IsoDep whose transceive reaches the transit card on the reader (@Config(shadows = ShadowCardIsoDep.class)). */
@Implements(IsoDep.class)
public class ShadowCardIsoDep extends ShadowIsoDep {

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) throws IOException {
        TransitCard card = TransitCard.onReader();
        if (card == null) {
            throw new TagLostException("Tag was lost.");
        }
        return card.transceive(data);
    }
}
