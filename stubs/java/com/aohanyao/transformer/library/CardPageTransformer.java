// Stand-in for com.aohanyao.transformer.library: a ViewPager.PageTransformer that shows the coming
// pages as a stack of cards behind the current one.
package com.aohanyao.transformer.library;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Built with getBuild()...create(). Each page after the current one lies behind it, shifted by
 * translationOffset pixels per step towards the view type's side (1 left, 2 top, 3 right,
 * 4 bottom) and scaled down by scaleOffset pixels per step; the current page slides away as the
 * user pages on. Animation types add to that: ANIMATION_ALPHA fades the leaving page,
 * ANIMATION_ROTATION tilts it; other values add nothing. Use with
 * ViewPager.setPageTransformer(true, ...) so the current page is drawn on top.
 */
public class CardPageTransformer implements ViewPager.PageTransformer {
    public static final int ANIMATION_ALPHA = 1;
    public static final int ANIMATION_ROTATION = 2;

    public static final int VIEW_TYPE_LEFT = 1;
    public static final int VIEW_TYPE_TOP = 2;
    public static final int VIEW_TYPE_RIGHT = 3;
    public static final int VIEW_TYPE_BOTTOM = 4;

    /** How many cards show behind the current one. */
    private static final int VISIBLE_CARDS = 3;

    private final Set<Integer> animationTypes;
    private final int viewType;
    private final int translationOffset;
    private final int scaleOffset;

    private CardPageTransformer(Builder b) {
        this.animationTypes = b.animationTypes;
        this.viewType = b.viewType;
        this.translationOffset = b.translationOffset;
        this.scaleOffset = b.scaleOffset;
    }

    public static Builder getBuild() {
        return new Builder();
    }

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        if (position <= 0f) {
            // The current page, or the one sliding away.
            page.setTranslationX(0f);
            page.setTranslationY(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            page.setAlpha(animationTypes.contains(ANIMATION_ALPHA) ? Math.max(0f, 1f + position) : 1f);
            page.setRotation(animationTypes.contains(ANIMATION_ROTATION) ? 30f * position : 0f);
            page.setVisibility(position <= -1f ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        // A coming page: cancel the pager's own slide and put it into the stack.
        float step = Math.min(position, VISIBLE_CARDS);
        float scale = Math.max(0.1f, (width - scaleOffset * step) / width);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position > VISIBLE_CARDS ? 0f : 1f);
        page.setRotation(0f);
        page.setVisibility(View.VISIBLE);
        float shiftX = 0f, shiftY = 0f;
        switch (viewType) {
            case VIEW_TYPE_LEFT:
                shiftX = -translationOffset * step - width * (1 - scale) / 2;
                break;
            case VIEW_TYPE_TOP:
                shiftY = -translationOffset * step - height * (1 - scale) / 2;
                break;
            case VIEW_TYPE_BOTTOM:
                shiftY = translationOffset * step + height * (1 - scale) / 2;
                break;
            case VIEW_TYPE_RIGHT:
            default:
                shiftX = translationOffset * step + width * (1 - scale) / 2;
                break;
        }
        page.setTranslationX(-width * position + shiftX);
        page.setTranslationY(shiftY);
    }

    public static class Builder {
        private final Set<Integer> animationTypes = new HashSet<Integer>();
        private int viewType = VIEW_TYPE_RIGHT;
        private int translationOffset;
        private int scaleOffset;

        public Builder addAnimationType(int animationType) {
            animationTypes.add(animationType);
            return this;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        /** Pixels each card behind is shifted by. */
        public Builder setTranslationOffset(int translationOffset) {
            this.translationOffset = translationOffset;
            return this;
        }

        /** Pixels each card behind is narrower by. */
        public Builder setScaleOffset(int scaleOffset) {
            this.scaleOffset = scaleOffset;
            return this;
        }

        public CardPageTransformer create() {
            return new CardPageTransformer(this);
        }
    }
}
