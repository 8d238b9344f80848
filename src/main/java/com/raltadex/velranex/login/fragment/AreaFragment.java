/*
 * Base for area list pages: holds the area type and a page title, turns the type into a title
 * through City.getTypeTitleString, and makes each subclass supply clearData.
 */
package com.raltadex.velranex.login.fragment;

import android.support.v4.app.Fragment;

import com.raltadex.accentz2.data.result.City;

public abstract class AreaFragment extends Fragment {
    protected int type;

    /**
     * Fragment ViewPager Title
     */
    private String titleString;

    public String getAreaTypeTitleString() {
        return City.getTypeTitleString(type);
    }

    public String getTitleString() {
        return titleString;
    }

    public void setTitleString(String titleString) {
        this.titleString = titleString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract void clearData();
}
