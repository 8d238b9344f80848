/*
 * Shows a filterable list of picture books and opens a detail screen for the one tapped. initData
 * seeds the type and grade option lists, each starting with a checked "all" entry whose value is
 * "-1", then requests the book list for the current pair of choices. onNetSuccess parses the reply
 * into lessonList, then either binds it through PicBookHomeBookAdapter or shows the empty or error
 * panel inside vsAlert. The two filter popups share typeList and gradeList with the activity and
 * mark the chosen entry through isChecked. Every choice sends a fresh request with both current
 * values. The type list gains server-supplied entries only from the first reply that carries them.
 */
package com.raltadex.picturebook.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.adapter.CommonAdapter;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.BasePopupWindowForListView;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.view.CustomProgressDialog;
import com.raltadex.picturebook.constant.PicBookFileConstants;
import com.raltadex.picturebook.model.DepictLessonList;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * onNetSuccess matches the tag passed to requestGetNetData, so the string "getDepictLessonListV3"
 * must stay the same in both places.
 */
public class PicBookHomeActivity extends PicBookBaseActivity {
   //    headLyouout-------------
   @InjectView(R.id.right_view)
   TextView rightView;
   @InjectView(R.id.title_textView)
   TextView titleTextView;
   @InjectView(R.id.title_line)
   TextView titleLine;
   @InjectView(R.id.top)
   RelativeLayout top;
   @InjectView(R.id.back_imgView)
   ImageView ivBack;
   //  headLyouout-------------
   //  筛选条件--------------
   @InjectView(R.id.picBook_type_layout)
   LinearLayout picBook_type_layout;
   @InjectView(R.id.picBook_type_text)
   TextView picBook_type_text;
   @InjectView(R.id.picBook_type_image)
   ImageView picBook_type_image;
   @InjectView(R.id.applicable_grade_layout)
   LinearLayout applicable_grade_layout;
   @InjectView(R.id.applicable_grade_text)
   TextView applicable_grade_text;
   @InjectView(R.id.applicable_grade_image)
   ImageView applicable_grade_image;
   @InjectView(R.id.shaixuanLine_view)
   LinearLayout shaixuanLine_view;
   //  筛选条件--------------

   @InjectView(R.id.lv_picbook_home)
   PullToRefreshListView lvPicbookHome;

   /**
    * Dim backdrop shown under an open filter popup. Each popup's dismiss listener hides it again.
    */
   @InjectView(R.id.shaixuanPopupBG_reLayout)
   RelativeLayout shaixuanPopupBG_reLayout;

   /**
    * Panel that replaces the book list in both the no-data state and the error state.
    * showNoDataView and dealNetError fill it differently.
    */
   @InjectView(R.id.vs_alert)
   RelativeLayout vsAlert;
   @InjectView(R.id.tv_alertBody)
   TextView tv_alertBody;
   @InjectView(R.id.all_text)
   TextView all_text;
   @InjectView(R.id.reloadButton)
   Button btnReLoad;

   /**
    * Built on the first tap that finds options, then reused for every later tap.
    */
   private FilterPicBookTypePopup typePopup;// 类别选项弹框
   private FilterPicBookGradePopup gradePopup;// 年级选项弹框

   /**
    * Last parsed reply. The adapter and the row click handler both read it directly rather than
    * keeping their own copy.
    */
   private DepictLessonList lessonList;//书列表
   /**
    * Current choices. Each one points at an entry of its list and is sent with every request, so
    * initData must set them before the first call to getPicbookData.
    */
   private PicBookBean selectTypeBean;// 类别选项
   private PicBookBean selectGradeBean;// 年级选项

   private PicBookHomeBookAdapter adapter;
   private CustomProgressDialog loadingDialog;

   /**
    * Both start empty. initData adds the "all" entries, and bindData appends the server's types
    * while typeList still holds fewer than two entries.
    */
   private ArrayList<PicBookBean> typeList = new ArrayList<>();
   private ArrayList<PicBookBean> gradeList = new ArrayList<>();


