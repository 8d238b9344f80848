/*
 * Factory interface whose one method supplies a banner view holder of type VH.
 */
package com.raltadex.accentz2.view.mzbannerview.holder;

/**
 * 创建ViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
