/*
 * Holds one instruction: a title, a description, a header and a list of items. It is Parcelable so
 * a list of instructions can travel in an Intent extra, which is how
 * RemediationInstructionsActivity reads them. writeToParcel must write the fields in the same
 * order the private Parcel constructor reads them.
 */
package com.weltenix.wdjn.logic.imc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One remediation instruction sent by the TNC server: what to fix so the device is allowed in.
 */
public class RemediationInstruction implements Parcelable {
    private String mTitle;
    private String mDescription;
    private String mHeader;
    /**
     * Never null: a null list passed to the constructor leaves it empty.
     */
    private List<String> mItems = new ArrayList<String>();

    public RemediationInstruction(String title, String description, String header, List<String> items) {
        mTitle = title;
        mDescription = description;
        mHeader = header;
        if (items != null) {
            // The items are copied, so later changes to the caller's list do not affect this
            // instruction.
            mItems.addAll(items);
        }
    }

    private RemediationInstruction(Parcel source) {
        mTitle = source.readString();
        mDescription = source.readString();
        mHeader = source.readString();
        // readStringList fills the existing list, so it needs the initialised field.
        source.readStringList(mItems);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getHeader() {
        return mHeader;
    }

    public List<String> getItems() {
        // Returns the internal list itself, so changes made through it alter the instruction.
        return mItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mHeader);
        // The order here is title, description, header, then items, matching what the Parcel
        // constructor reads.
        dest.writeStringList(mItems);
    }

    /**
     * Android looks up this field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<RemediationInstruction> CREATOR = new Parcelable.Creator<RemediationInstruction>() {
        @Override
        public RemediationInstruction createFromParcel(Parcel source) {
            return new RemediationInstruction(source);
        }

        @Override
        public RemediationInstruction[] newArray(int size) {
            return new RemediationInstruction[size];
        }
    };
}
