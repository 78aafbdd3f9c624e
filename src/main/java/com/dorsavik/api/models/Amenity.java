/*
 * Amenity option with English and French names, an icon name, a default-selection flag, the home
 * types it applies to and a sort index. getComparator sorts instances by index and then by name.
 * Two instances are equal when their ids match.
 */
package com.dorsavik.api.models;

import android.text.TextUtils;

import com.dorsavik.enums.searchfilter.HomeType;
import com.dorsavik.helpers.LocaleHelper;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

public class Amenity implements Serializable {

    private static final long serialVersionUID = -6936273319828868277L;
    private int id;
    private String name;
    private String iconName;
    private String nameFrench;
    private boolean selectedByDefault;
    private List<HomeType> homeTypes;
    private int index;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the French name when LocaleHelper reports a France locale and the English name
     * otherwise; it has no fallback, so a missing French name gives null.
     */
    public String getLocalizedName() {
        return LocaleHelper.isFranceLocale() ? getNameFrench() : getName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconName() {
        return iconName;
    }

    public String getNameFrench() {
        return nameFrench;
    }

    public void setNameFrench(String nameFrench) {
        this.nameFrench = nameFrench;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public boolean isSelectedByDefault() {
        return selectedByDefault;
    }

    public void setSelectedByDefault(boolean selectedByDefault) {
        this.selectedByDefault = selectedByDefault;
    }

    public List<HomeType> getHomeTypes() {
        return homeTypes;
    }

    public void setHomeTypes(List<HomeType> homeTypes) {
        this.homeTypes = homeTypes;
    }

    /**
     * Sets only id, name and icon; index stays 0, selectedByDefault stays false, and nameFrench
     * and homeTypes stay null.
     */
    public static Amenity create(int id, String name, String iconName) {
        Amenity res = new Amenity();
        res.setId(id);
        res.setName(name);
        res.setIconName(iconName);
        return res;
    }

    public static Comparator<Amenity> getComparator() {
        return new Comparator<Amenity>() {
            @Override
            public int compare(Amenity a1, Amenity a2) {
                // Name order applies only when both indices match and both names are non-empty.
                // For example, indices 2 and 5 give 2 - 5 = -3, so the first sorts earlier. Equal
                // indices with names "Pool" and "Gym" give "Pool".compareTo("Gym") > 0, so Gym
                // comes first. Equal indices with an empty name give 0.
                if (a1.getIndex() == a2.getIndex() && !TextUtils.isEmpty(a1.getName()) && !TextUtils.isEmpty(a2.getName())) {
                    return a1.getName().compareTo(a2.getName());
                } else {
                    return a1.getIndex() - a2.getIndex();
                }
            }
        };
    }

    @Override
    public boolean equals(final Object obj) {
        // Equality uses the id alone, so names, icons and index are ignored. For any object that
        // is not an Amenity, Object.equals decides, which compares identity.
        if (obj instanceof Amenity) {
            Amenity other = (Amenity) obj;
            return getId() == other.getId();
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public String toString() {
        return "name: " + name + " icon: " + iconName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
