/*
 * A Parcelable app entry. writeToParcel writes id, name, icon, link and type, and the protected
 * constructor reads them back in that same order; CREATOR uses that constructor to rebuild
 * instances.
 */
package com.zenvavia.jmsmk.net.http.bean.resp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用：id、名称、图标、链接、类型；parcelable，以便在“我的应用”和编辑页之间传递
 */
public class PersonalApp implements Parcelable {
    /**
     * Must stay public, static and named CREATOR, because the Android framework looks it up under
     * that name when unparceling.
     */
    public static final Parcelable.Creator<PersonalApp> CREATOR = new Parcelable.Creator<PersonalApp>() {
        @Override
        public PersonalApp createFromParcel(Parcel source) {
            return new PersonalApp(source);
        }

        @Override
        public PersonalApp[] newArray(int size) {
            return new PersonalApp[size];
        }
    };
    private int id;
    private String name;
    private String icon;
    private String link;
    private int type;

    /**
     * The reads must mirror writeToParcel field for field. Reordering one side, or adding a field
     * to only one side, shifts every later value.
     */
    protected PersonalApp(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.link = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.link);
        dest.writeInt(this.type);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
