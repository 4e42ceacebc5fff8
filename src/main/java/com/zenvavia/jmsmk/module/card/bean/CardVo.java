/*
 * Parcelable value for one card: logo and background resource ids, name, added flag, template id
 * and card number. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order and types, so a new field has to go in the same position in both. CREATOR
 * rebuilds single objects and arrays from a parcel.
 */
package com.zenvavia.jmsmk.module.card.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CardVo implements Parcelable {
    public static final Parcelable.Creator<CardVo> CREATOR = new Parcelable.Creator<CardVo>() {
        @Override
        public CardVo createFromParcel(Parcel source) {
            return new CardVo(source);
        }

        @Override
        public CardVo[] newArray(int size) {
            return new CardVo[size];
        }
    };
    private int logoResId;
    private String cardName;
    private int bgResId;
    private boolean isAdded;
    /**
     * Defaults to 0 for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it.
     */
    private int templateId = 0;
    private String cardNo;

    public CardVo() {

    }

    protected CardVo(Parcel in) {
        this.logoResId = in.readInt();
        this.cardName = in.readString();
        this.bgResId = in.readInt();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        this.isAdded = in.readByte() != 0;
        this.templateId = in.readInt();
        this.cardNo = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.logoResId);
        dest.writeString(this.cardName);
        dest.writeInt(this.bgResId);
        dest.writeByte(this.isAdded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.templateId);
        dest.writeString(this.cardNo);
    }

    public int getLogoResId() {
        return logoResId;
    }

    public void setLogoResId(int logoResId) {
        this.logoResId = logoResId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
