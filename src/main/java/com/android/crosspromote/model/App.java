/*
 * Holds the data for one app: title, descriptions, rating, age restriction, priority, icon bitmap
 * and cache and online flags. It can be passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle fields in the same order. Position, pending and the
 * bitmaps list are not in the parcel, so a rebuilt copy has position 0, pending false and an empty
 * list. Equality and hashing use only the package name, while sorting uses position.
 */
package com.android.crosspromote.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

public class App implements Comparable, Parcelable
{
    /**
     * Comparable is raw, so this takes Object and casts it; comparing with anything that is not an
     * App throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object another)
    {
        return compareByPosition((App) another);
    }

    /**
     * Reads in exactly the order writeToParcel writes; any change to one side must be mirrored on
     * the other, or later fields read the wrong bytes.
     */
    protected App(Parcel in)
    {
        priority = in.readInt();
        title = in.readString();
        packageName = in.readString();
        shortDescription = in.readString();
        description = in.readString();
        rating = in.readFloat();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        // Each boolean comes back from one byte, and any non-zero byte counts as true.
        cached = in.readByte() != 0;
        online = in.readByte() != 0;
        ageRestriction = in.readInt();
        requestedIconSize = in.readInt();
        cacheLimit = in.readInt();
    }

    /**
     * Only the package name is set; the other fields keep their defaults, such as cacheLimit 50,
     * pending false and an empty bitmaps list.
     */
    public App(String packageName)
    {
        this.packageName = packageName;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setCached(boolean cached)
    {
        this.cached = cached;
    }

    public boolean isCached()
    {
        return cached;
    }

    public int getPriority()
    {
        return priority;
    }

    public void setPriority(int priority)
    {
        this.priority = priority;
    }

    public boolean isOnline()
    {
        return online;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription)
    {
        this.shortDescription = shortDescription;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public float getRating()
    {
        return rating;
    }

    public void setRating(float rating)
    {
        this.rating = rating;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getAgeRestriction()
    {
        return ageRestriction;
    }

    public void setAgeRestriction(int ageRestriction)
    {
        this.ageRestriction = ageRestriction;
    }

    public void setCacheLimit(int cacheLimit)
    {
        this.cacheLimit = cacheLimit;
    }

    public int getCacheLimit()
    {
        return cacheLimit;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        App app = (App) o;

        // Two apps with the same package name are equal whatever their other fields, and two with
        // null package names are equal as well.
        return packageName != null ? packageName.equals(app.packageName) : app.packageName == null;

    }

    @Override
    public int hashCode()
    {
        // Consistent with equals: a null package name hashes to 0, so equal apps always share a
        // hash.
        return packageName != null ? packageName.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        return "App{" +
                "priority=" + priority +
                ", title='" + title + '\'' +
                ", packageName='" + packageName + '\'' +
                ", shortDescription='" + shortDescription + '\'' +
                ", description='" + description + '\'' +
                ", rating=" + rating +
                ", bitmap=" + bitmap +
                ", cached=" + cached +
                ", online=" + online +
                ", ageRestriction=" + ageRestriction +
                ", requestedIconSize=" + requestedIconSize +
                '}';
    }

    /**
     * Returns the live list field, so callers see later additions and can change it directly.
     */
    public List<Bitmap> getBitmaps()
    {
        return bitmaps;
    }

    /**
     * Appends to the separate list, not to the single bitmap field; duplicates and nulls are kept
     * as given.
     */
    public void addBitmap(Bitmap bitmap)
    {
        this.bitmaps.add(bitmap);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public boolean isPending()
    {
        return pending;
    }

    public void setPending(boolean pending)
    {
        this.pending = pending;
    }

    /**
     * Required by Parcelable so the platform can rebuild App instances and arrays from a Parcel.
     */
    public static final Creator<App> CREATOR = new Creator<App>()
    {
        @Override
        public App createFromParcel(Parcel in)
        {
            return new App(in);
        }

        @Override
        public App[] newArray(int size)
        {
            return new App[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(priority);
        dest.writeString(title);
        dest.writeString(packageName);
        dest.writeString(shortDescription);
        dest.writeString(description);
        dest.writeFloat(rating);
        // writeParcelable writes the bitmap's class name and data, or a null marker that reads
        // back as null.
        dest.writeParcelable(bitmap, flags);
        dest.writeByte((byte) (cached ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeInt(ageRestriction);
        dest.writeInt(requestedIconSize);
        dest.writeInt(cacheLimit);
    }

    private int priority;
    private String title;
    private String packageName;
    private String shortDescription;
    private String description;
    private float rating;
    private Bitmap bitmap;
    private int position;
    private boolean cached;
    private boolean online;
    private boolean pending = false;
    private int ageRestriction;
    private int requestedIconSize;
    /**
     * Default limit used until setCacheLimit changes it; it also survives parcelling.
     */
    private int cacheLimit = 50;

    private List<Bitmap> bitmaps = new LinkedList<>();

    /**
     * Subtracts positions, so the result is negative when this app comes first; for example,
     * positions 2 and 5 give -3, which sorts in ascending position order.
     */
    public int compareByPosition(@NonNull App o)
    {
        return position - o.position;
    }
}
