/*
 * Supplies list rows for books, one per element of the list passed in, each showing that book's
 * getDialogTitle text. getView inflates a row only when no recycled view is offered and keeps its
 * ViewHolder as the view's tag, so recycled rows skip the view lookup.
 */
package com.raltadex.renji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.kouyu.R;
import com.raltadex.renji.model.GetBooksResponse;

import java.util.List;

/**
 * 电子课本书目适配器
 */
public class RenjiChooseBookAdapter extends BaseAdapter {

    private Context context;
    private List<GetBooksResponse.RenjiBook> books;

    public RenjiChooseBookAdapter(Context context, List<GetBooksResponse.RenjiBook> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so an absent list gives an empty view instead of
        // failing in getView.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GetBooksResponse.RenjiBook renjiBook = books.get(i);
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_renji_choose_book, null);
            viewHolder = new ViewHolder(view);
            viewHolder.tvBookChooseName = (TextView) view.findViewById(R.id.tv_book_choose_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so a reused view shows the current position's
        // title rather than the one it last held.
        viewHolder.tvBookChooseName.setText(renjiBook.getDialogTitle());
        return view;
    }

    static class ViewHolder {

        @InjectView(R.id.tv_book_choose_name)
        TextView tvBookChooseName;
        @InjectView(R.id.iv_book_choose)
        ImageView ivBookChoose;

        /**
         * Fills both annotated fields through the generated injector, so the holder must be built
         * from an inflated row.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
