/*
 * Wraps a ViewPager that fills the frame and moves it forward on a timer posted to a main-thread
 * handler. setPages fills the shared data list and installs a fresh adapter whose pages are built
 * by holders from the creator. start posts turnPage, which reposts itself on each run until pause
 * clears isRunning. A finger going down cancels the pending turn, and lifting it posts a new full
 * delay, so the page never turns in the middle of a drag.
 */
package com.raltadex.accentz2.view.mzbannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.raltadex.accentz2.view.mzbannerview.holder.MZHolderCreator;
import com.raltadex.accentz2.view.mzbannerview.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager of pages made by MZViewHolders that turns to the next page by itself
 * every delayedTime ms (after the last page it goes back to the first) while started, and stops
 * turning while a finger is on it.
 */
public class MZBannerView extends FrameLayout {

    private final ViewPager viewPager;
    /**
     * Uses the main looper, so turnPage always runs on the UI thread, where the ViewPager may be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> data = new ArrayList<Object>();
    private MZHolderCreator holderCreator;
    /**
     * Read each time a turn is posted, so setDelayedTime only affects the turns posted after it is
     * called.
     */
    private int delayedTime = 3000;
    /**
     * Checked first by turnPage, so a run that was already queued when pause was called does
     * nothing and ends the chain.
     */
    private boolean isRunning;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (!isRunning) {
                return;
            }
            int count = data.size();
            // With three pages and current item 2, next is 3, so the pager jumps back to 0 without
            // animation; from 0 it smooth-scrolls to 1. With one page or none, nothing moves, but
            // the chain is still reposted.
            if (count > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= count ? 0 : next, next < count);
            }
            handler.postDelayed(this, delayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The ViewPager saves and restores its state only if it has an id, so a generated one is
        // given to it.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per item of datas, each made and filled by a holder from creator.
     */
    @SuppressWarnings("unchecked")
    public <VH extends MZViewHolder> void setPages(List<?> datas, MZHolderCreator<VH> creator) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        holderCreator = creator;
        // A new adapter on every call makes the pager rebuild all pages from the new data;
        // holderCreator is read each time a page is instantiated.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** ms each page stays before the next one */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /** starts turning the pages */
    public void start() {
        // Clears any turn already queued, so calling start twice never runs two chains at once.
        handler.removeCallbacks(turnPage);
        isRunning = true;
        handler.postDelayed(turnPage, delayedTime);
    }

    /** stops turning the pages */
    public void pause() {
        isRunning = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isRunning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(turnPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Restarts the countdown with a full delay after the finger lifts, so the page the
                // user dragged to stays for delayedTime.
                handler.removeCallbacks(turnPage);
                handler.postDelayed(turnPage, delayedTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posted chain, so the handler no longer runs turns for a view that is off the
        // window.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Makes a new holder for every page: createView builds the view, then onBind fills it
            // with the item at this position before the view is added to the container.
            MZViewHolder holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, data.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every data-set change destroy and re-create all pages instead of
            // keeping the old views.
            return POSITION_NONE;
        }
    }
}
