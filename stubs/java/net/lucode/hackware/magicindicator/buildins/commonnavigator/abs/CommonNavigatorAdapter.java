// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): supplies CommonNavigator's titles
// and indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    private Runnable observer;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Makes the navigator rebuild its titles. */
    public final void notifyDataSetChanged() {
        if (observer != null) {
            observer.run();
        }
    }

    /** Used by CommonNavigator. */
    public final void setObserver(Runnable observer) {
        // Only one observer is kept here; the library's adapter keeps a DataSetObservable that
        // several observers can register with.
        this.observer = observer;
    }
}
