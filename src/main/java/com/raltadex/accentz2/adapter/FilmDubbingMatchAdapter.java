/*
 * Feeds a ListView of dubbing matches, drawing each non-null match as a card with its name,
 * content, time span, attempt rule and a status badge. The adapter works directly on the list it
 * was given, and the add and clear methods change that list in place. A null entry selects a
 * second row type with an empty placeholder layout. getView picks the type, inflates or reuses a
 * row with the matching holder, then fills the card from the match's status and rank.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.kouyu.R;
import com.raltadex.test.model.FilmDubbingMatch;
import com.raltadex.test.model.FilmDubbingMatchList;

import java.util.List;

public class FilmDubbingMatchAdapter extends BaseAdapter {


   private Context mContext;


    /**
     * getItemViewType returns TYPE_ONE for a real match and TYPE_TWO for a null entry. TYPE_COUNT
     * gives the ListView two recycling pools, so a reused row always carries the holder of its own
     * type.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;

    private static final int TYPE_COUNT = 2;

    List<FilmDubbingMatch> dubbingMatches;


    /**
     * Keeps the same list object as dubbingMatchList.data, so later add and clear calls change the
     * caller's list too. dubbingMatchList must be non-null.
     */
    public FilmDubbingMatchAdapter(Context contex, FilmDubbingMatchList dubbingMatchList) {
        this.mContext = contex;
        dubbingMatches = dubbingMatchList.data;
    }

    /**
     * Appends in place without redrawing. Callers need notifyDataSetChanged for the ListView to
     * show the new rows.
     */
    public void addDubbingMatches( List<FilmDubbingMatch> filmDubbingMatches) {
        dubbingMatches.addAll( filmDubbingMatches );
    }

    public void addDubbingMatch(FilmDubbingMatch filmDubbingMatche) {
        dubbingMatches.add( filmDubbingMatche );
    }

    /**
     * Empties the list but keeps the list object, so later add calls still work.
     */
    public void clearMatches() {
        if (dubbingMatches != null) {
            dubbingMatches.clear();
        }
    }

    @Override
    public int getCount() {
        return dubbingMatches.size();
    }

    @Override
    public Object getItem(int i) {
        return dubbingMatches.get( i );
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so getItemMatchId is the way to read a match's own id.
        return 0;
    }

    /**
     * Returns null when the entry at position is a null placeholder. The position must still lie
     * within the list.
     */
    public String getItemMatchId(int position) {
        if (dubbingMatches != null && dubbingMatches.get( position ) != null) {
            return dubbingMatches.get( position ).matchId;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (dubbingMatches.get( position ) != null) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        int type = getItemViewType( position );
        // A fresh row inflates the layout for its type and stores its holder as the tag. A
        // recycled row comes from the same type pool, so its tag can be cast back to that holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    convertView = LayoutInflater.from( mContext ).inflate( R.layout.filmdubbing_match_item, viewGroup, false );
                    viewHolder = new ViewHolder( convertView );
                    convertView.setTag( viewHolder );
                    break;
                case TYPE_TWO:
                    convertView = LayoutInflater.from( mContext ).inflate( R.layout.filmdubbing_match_item_norecord, viewGroup, false );
                    ViewHolderNoRecord viewHolderNoRecord = new ViewHolderNoRecord( convertView );
                    convertView.setTag( viewHolderNoRecord );
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ONE:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
                case TYPE_TWO:
                    ViewHolderNoRecord viewHolderNoRecord = (ViewHolderNoRecord) convertView.getTag();

                    break;
            }
        }
        // Only TYPE_ONE rows are filled; placeholder rows keep their layout as inflated.
        switch (type) {
            case TYPE_ONE:
                FilmDubbingMatch dubbingMatch = dubbingMatches.get( position );
                if (dubbingMatch != null) {

                    viewHolder.matchNameTView.setText(dubbingMatch.matchName);
                    viewHolder.matchContentTView.setText( "内容：" + dubbingMatch.dubbingInfoName );
                    viewHolder.matchTimeTView.setText( "时间：" + dubbingMatch.startTime + "至" + dubbingMatch.endTime );
                    // With count 3 the rule line reads 规则：3次机会，取最高成绩。, and the time line joins
                    // startTime and endTime with 至.
                    viewHolder.matchRuleTView.setText( "规则：" + dubbingMatch.count + "次机会，取最高成绩。" );
//                       0:未开始，1:进行中，2:已结束
                    switch (dubbingMatch.status) {
                        // Statuses 0 and 1 share the contestants2 badge and the in-progress color,
                        // and differ only in their label.
                        case 0:
                            viewHolder.matchStatusImgView.setBackgroundResource(R.drawable.contestants2);
                            viewHolder.matchStatusTView.setTextColor(mContext.getResources().getColor(R.color.dubbingMatch_contestants_inProgress));
                            viewHolder.matchStatusTView.setText("未开始");
                            break;
                        case 1:
                            viewHolder.matchStatusImgView.setBackgroundResource(R.drawable.contestants2);
                            viewHolder.matchStatusTView.setTextColor(mContext.getResources().getColor(R.color.dubbingMatch_contestants_inProgress));
                            viewHolder.matchStatusTView.setText("进行中");
                            break;
                        // An ended match first gets the contestants3 badge and the over color, and
                        // then its rank decides the label. Rank 0 replaces the badge with
                        // contestants1 and uses the not-attended color.
                        case 2:
                            viewHolder.matchStatusImgView.setBackgroundResource(R.drawable.contestants3);
                            viewHolder.matchStatusTView.setTextColor(mContext.getResources().getColor(R.color.dubbingMatch_contestants_over));
                        switch (dubbingMatch.rank) {
                            case 0:
                            viewHolder.matchStatusImgView.setBackgroundResource(R.drawable.contestants1);
                                viewHolder.matchStatusTView.setTextColor(mContext.getResources().getColor(R.color.dubbingMatch_contestants_notAttended));
                                viewHolder.matchStatusTView.setText("未参赛");
                                break;
                            case 1:
                                viewHolder.matchStatusTView.setText("冠军");
                                break;
                            case 2:
                                viewHolder.matchStatusTView.setText("亚军");
                                break;
                            case 3:
                                viewHolder.matchStatusTView.setText("季军");
                                break;
                            // Ranks above 3 show as 第N名, so rank 7 gives 第7名. Negative ranks show
                            // 没有排名.
                            default:
                                if (dubbingMatch.rank>0) {
                                viewHolder.matchStatusTView.setText("第" + dubbingMatch.rank + "名");
                                } else {
                                viewHolder.matchStatusTView.setText("没有排名");
                                }
                                break;
                        }
                            break;
                        }


                }
                break;
            case TYPE_TWO:

                break;
        }

        return convertView;
    }

    /**
     * Holds the six card views. ButterKnife.inject binds them once per inflated row, so getView
     * can reuse them without repeated lookups.
     */
    static
    class ViewHolder {

        @InjectView(R.id.matchStatus_imgView)
        ImageView matchStatusImgView;
        @InjectView(R.id.matchStatus_tView)
        TextView matchStatusTView;
        @InjectView(R.id.matchName_tView)
        TextView matchNameTView;
        @InjectView(R.id.matchContent_tView)
        TextView matchContentTView;
        @InjectView(R.id.matchTime_tView)
        TextView matchTimeTView;
        @InjectView(R.id.matchRule_tView)
        TextView matchRuleTView;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holder with no views; it only marks the tag of a TYPE_TWO row.
     */
    static class ViewHolderNoRecord {

    ViewHolderNoRecord(View view) {
    }

}
}
