/*
 * Shows one word-to-picture linking question inside AnswerAssistantActivity. onCreateView inflates
 * the layout, wires a button that clears the drawn lines after a confirmation dialog, and may show
 * a first-use guide overlay. It then binds the AssistantGroup stored in the fragment arguments.
 * setInfo can run before or after the view exists, and setData is reached either way. The optional
 * picture is loaded through Glide, and tapping it opens a full-screen viewer.
 */
package com.raltadex.homework.pigai.link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.model.LinkAnswer;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class LinkFragment extends Fragment {

    /**
     * Owns the drawn lines; it is fed the answer bean in setData and emptied by the clear button.
     */
    private LinkViewAsymmetric link_lv;
    /**
     * Used as the key of the arguments bundle, not for logging.
     */
    private static final String TAG = "linkInfo";
    private ImageView photo_iv;
    private TextView title_tv;
    private LinearLayout photo_container;
    /**
     * Only assigned in onCreateView, so setInfo treats a non-null value as "view already built".
     */
    private NestedScrollView scroll_ns;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_link, container, false);
        scroll_ns = (NestedScrollView) view.findViewById(R.id.link_scroll_ns);
        photo_iv = (ImageView) view.findViewById(R.id.photo_iv);
        photo_container = (LinearLayout) view.findViewById(R.id.link_photo_container);
        title_tv = (TextView) view.findViewById(R.id.question_title_link_tv);
        // Placeholder title, replaced by the group name once setData finds a group.
        title_tv.setText("三、将下列单词与对应的图片及翻译连线。");


        link_lv = (LinkViewAsymmetric) view.findViewById(R.id.link_lv);
        TextView delete_tv = (TextView) view.findViewById(R.id.delete_tv);
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogUtils.showTipDialog(getActivity(), "是否要清除所有连线？", getResources().getColor(R.color.colorBlueYoung), new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Lines are cleared before the dialog is closed, both from the dialog's
                        // confirm click.
                        link_lv.clearLines();
                        MyDialogUtils.closeTipDialog();
                    }
                });
            }
        });


        guideMask_rl = (RelativeLayout) view.findViewById(R.id.link_mask_rl);
        guidePic_iv = (ImageView) view.findViewById(R.id.link_guid_iv);
        // The preference stays true until the last guide page is tapped away in showMask, so the
        // guide returns on every visit until then.
        if (AccentZSharedPreferences.isShowLinkQuestionGuide(getActivity())) {
            showMask();
        }

        setData();
        return view;
    }

    /**
     * Stores the group in the arguments so the view can bind it later. If the view already exists,
     * it is refreshed at once; otherwise onCreateView's setData call picks the group up.
     */
    public void setInfo(AssistantGroup linkInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, linkInfo);
        setArguments(bundle);
        if (scroll_ns != null) {
            setData();
        }
    }

    private void setData() {
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            AssistantGroup linkInfo = (AssistantGroup) bundle1.getSerializable(TAG);
            if (linkInfo != null) {
                title_tv.setText(linkInfo.groupName);
                // Requires the host to be AnswerAssistantActivity; any other activity fails this
                // cast.
                String examDir = ((AnswerAssistantActivity) getActivity()).getExamContent().examDir;
                // The description is appended directly to the exam directory, e.g. "/x/exam/" +
                // "p.png" gives "/x/exam/p.png", so examDir needs its own trailing separator.
                String picUrl = examDir + linkInfo.groupDesc;
                if (!StringUtils.isEmpty(linkInfo.groupDesc)) {
                    showPic(picUrl);
                }
                // Only the first link answer is used, and the list must have at least one entry.
                LinkAnswer answerBean = linkInfo.linkAnswers.get(0);
                link_lv.setAnswerBean(answerBean);
            }
        }
    }


    private ImageView guidePic_iv;
    private RelativeLayout guideMask_rl;

    /**
     * The first page shows immediately and each tap pops the next queued page. With three queued,
     * taps one to three show pages two to four, and the fourth tap clears the preference and hides
     * the mask.
     */
    public void showMask() {
        final ArrayList<Integer> pics = new ArrayList<>();
        pics.add(R.drawable.link_guide_2);
        pics.add(R.drawable.link_guide_3);
        pics.add(R.drawable.link_guide_4);

        guideMask_rl.setVisibility(View.VISIBLE);
        guidePic_iv.setImageResource(R.drawable.link_guide_1);
        guideMask_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pics.size() == 0) {
                    //记录下次不再显示
                    AccentZSharedPreferences.setShowLinkQuestionGuide(getActivity(), false);
                    guideMask_rl.setVisibility(View.GONE);
                } else {
                    guidePic_iv.setImageResource(pics.get(0));
                    pics.remove(0);
                }
            }
        });

    }

    private void showPic(final String picUrl) {
        photo_container.setVisibility(View.VISIBLE);
        // Memory and disk caching are both off, so every call loads the picture from picUrl again.
        Glide.with(getActivity()).load(picUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(photo_iv);
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowBigImage.class);
                Uri parse = Uri.parse(picUrl);
                // The viewer receives the picture as a Uri under the "uri" extra.
                intent.putExtra("uri", parse);
                startActivity(intent);
            }
        });
    }

}
