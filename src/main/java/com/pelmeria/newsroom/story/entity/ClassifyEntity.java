package com.pelmeria.newsroom.story.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * A category ({label, value}) of a video story; a LitePal row linked to its NetFile. Two entries
 * are equal when their values are, so a fetched list can be matched against a chosen one.
 */
public class ClassifyEntity extends DataSupport implements Parcelable {
    private String label;
    private String value;
    private transient boolean selected;

    public ClassifyEntity() {
    }

    private ClassifyEntity(Parcel in) {
        label = in.readString();
        value = in.readString();
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ClassifyEntity && String.valueOf(value).equals(String.valueOf(((ClassifyEntity) o).value));
    }

    @Override
    public int hashCode() {
        return String.valueOf(value).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(value);
    }

    public static final Creator<ClassifyEntity> CREATOR = new Creator<ClassifyEntity>() {
        @Override
        public ClassifyEntity createFromParcel(Parcel in) {
            return new ClassifyEntity(in);
        }

        @Override
        public ClassifyEntity[] newArray(int size) {
            return new ClassifyEntity[size];
        }
    };
}
