/*
 * Shows a refused challenge from a Challenge object passed as a serializable intent extra: the
 * book name, the sender's avatar and name, and the recipient's avatar and name. The back arrow
 * only finishes the activity.
 */
package com.raltadex.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.accentz2.model.Challenge;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.umeng.analytics.MobclickAgent;

public class RefuseChallengeActivity extends RaltadexBaseActivity {

    public static final String REFUSE_CHALLENGE = "refuse_challenge";
    private Challenge mChallenge;
    private TextView tv_title;
    ImageView mPrevious;
    TextView mCource;
    ImageView mUserReceiverPhoto;
    TextView mUserReceiverName;
    ImageView mUserChallengePhoto;
    TextView mUserChallengeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_refuse_challenge);
        // Callers must put a Challenge under REFUSE_CHALLENGE, because onCreate reads its fields
        // without a null check.
        mChallenge = (Challenge) getIntent().getSerializableExtra(REFUSE_CHALLENGE);
        // Must run before the listener and text calls below, since it assigns every view they use.
        initView();
        mPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCource.setText(mChallenge.getBookName());
        // The challenge's from-side avatar and name go into the views named Receiver, and its
        // to-side into the views named Challenge; the launcher icon is both placeholder and error
        // image.
        GlideUtils.loadImage(GlideUtils.getRequestManager(RefuseChallengeActivity.this), mChallenge.getFromHeadUrl(), mUserReceiverPhoto, R.drawable.ic_launcher, R.drawable.ic_launcher);
        mUserReceiverName.setText(mChallenge.getFromName());
        GlideUtils.loadImage(GlideUtils.getRequestManager(RefuseChallengeActivity.this), mChallenge.getToHeadUrl(), mUserChallengePhoto, R.drawable.ic_launcher, R.drawable.ic_launcher);

        mUserChallengeName.setText(mChallenge.getToName());
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText("拒绝挑战");
        mPrevious = (ImageView) findViewById(R.id.back_imgView);
        mCource = (TextView) findViewById(R.id.txt_refuseChallengeActivity_course);
        mUserReceiverPhoto = (ImageView) findViewById(R.id.imv_refuseChallengeActivity_userReceiverPhoto);
        mUserChallengePhoto = (ImageView) findViewById(R.id.imv_refuseChallengeActivity_userChallengePhoto);
        mUserReceiverName = (TextView) findViewById(R.id.txt_refuseChallengeActivity_userReceiverName);
        mUserChallengeName = (TextView) findViewById(R.id.txt_refuseChallengeActivity_userChallengeName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to analytics under the class's simple name; onPause closes the same
        // page record.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }
}