   @Override
   public void initLayout() {
      setContentView(R.layout.activity_picbook_home);
   }

   @Override
   public void initBundleData() {

   }

   @Override
   public void initWeight() {
      // Creates the picture book storage folders before anything else on this screen runs.
      initDir(PicBookFileConstants.ROOT_PICBOOK);
      initDir(PicBookFileConstants.ROOT_PICBOOK_PIC);
      initDir(PicBookFileConstants.ROOT_PICBOOK_AUDIO);
      initDir(PicBookFileConstants.ROOT_PICBOOK_ZIP);
      initDir(PicBookFileConstants.ROOT_PICBOOK_CONTENT);

      titleTextView.setText(getResources().getString(R.string.title_picbook));
      rightView.setText(getResources().getString(R.string.text_records_my));
      rightView.setVisibility(View.VISIBLE);
      // Opens the web screen with an action path in intent_content, which shows the user's reading
      // records.
      rightView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent_mySpace = new Intent(PicBookHomeActivity.this, MyWebActivity.class);
            intent_mySpace.putExtra("intent_content", "gotoPictureBookRecordH5.action");
            startActivity(intent_mySpace);
         }
      });
      ivBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      // Does nothing while typeList is empty. Otherwise the first tap builds the popup, and every
      // tap after that toggles it open or closed.
      picBook_type_layout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            //加载所有筛选出来的类别
            if (typeList.size() > 0) {
               if (typePopup == null) {
                  // Inflates a fresh list_popupwindow4 view, full width and wrapping its height,
                  // and hands it typeList as the data.
                  typePopup = new FilterPicBookTypePopup(LayoutInflater.from(PicBookHomeActivity.this).inflate(R.layout.list_popupwindow4, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, typeList);
                  // Runs on every dismissal, whether from an outside touch, a second tap or an
                  // item pick, so the backdrop and the down arrow are always restored.
                  typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                     @Override
                     public void onDismiss() {
                        shaixuanPopupBG_reLayout.setVisibility(View.GONE);
                        picBook_type_image.setImageResource(R.drawable.blue_young_down_jiantou);
                     }
                  });
               }

               if (typePopup.isShowing()) {
                  typePopup.dismiss();
               } else {
                  // The backdrop is shown before the popup opens, so it sits under the dropdown
                  // while the popup is up.
                  shaixuanPopupBG_reLayout.setVisibility(View.VISIBLE);
                  // Anchored below shaixuanLine_view so the options drop from under the filter
                  // bar.
                  typePopup.showAsDropDown(shaixuanLine_view);
               }
               picBook_type_image.setImageResource(R.drawable.blue_young_up_jiantou);
            }

         }
      });
      // Mirrors the type filter, using gradeList, gradePopup and the grade arrow image.
      applicable_grade_layout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {//加载所有筛选出来的年级

            if (gradeList.size() > 0) {
               if (gradePopup == null) {
                  gradePopup = new FilterPicBookGradePopup(LayoutInflater.from(PicBookHomeActivity.this).inflate(R.layout.list_popupwindow4, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gradeList);
                  gradePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                     @Override
                     public void onDismiss() {
                        shaixuanPopupBG_reLayout.setVisibility(View.GONE);
                        applicable_grade_image.setImageResource(R.drawable.blue_young_down_jiantou);
                     }
                  });
               }

               if (gradePopup.isShowing()) {
                  gradePopup.dismiss();
               } else {
                  shaixuanPopupBG_reLayout.setVisibility(View.VISIBLE);
                  gradePopup.showAsDropDown(shaixuanLine_view);
               }
               applicable_grade_image.setImageResource(R.drawable.blue_young_up_jiantou);

            }

         }
      });
   }


   /**
    * mkdirs also creates any missing parent folders. A path that already exists is left as it is.
    */
   private void initDir(String dirPath){
      File dir = new File(dirPath);
      if (!dir.exists()){
         dir.mkdirs();
      }
   }
   @Override
   public void initData() {
      // The size checks let repeated calls, such as from the reload button, keep the existing
      // lists and choices instead of adding duplicate "all" entries.
      if (typeList.size() <= 0) {
         // The "all" entry starts checked, so the popup shows it highlighted before the user picks
         // anything.
         typeList.add(new PicBookBean("全部类型", "-1", true));
         selectTypeBean = typeList.get(0);
      }
      if (gradeList.size() <= 0) {
         gradeList.add(new PicBookBean("全部年级", "-1", true));
         // Grades one to six are sent as the strings "1" through "6".
         gradeList.add(new PicBookBean("一年级", "1"));
         gradeList.add(new PicBookBean("二年级", "2"));
         gradeList.add(new PicBookBean("三年级", "3"));
         gradeList.add(new PicBookBean("四年级", "4"));
         gradeList.add(new PicBookBean("五年级", "5"));
         gradeList.add(new PicBookBean("六年级", "6"));
         selectGradeBean = gradeList.get(0);
      }
      // Hides any earlier error or no-data panel before the new request goes out.
      vsAlert.setVisibility(View.GONE);
      getPicbookData(selectTypeBean.value, selectGradeBean.value);
   }


   /**
    * The body is positional: school id, student id, type value, grade value. For the defaults, the
    * last two are "-1" and "-1". The loading dialog opens first and stays up until onNetSuccess or
    * onNetError closes it.
    */
   private void getPicbookData(String type, String grade) {
      LinkedList<String> body = new LinkedList<>();
      body.add(AccentZSharedPreferences.getSchoolId(PicBookHomeActivity.this));
      body.add(AccentZSharedPreferences.getStuId(PicBookHomeActivity.this));
      body.add(type);
      body.add(grade);
      showLoadingDialog();
      requestGetNetData("getDepictLessonListV3", body, false);
   }


   private void bindData() {
      lvPicbookHome.setVisibility(View.VISIBLE);
      vsAlert.setVisibility(View.GONE);
      // Only the seeded "all" entry gives a size of 1, so types are appended once. After that
      // first fill the check fails and later replies do not add duplicates.
      if (typeList.size() < 2) {
         List<DepictLessonList.TypeDataBean> typeData = lessonList.getTypeData();
         if (typeData != null && typeData.size() > 0) {
            for (DepictLessonList.TypeDataBean typeDataBean : typeData) {
               typeList.add(new PicBookBean(typeDataBean.getTypeName(), typeDataBean.getTypeId()));
            }
         }
      }
      // A new adapter is set on every successful reply, so the list always reflects the latest
      // lessonList.
      if (lvPicbookHome != null) {
         adapter = new PicBookHomeBookAdapter();
         lvPicbookHome.setAdapter(adapter);
         lvPicbookHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Log.e("xBaseActivity", "类名===PicBookHomeFragment===方法名===onItemClick: ===" + (position - 1));
               Intent intent = new Intent(PicBookHomeActivity.this, PicBookInfoActivity.class);
               // The row position is reduced by one before indexing, so position 1 opens the first
               // book, dataResult index 0.
               intent.putExtra("lessonid", lessonList.getDataResult().get(position - 1).getLessonId());
               intent.putExtra("zipUrl", lessonList.getDataResult().get(position - 1).getZipUrlName());
               startActivity(intent);

            }
         });
      }

   }


   /**
    * The loading dialog is closed first, whatever the outcome. States 1 and 2 with a non-empty
    * dataResult bind the list, and any other state or an empty result shows the no-data panel. A
    * reply that parses to null goes to the error panel instead.
    */
   @Override
   public void onNetSuccess(String tag, String result) {
      closeLoadingDialog();
      if ("getDepictLessonListV3".equals(tag)) {
         lessonList = gson.fromJson(result, DepictLessonList.class);
         if (lessonList != null) {
            if (lessonList.getState() == 1 || lessonList.getState() == 2) {
               if (lessonList.getDataResult() == null || lessonList.getDataResult().size() <= 0) {
                  showNoDataView();
               } else {
                  bindData();
               }

            } else {
               showNoDataView();
            }

         } else {
            dealNetError(reLoadlistener);
         }
      }
   }

   /**
    * Clears the alert text and uses its background as the empty-state picture. The reload button
    * is hidden because there is nothing to retry.
    */
   private void showNoDataView(){
      lvPicbookHome.setVisibility(View.GONE);
      vsAlert.setVisibility(View.VISIBLE);
      tv_alertBody.setBackgroundResource(R.drawable.blue_young_nodata);
      tv_alertBody.setText("");
      all_text.setText(getString(R.string.picBook_noData));
      all_text.setTextColor(getResources().getColor(R.color.text_black));
      all_text.setVisibility(View.VISIBLE);
      btnReLoad.setVisibility(View.GONE);
   }

   /**
    * Any request failure closes the dialog and shows the retry panel.
    */
   @Override
   public void onNetError(String tag, HttpException arg0, String arg1) {
      closeLoadingDialog();
      dealNetError(reLoadlistener);
   }

   /**
    * Retry calls initData again. The lists are already filled, so it only repeats the request with
    * the current choices.
    */
   private View.OnClickListener reLoadlistener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         initData();
      }
   };

   /**
    * checkNetWork picks the message: a reachable network means the data request itself failed, and
    * no network asks the user to check the connection.
    */
   public void dealNetError(View.OnClickListener reLoadlistener) {
      lvPicbookHome.setVisibility(View.GONE);
      vsAlert.setVisibility(View.VISIBLE);
      all_text.setVisibility(View.GONE);
      if (checkNetWork()) {//网络通的
         tv_alertBody.setText("获取数据异常，请重试");
      } else {//网络不通
         tv_alertBody.setText("网络异常，请检查网络！");
      }
      // Removes the no-data picture that showNoDataView may have set earlier, so only the error
      // text shows.
      tv_alertBody.setBackground(null);
      btnReLoad.setVisibility(View.VISIBLE);
      btnReLoad.setText("刷新");
      btnReLoad.setOnClickListener(reLoadlistener);
   }

   /**
    * Creates the dialog once and shows it only if it is not already showing. It cannot be
    * cancelled, so it stays until a reply arrives. Exceptions are printed and swallowed so the
    * request still goes out.
    */
   private void showLoadingDialog() {
      try {
         if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(PicBookHomeActivity.this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(false);
         }
         if (!loadingDialog.isShowing()) {
            loadingDialog.show();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Safe to call when no dialog was ever created; it only dismisses one that is showing.
    */
   private void closeLoadingDialog() {
      try {
         if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Closes the dialog and cancels the pending request so no reply reaches this destroyed screen.
    */
   @Override
   protected void onDestroy() {
      super.onDestroy();
      closeLoadingDialog();
      if (requestHandler != null) {
         requestHandler.cancel();
      }
   }

   /**
    * Reads lessonList on every call rather than holding its own copy of the rows.
    */
   class PicBookHomeBookAdapter extends BaseAdapter {

      @Override
      public int getCount() {
         // A null result list counts as zero rows.
         return lessonList.getDataResult() == null ? 0 : lessonList.getDataResult().size();
      }

      @Override
      public Object getItem(int position) {
         return null;
      }

      @Override
      public long getItemId(int position) {
         return 0;
      }

      /**
       * Reuses the recycled row and its ViewHolder from the tag; a new row is inflated and
       * injected only when convertView is null.
       */
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder = null;
         if (convertView == null) {
            convertView = View.inflate(PicBookHomeActivity.this, R.layout.item_picbook_home_book, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
         } else {
            holder = (ViewHolder) convertView.getTag();
         }
         List<DepictLessonList.DataResultBean> dataResult = lessonList.getDataResult();
         holder.tvPicbookBookname.setText(dataResult.get(position).getTitle());
         holder.tvPicbookReadnum.setText(dataResult.get(position).getPerNumber() + "人读过");

         //设置图片
         String imageUrl = dataResult.get(position).getPicUrl();
         GlideUtils.loadImage(GlideUtils.getRequestManager(PicBookHomeActivity.this), imageUrl, holder.ivPicbookPic, R.drawable.pic_list_book, R.drawable.pic_list_book);
         // useState "1" with isPay "0" shows not purchased. useState "1" with any other isPay
         // shows bought. Any other useState shows free. The paid branches set the lock icon
         // visible again because a recycled row may come from a free book where it was hidden.
         if ("1".equals(dataResult.get(position).getUseState())) {//收费
            if ("0".equals(dataResult.get(position).getIsPay())) {//未购买
               holder.labelLinLayout.setBackgroundResource(R.drawable.picbook_label_not_purchased);
               holder.labelImageView.setImageResource(R.drawable.ic_lock_close);
               holder.labelImageView.setVisibility(View.VISIBLE);
               holder.lableTextView.setText(PicBookHomeActivity.this.getText(R.string.not_purchased));
            } else {//已购买
               holder.labelLinLayout.setBackgroundResource(R.drawable.picbook_label_bought);
               holder.labelImageView.setImageResource(R.drawable.ic_lock_open);
               holder.labelImageView.setVisibility(View.VISIBLE);
               holder.lableTextView.setText(PicBookHomeActivity.this.getText(R.string.bought));
            }
         } else {//免费
            holder.labelLinLayout.setBackgroundResource(R.drawable.picbook_label_free);
            holder.labelImageView.setVisibility(View.GONE);
            holder.lableTextView.setText(PicBookHomeActivity.this.getText(R.string.free));
         }

         // An empty or null description falls back to a fixed placeholder text.
         if (TextUtils.isEmpty(dataResult.get(position).getContent())) {
            holder.tvPicbookIntroduction.setText("暂无描述");
         } else {
            holder.tvPicbookIntroduction.setText(dataResult.get(position).getContent());
         }

         return convertView;

      }

      /**
       * Holds one row's views. The constructor fills them from the row view it receives.
       */
      class ViewHolder {
         @InjectView(R.id.iv_picbook_pic)
         RoundCornerImageView ivPicbookPic;
         @InjectView(R.id.picbook_label_linLayout)
         LinearLayout labelLinLayout;
         @InjectView(R.id.label_imageView)
         ImageView labelImageView;
         @InjectView(R.id.lable_textView)
         TextView lableTextView;
         @InjectView(R.id.tv_picbook_bookname)
         TextView tvPicbookBookname;
         @InjectView(R.id.tv_picbook_readnum)
         TextView tvPicbookReadnum;
         @InjectView(R.id.tv_picbook_introduction)
         TextView tvPicbookIntroduction;

         ViewHolder(View view) {
            ButterKnife.inject(this, view);
         }
      }

   }

   /**
    * Lists typeList in a popup and applies the chosen type. Checked entries are drawn in the
    * highlight colour and all others in the normal colour.
    */
   class FilterPicBookTypePopup extends BasePopupWindowForListView<PicBookBean> {
      ListView listView;

      public FilterPicBookTypePopup(View contentView, int width,
                                    int height, List<PicBookBean> mDatas) {
         super(contentView, width, height, true, mDatas, true);
      }

      @Override
      protected void beforeInitWeNeedSomeParams(Object... params) {

      }

      @Override
      public void initViews() {
         listView = (ListView) findViewById(R.id.popupWindows_listView);
         listView.setAdapter(new CommonAdapter<PicBookBean>(PicBookHomeActivity.this, mDatas, R.layout.item_picbook_filter_type) {
            @Override
            public void convert(com.raltadex.ycode.utils.ViewHolder helper, PicBookBean item) {
               TextView typeText = (TextView) helper.getView(R.id.item_picBook_type_text);
               // 让选项文字与上方类别标题左对齐
               typeText.setPadding((int) picBook_type_text.getX(),typeText.getPaddingTop(),0,typeText.getPaddingBottom());
               if (item.isChecked) {
                  typeText.setTextColor(getApplicationContext().getResources().getColor(R.color.colorBlueYoung));
               } else {
                  typeText.setTextColor(getApplicationContext().getResources().getColor(R.color.dubbingMatch_rank_matchName));
               }
               typeText.setText(item.name);
            }
         });
      }

      @Override
      public void initEvents() {
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
               // Dismissing first fires the shared dismiss listener. The old choice is then
               // unchecked and the new one checked, so exactly one entry stays highlighted. The
               // request then uses the new type with the current grade.
               dismiss();
               selectTypeBean.isChecked = false;
               selectTypeBean = mDatas.get(position);
               selectTypeBean.isChecked = true;
               getPicbookData(selectTypeBean.value,selectGradeBean.value);
               picBook_type_text.setText(selectTypeBean.name);
            }
         });

      }

      @Override
      public void init() {

      }

   }

   /**
    * Lists gradeList in a popup and applies the chosen grade, right-aligning each option under the
    * grade title.
    */
   class FilterPicBookGradePopup extends BasePopupWindowForListView<PicBookBean> {
      ListView listView;

      public FilterPicBookGradePopup(View contentView, int width,
                                     int height, List<PicBookBean> mDatas) {
         super(contentView, width, height, true, mDatas, true);
      }

      @Override
      protected void beforeInitWeNeedSomeParams(Object... params) {

      }

      @Override
      public void initViews() {
         listView = (ListView) findViewById(R.id.popupWindows_listView);
         listView.setAdapter(new CommonAdapter<PicBookBean>(PicBookHomeActivity.this, mDatas, R.layout.item_picbook_filter_grade) {
            @Override
            public void convert(com.raltadex.ycode.utils.ViewHolder helper, PicBookBean item) {
               TextView typeText = (TextView) helper.getView(R.id.item_picBook_grade_text);

               // 让选项文字与上方年级标题右对齐
               int[] loadation = new int[2];
               applicable_grade_text.getLocationOnScreen(loadation);
               Log.e("xBaseActivity", "loadation[0]: " + loadation[0]);
               Log.e("xBaseActivity", "applicable_grade_text.getWidth(): " + applicable_grade_text.getWidth());
               Log.e("xBaseActivity", "DensityUtil.getScreenWidth(PicBookHomeActivity.this): " + DensityUtil.getScreenWidth(PicBookHomeActivity.this));
               // Gap from the title's right edge to the screen edge. For example, screen width
               // 1080, title x 700 and width 200 give a right padding of 180.
               int padRight = DensityUtil.getScreenWidth(PicBookHomeActivity.this) - loadation[0] - applicable_grade_text.getWidth();
               Log.e("xBaseActivity", "padRight: " + padRight);

               typeText.setPadding(0, typeText.getPaddingTop(), padRight, typeText.getPaddingBottom());
               Log.e("xBaseActivity", "typeText.getPaddingRight(): " + typeText.getPaddingRight());
               if (item.isChecked) {
                  typeText.setTextColor(getApplicationContext().getResources().getColor(R.color.colorBlueYoung));
               } else {
                  typeText.setTextColor(getApplicationContext().getResources().getColor(R.color.dubbingMatch_rank_matchName));
               }
               typeText.setText(item.name);
            }
         });
      }

      @Override
      public void initEvents() {
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
               // Same sequence as the type popup, but it changes selectGradeBean and keeps the
               // current type.
               dismiss();
               selectGradeBean.isChecked = false;
               selectGradeBean = mDatas.get(position);
               selectGradeBean.isChecked = true;
               getPicbookData(selectTypeBean.value,selectGradeBean.value);
               applicable_grade_text.setText(selectGradeBean.name);
            }
         });

      }

      @Override
      public void init() {

      }

   }

   /**
    * One filter option. name is shown, value is sent in the request, and isChecked marks the
    * current choice. The two-argument constructor leaves an entry unchecked.
    */
   class PicBookBean {
      String name;
      String value;
      boolean isChecked = false;

      public PicBookBean(String name, String value, boolean isChecked) {
         this.name = name;
         this.value = value;
         this.isChecked = isChecked;
      }

      public PicBookBean(String name, String value) {
         this.name = name;
         this.value = value;
      }
   }

}
