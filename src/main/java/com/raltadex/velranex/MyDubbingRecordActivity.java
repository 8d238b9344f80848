/*
 * Menu screen whose two entries both open CoRecordActivity, differing only in the
 * dubbingRecordType string extra. The back button finishes the activity. The activity itself
 * listens for clicks on all three views and dispatches on the view id in onClick.
 */
package com.raltadex.velranex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

/*****
 class:MyDubbingRecordActivity
 what:记录"我的配音"页面
 *****/
public class MyDubbingRecordActivity extends RaltadexBaseActivity implements View.OnClickListener{

    private ImageView ivBack;//返回按钮
    private RelativeLayout myRecord,coRecord;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dubbing_record);
        TextView tv_title= (TextView) findViewById(R.id.title_textView);
        tv_title.setText("我的配音记录");
        ivBack= (ImageView) findViewById(R.id.back_imgView);
        myRecord= (RelativeLayout) findViewById(R.id.my_dubbing_record);
        coRecord= (RelativeLayout) findViewById(R.id.co_dubbing_record);

        // All three views share this listener, so a new clickable view needs a setOnClickListener
        // call here and a case in onClick.
        ivBack.setOnClickListener(this);
        myRecord.setOnClickListener(this);
        coRecord.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        // Any other view id falls through without action.
        switch (v.getId()){
            case R.id.back_imgView:
                finish();
                break;
            case R.id.my_dubbing_record:
                Intent myrecord = new Intent(this,CoRecordActivity.class);
                // The key dubbingRecordType and the values MyDubbingRecord and
                // cooperationDubbingRecord must match what CoRecordActivity reads.
                myrecord.putExtra("dubbingRecordType","MyDubbingRecord");
                startActivity(myrecord);
                break;
            case R.id.co_dubbing_record:
                Intent coRecord = new Intent(this,CoRecordActivity.class);
                coRecord.putExtra("dubbingRecordType","cooperationDubbingRecord");
                startActivity(coRecord);
                break;
        }
    }
}
