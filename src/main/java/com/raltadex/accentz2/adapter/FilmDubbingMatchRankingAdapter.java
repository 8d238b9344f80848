/*
 * Feeds a ListView with a match's ranking, drawing each non-null entry as a row with a place, an
 * avatar, the user and class names, and a score with a star rating. The adapter holds the list it
 * was given, and the add and clear methods change it in place. Null entries use a second row type
 * with an empty placeholder layout. getView chooses the type, inflates or reuses a row with the
 * matching holder, and fills the row from the entry's rank, user id and score.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.UserInfoUtil;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.model.FilmDubbingMatchRankingList;

import java.util.List;

public class FilmDubbingMatchRankingAdapter extends BaseAdapter {


   private Context mContext;


    /**
     * TYPE_ONE marks a real entry and TYPE_TWO a null one. TYPE_COUNT gives the ListView two
     * recycling pools, so a reused row always holds the holder of its own type.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;

    private static final int TYPE_COUNT = 2;

    private List<FilmDubbingMatchRankingList.RankingItemUserInfo> rankingItemUserInfoList;


    /**
     * Stores the caller's list object. getCount and getItem accept a null list, but the add
     * methods and getItemViewType need it non-null.
     */
    public FilmDubbingMatchRankingAdapter(Context contex, List<FilmDubbingMatchRankingList.RankingItemUserInfo> rankingList) {
        this.mContext = contex;
        rankingItemUserInfoList = rankingList;
    }

    /**
     * Appends in place. Call notifyDataSetChanged afterward so the ListView draws the new rows.
     */
    public void addMatchRankingUsers( List<FilmDubbingMatchRankingList.RankingItemUserInfo> rankingItemUserInfos) {
        rankingItemUserInfoList.addAll( rankingItemUserInfos );
    }

    public void addMatchRankingUser(FilmDubbingMatchRankingList.RankingItemUserInfo rankingItemUserInfos) {
        rankingItemUserInfoList.add( rankingItemUserInfos );
    }

    public void clearUsers() {
        if (rankingItemUserInfoList != null) {
            rankingItemUserInfoList.clear();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return rankingItemUserInfoList!=null? rankingItemUserInfoList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return rankingItemUserInfoList != null? rankingItemUserInfoList.get( i ):null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Returns the entry's dubbing_record_id, or null for a placeholder entry. The position must
     * lie within the list.
     */
    public String getItemRecordId(int position) {
        if (rankingItemUserInfoList != null && rankingItemUserInfoList.get( position ) != null) {
            return rankingItemUserInfoList.get( position ).dubbing_record_id;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        if (rankingItemUserInfoList.get( position ) != null) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        int type = getItemViewType( position );
        // A fresh row inflates the layout for its type and keeps its holder as the tag. A recycled
        // row's tag is cast back to the holder of the same type.
        if (convertView == null) {
            switch (type) {
                case TYPE_ONE:
                    convertView = LayoutInflater.from( mContext ).inflate( R.layout.filmdubbing_match_ranking_item, viewGroup, false );
                    viewHolder = new ViewHolder( convertView );
                    convertView.setTag( viewHolder );
                    break;
                case TYPE_TWO:
                    convertView = LayoutInflater.from( mContext ).inflate( R.layout.filmdubbing_match_ranking_item_norecord, viewGroup, false );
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
        switch (type) {
            case TYPE_ONE:
                FilmDubbingMatchRankingList.RankingItemUserInfo rankingUserInfo = rankingItemUserInfoList.get( position );
                if (rankingUserInfo != null) {

                    // Places above 3 show as plain text, so rank 5 shows 5 and the medal image is
                    // hidden. Places 1 to 3 hide the text and show the matching medal drawable.
                    if (rankingUserInfo.rank>3) {
                        viewHolder.rankingTView.setVisibility(View.VISIBLE);
                        viewHolder.rankingImgView.setVisibility(View.GONE);
                        viewHolder.rankingTView.setText(rankingUserInfo.rank+"");
                    } else {
                        viewHolder.rankingTView.setVisibility(View.GONE);
                        viewHolder.rankingImgView.setVisibility(View.VISIBLE);
                        switch (rankingUserInfo.rank) {
                            case 1:
                                viewHolder.rankingImgView.setImageResource(R.drawable.icon_dubbingmatch_rank_1);
                                break;
                            case 2:
                                viewHolder.rankingImgView.setImageResource(R.drawable.icon_dubbingmatch_rank_2);
                                break;
                            case 3:
                                viewHolder.rankingImgView.setImageResource(R.drawable.icon_dubbingmatch_rank_3);
                                break;
                            default:
                                break;
                        }

                    }
                    // UserInfoUtil builds the avatar URL from the user id and the domain held in
                    // AccentZSharedPreferences. The image then loads through Glide into the circle
                    // view, with my_friend_photo passed for both image resource arguments.
                    String headImgUrl = UserInfoUtil.getUserHeadURL( rankingUserInfo.userId, AccentZSharedPreferences.getDomain( mContext ) );

                    GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt( mContext ), headImgUrl, viewHolder.headCirImgView, R.drawable.my_friend_photo, R.drawable.my_friend_photo );

                    viewHolder.userNameTView.setText( rankingUserInfo.userName );
                    viewHolder.classNameTView.setText( rankingUserInfo.className );

                    // If DubbingUtil treats the score as still under grading, the row shows the
                    // underGrading string and hides the stars. Otherwise the text is the score
                    // plus 分, such as 85分, and the bar shows the star count that DubbingUtil
                    // derives from the same score.
                    if (DubbingUtil.isUnderGrading( rankingUserInfo.score ) ) {


                        viewHolder.scoreTView.setText( mContext.getString( R.string.underGrading ) );
                        viewHolder.rbNum.setVisibility( View.GONE );
                    } else {
                        viewHolder.scoreTView.setText( rankingUserInfo.score+"分" );
                        float starNum = DubbingUtil.getStarsByStringScore( rankingUserInfo.score );

                        viewHolder.rbNum.setRating( starNum );
                        viewHolder.rbNum.setVisibility( View.VISIBLE );
                    }
                }
                break;
            // Placeholder rows keep their inflated layout unchanged.
            case TYPE_TWO:

                break;
        }
        return convertView;
    }

    /**
     * Holds the row's eight views. ButterKnife.inject binds them once per inflated row, so getView
     * reuses them without new lookups.
     */
    static
    class ViewHolder {

        @InjectView(R.id.rankingItem_reLayout)
        RelativeLayout rankingItemReLayout;
        @InjectView(R.id.ranking_tView)
        TextView rankingTView;
        @InjectView(R.id.ranking_imgView)
        ImageView rankingImgView;
        @InjectView(R.id.head_cirImgView)
        CircleImageView headCirImgView;
        @InjectView(R.id.userName_tView)
        TextView userNameTView;
        @InjectView(R.id.className_tView)
        TextView classNameTView;
        @InjectView(R.id.rb_num)
        RatingBar rbNum;
        @InjectView(R.id.score_tView)
        TextView scoreTView;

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
