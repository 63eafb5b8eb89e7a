/*
 * Carries one progress step across a local broadcast as three ints, packed in writeToParcel and
 * read back by the private constructor through CREATOR.
 */
package com.valbetor.livefootballtvfreestreaming.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of the update download, sent by DownloadService under the "download" extra: percent
 * done and the current and total size in MB.
 */
public class Download implements Parcelable {
    private int progress;
    private int currentFileSize;
    private int totalFileSize;

    /**
     * Used by DownloadService, which fills the fields through the setters.
     */
    public Download() {
    }

    /**
     * Reads in writeToParcel's order; changing one order without the other swaps the fields.
     */
    private Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readInt();
        totalFileSize = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds the extra on the receiving
     * side.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getCurrentFileSize() {
        return currentFileSize;
    }

    public void setCurrentFileSize(int currentFileSize) {
        this.currentFileSize = currentFileSize;
    }

    public int getTotalFileSize() {
        return totalFileSize;
    }

    public void setTotalFileSize(int totalFileSize) {
        this.totalFileSize = totalFileSize;
    }

    /**
     * No file descriptors are packed, so there are no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeInt(currentFileSize);
        dest.writeInt(totalFileSize);
    }
}
