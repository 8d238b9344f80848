/*
 * Connects HomeActivity's layout to its fields and click handler. inject looks up each view by id
 * through the finder, stores it on the target, and for interactive views attaches a listener that
 * forwards the click to target.onViewClicked. reset later drops those field references. Every
 * lookup is required, so the layout searched through source must contain every id listed here, and
 * those ids come from the R class of com.raltadex.kouyu rather than from this package. The usual
 * call order is inject once the content view exists, then reset when the views are released.
 */
package com.raltadex.accentz2;

import android.view.View;

import com.raltadex.kouyu.R;

/**
 * Generic over T, so one injector serves HomeActivity and any subclass of it. Because it writes
 * target's fields directly from this package, every field it touches must be non-private and
 * visible from com.raltadex.accentz2. Renaming such a field on HomeActivity breaks compilation
 * here until the matching lines in inject and reset are renamed too.
 */
public class HomeActivity$$ViewInjector<T extends com.raltadex.accentz2.HomeActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * source is what the finder searches for ids (for example the activity itself or a root view),
   * while target is the object that receives the fields; the two may be the same object. Bindings
   * run strictly top to bottom and stop at the first missing id or wrong type. Such a failure
   * leaves the earlier fields set and the later ones untouched, so a half-bound target is possible
   * if the exception is caught.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch reference shared by every binding below. It is overwritten by each lookup,
    // so code that needs a particular view later must read it from the target field, not from this
    // local.
    View view;
    // findRequiredView throws an IllegalStateException when the id is not found in source, and it
    // puts the quoted description into the message. The text therefore names the field and handler
    // that were expected. It is read only when a failure is reported, so it has no effect on a
    // successful run, but it should be kept in step with the names on HomeActivity.
    view = finder.findRequiredView(source, R.id.iv_home_my, "field 'imv_homeActivity_home' and method 'onViewClicked'");
    // castView gives the found view the field's declared type. If the layout defines a different
    // view class under this id, the assignment fails at runtime right here instead of at the first
    // later use of the field.
    target.imv_homeActivity_home = finder.castView(view, R.id.iv_home_my, "field 'imv_homeActivity_home'");
    // The listener goes onto the view that was just found. It has to be registered before the next
    // lookup reassigns view; moving this call below that lookup would attach it to the wrong view.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // ButterKnife's DebouncingOnClickListener keeps one enabled flag shared by all its
        // instances and re-enables it by posting a runnable to the view. A second click on any
        // debounced view before that runnable runs is dropped, so a fast double tap here reaches
        // onViewClicked once.
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every click source in this injector ends up in this same method, and the clicked view
          // is its only argument. Whatever separates one source from another therefore has to be
          // read from p0, such as its id.
          target.onViewClicked(p0);
        }
      });
    // Bindings whose description lacks "and method" only store the view. No listener is set on
    // them here, so they keep whatever click behaviour they already had.
    view = finder.findRequiredView(source, R.id.sl_home, "field 'slHome'");
    target.slHome = finder.castView(view, R.id.sl_home, "field 'slHome'");
    view = finder.findRequiredView(source, R.id.rl_home_title, "field 'rlHomeTitle'");
    target.rlHomeTitle = finder.castView(view, R.id.rl_home_title, "field 'rlHomeTitle'");
    view = finder.findRequiredView(source, R.id.iv_home_title, "field 'ivHomeTitle'");
    target.ivHomeTitle = finder.castView(view, R.id.iv_home_title, "field 'ivHomeTitle'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.home_center, "field 'homeCenter'");
    target.homeCenter = finder.castView(view, R.id.home_center, "field 'homeCenter'");
    // lineLeft and the three separators after it are stored without castView. This compiles only
    // while those fields are typed View; changing one to a subclass type needs a castView call
    // like the other bindings have.
    view = finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    target.lineLeft = view;
    view = finder.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineRight = view;
    view = finder.findRequiredView(source, R.id.line_above, "field 'lineAbove'");
    target.lineAbove = view;
    view = finder.findRequiredView(source, R.id.line_below, "field 'lineBelow'");
    target.lineBelow = view;
    // The four train views and topTrainButton are only stored. This injector attaches no listener
    // to any of them.
    view = finder.findRequiredView(source, R.id.home_follow_practice_train, "field 'homeFollowPracticeTrain'");
    target.homeFollowPracticeTrain = finder.castView(view, R.id.home_follow_practice_train, "field 'homeFollowPracticeTrain'");
    view = finder.findRequiredView(source, R.id.home_homePage_train, "field 'homeHomePageTrain'");
    target.homeHomePageTrain = finder.castView(view, R.id.home_homePage_train, "field 'homeHomePageTrain'");
    view = finder.findRequiredView(source, R.id.home_square_train, "field 'homeSquareTrain'");
    target.homeSquareTrain = finder.castView(view, R.id.home_square_train, "field 'homeSquareTrain'");
    view = finder.findRequiredView(source, R.id.home_words_twomin_train, "field 'homeWordsTwominTrain'");
    target.homeWordsTwominTrain = finder.castView(view, R.id.home_words_twomin_train, "field 'homeWordsTwominTrain'");
    view = finder.findRequiredView(source, R.id.top_train_button, "field 'topTrainButton'");
    target.topTrainButton = finder.castView(view, R.id.top_train_button, "field 'topTrainButton'");
    // The banner area binds an empty-state image, the banner itself and a number label here. Its
    // count label, tvHomeBannerCount, is bound much later, after the sliding menu entries, so
    // anyone searching for banner bindings has to look in both places.
    view = finder.findRequiredView(source, R.id.iv_home_banner_nodata, "field 'ivHomeBannerNodata'");
    target.ivHomeBannerNodata = finder.castView(view, R.id.iv_home_banner_nodata, "field 'ivHomeBannerNodata'");
    view = finder.findRequiredView(source, R.id.banner_home, "field 'bannerHome'");
    target.bannerHome = finder.castView(view, R.id.banner_home, "field 'bannerHome'");
    view = finder.findRequiredView(source, R.id.tv_home_banner_num, "field 'tvHomeBannerNum'");
    target.tvHomeBannerNum = finder.castView(view, R.id.tv_home_banner_num, "field 'tvHomeBannerNum'");
    // The homework image gets no listener; only its container, bound next, forwards to
    // onViewClicked. An ImageView is not clickable by default, so unless the layout makes it
    // clickable, a tap on the image is handled by the container and p0 is the container.
    view = finder.findRequiredView(source, R.id.iv_home_homework, "field 'mHomeWork'");
    target.mHomeWork = finder.castView(view, R.id.iv_home_homework, "field 'mHomeWork'");
    // From here the code pairs an icon field with its rl_ container, and only the container gets a
    // listener. The description names both the field and the method because this single lookup
    // serves both bindings.
    view = finder.findRequiredView(source, R.id.rl_home_homework, "field 'rlHomeHomework' and method 'onViewClicked'");
    target.rlHomeHomework = finder.castView(view, R.id.rl_home_homework, "field 'rlHomeHomework'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Same icon-and-container shape as the homework tile. The icon field and the clickable
    // container are separate lookups, so either id missing from the layout stops inject.
    view = finder.findRequiredView(source, R.id.iv_home_gendu, "field 'ivHomeGendu'");
    target.ivHomeGendu = finder.castView(view, R.id.iv_home_gendu, "field 'ivHomeGendu'");
    view = finder.findRequiredView(source, R.id.rl_home_gendu, "field 'rlHomeGendu' and method 'onViewClicked'");
    target.rlHomeGendu = finder.castView(view, R.id.rl_home_gendu, "field 'rlHomeGendu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The test tile follows the same shape as the tiles before it. Only rlHomeTest reports clicks.
    view = finder.findRequiredView(source, R.id.iv_home_test, "field 'ivHomeTest'");
    target.ivHomeTest = finder.castView(view, R.id.iv_home_test, "field 'ivHomeTest'");
    view = finder.findRequiredView(source, R.id.rl_home_test, "field 'rlHomeTest' and method 'onViewClicked'");
    target.rlHomeTest = finder.castView(view, R.id.rl_home_test, "field 'rlHomeTest'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // In the field names the digit sits at the end (ivHomeWords2min, rlHomeWords2min), matching
    // the ids iv_home_words_2min and rl_home_words_2min. The cast fields earlier use
    // homeWordsTwominTrain instead, so a search for one spelling misses the other.
    view = finder.findRequiredView(source, R.id.iv_home_words_2min, "field 'ivHomeWords2min'");
    target.ivHomeWords2min = finder.castView(view, R.id.iv_home_words_2min, "field 'ivHomeWords2min'");
    view = finder.findRequiredView(source, R.id.rl_home_words_2min, "field 'rlHomeWords2min' and method 'onViewClicked'");
    target.rlHomeWords2min = finder.castView(view, R.id.rl_home_words_2min, "field 'rlHomeWords2min'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The pps tile binds three views instead of two: icon, label and container. As with the other
    // tiles, only the container is wired to onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_home_pps, "field 'ivHomePps'");
    target.ivHomePps = finder.castView(view, R.id.iv_home_pps, "field 'ivHomePps'");
    view = finder.findRequiredView(source, R.id.lable_home_pps, "field 'lableHomePps'");
    target.lableHomePps = finder.castView(view, R.id.lable_home_pps, "field 'lableHomePps'");
    view = finder.findRequiredView(source, R.id.rl_home_pps, "field 'rlHomePps' and method 'onViewClicked'");
    target.rlHomePps = finder.castView(view, R.id.rl_home_pps, "field 'rlHomePps'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The ai, dictionary and content center tiles repeat the icon-and-container pattern exactly. A
    // new tile can copy one of these blocks, changing both ids, both descriptions and both field
    // names, and adding its two lines to reset.
    view = finder.findRequiredView(source, R.id.iv_home_ai, "field 'ivHomeAi'");
    target.ivHomeAi = finder.castView(view, R.id.iv_home_ai, "field 'ivHomeAi'");
    view = finder.findRequiredView(source, R.id.rl_home_ai, "field 'rlHomeAi' and method 'onViewClicked'");
    target.rlHomeAi = finder.castView(view, R.id.rl_home_ai, "field 'rlHomeAi'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_dictionary, "field 'ivHomeDictionary'");
    target.ivHomeDictionary = finder.castView(view, R.id.iv_home_dictionary, "field 'ivHomeDictionary'");
    view = finder.findRequiredView(source, R.id.rl_home_dictionary, "field 'rlHomeDictionary' and method 'onViewClicked'");
    target.rlHomeDictionary = finder.castView(view, R.id.rl_home_dictionary, "field 'rlHomeDictionary'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Content center is the last tile with a listener. The zhanwei pair bound right after it has
    // the same icon-and-container shape but no listener.
    view = finder.findRequiredView(source, R.id.iv_home_content_center, "field 'ivHomeContentCenter'");
    target.ivHomeContentCenter = finder.castView(view, R.id.iv_home_content_center, "field 'ivHomeContentCenter'");
    view = finder.findRequiredView(source, R.id.rl_home_content_center, "field 'rlHomeContentCenter' and method 'onViewClicked'");
    target.rlHomeContentCenter = finder.castView(view, R.id.rl_home_content_center, "field 'rlHomeContentCenter'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // ivZhanwei and rlZhanwei are stored only. Taps on them do not reach onViewClicked through
    // this injector.
    view = finder.findRequiredView(source, R.id.iv_zhanwei, "field 'ivZhanwei'");
    target.ivZhanwei = finder.castView(view, R.id.iv_zhanwei, "field 'ivZhanwei'");
    view = finder.findRequiredView(source, R.id.rl_zhanwei, "field 'rlZhanwei'");
    target.rlZhanwei = finder.castView(view, R.id.rl_zhanwei, "field 'rlZhanwei'");
    // The icon row container and the homework notice views are stored for the activity to use
    // directly. None of them is wired to a click handler here.
    view = finder.findRequiredView(source, R.id.tl_home_icons, "field 'tlHomeIcons'");
    target.tlHomeIcons = finder.castView(view, R.id.tl_home_icons, "field 'tlHomeIcons'");
    view = finder.findRequiredView(source, R.id.ll_home_work_notice, "field 'llHomeWorkNotice'");
    target.llHomeWorkNotice = finder.castView(view, R.id.ll_home_work_notice, "field 'llHomeWorkNotice'");
    view = finder.findRequiredView(source, R.id.tv_home_work_notice, "field 'tvHomeWorkNotice'");
    target.tvHomeWorkNotice = finder.castView(view, R.id.tv_home_work_notice, "field 'tvHomeWorkNotice'");
    view = finder.findRequiredView(source, R.id.tv_home_video_dubbing_title, "field 'tvHomeVideoDubbingTitle'");
    target.tvHomeVideoDubbingTitle = finder.castView(view, R.id.tv_home_video_dubbing_title, "field 'tvHomeVideoDubbingTitle'");
    // castView only fixes the static type of lvHomeDubbing. Filling it with content is left to the
    // activity; the injector does nothing beyond storing the reference.
    view = finder.findRequiredView(source, R.id.lv_home_dubbing, "field 'lvHomeDubbing'");
    target.lvHomeDubbing = finder.castView(view, R.id.lv_home_dubbing, "field 'lvHomeDubbing'");
    // Both the video dubbing container and btnHomeDubbing forward to onViewClicked, so that method
    // receives two different views from this section. The empty-state layout bound between them is
    // not clickable.
    view = finder.findRequiredView(source, R.id.rl_home_video_dubbing, "field 'rlHomeVideoDubbing' and method 'onViewClicked'");
    target.rlHomeVideoDubbing = finder.castView(view, R.id.rl_home_video_dubbing, "field 'rlHomeVideoDubbing'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // llHomeVideoDubbingNodata sits in the same section as the dubbing list. Both are required
    // ids, so the layout must contain the empty state even when the list has data.
    view = finder.findRequiredView(source, R.id.ll_home_video_dubbing_nodata, "field 'llHomeVideoDubbingNodata'");
    target.llHomeVideoDubbingNodata = finder.castView(view, R.id.ll_home_video_dubbing_nodata, "field 'llHomeVideoDubbingNodata'");
    view = finder.findRequiredView(source, R.id.btn_home_dubbing, "field 'btnHomeDubbing' and method 'onViewClicked'");
    target.btnHomeDubbing = finder.castView(view, R.id.btn_home_dubbing, "field 'btnHomeDubbing'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Director, fsting and renji repeat one shape: a text field plus a clickable container. A
    // click lands on the container, so p0 is the rl_ view, not the text view.
    view = finder.findRequiredView(source, R.id.tv_home_director, "field 'tvHomeDirector'");
    target.tvHomeDirector = finder.castView(view, R.id.tv_home_director, "field 'tvHomeDirector'");
    view = finder.findRequiredView(source, R.id.rl_home_director, "field 'rlHomeDirector' and method 'onViewClicked'");
    target.rlHomeDirector = finder.castView(view, R.id.rl_home_director, "field 'rlHomeDirector'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_fsting, "field 'tvHomeFsting'");
    target.tvHomeFsting = finder.castView(view, R.id.tv_home_fsting, "field 'tvHomeFsting'");
    view = finder.findRequiredView(source, R.id.rl_home_fsting, "field 'rlHomeFsting' and method 'onViewClicked'");
    target.rlHomeFsting = finder.castView(view, R.id.rl_home_fsting, "field 'rlHomeFsting'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_renji, "field 'tvHomeRenji'");
    target.tvHomeRenji = finder.castView(view, R.id.tv_home_renji, "field 'tvHomeRenji'");
    view = finder.findRequiredView(source, R.id.rl_home_renji, "field 'rlHomeRenji' and method 'onViewClicked'");
    target.rlHomeRenji = finder.castView(view, R.id.rl_home_renji, "field 'rlHomeRenji'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tvHomeStarTitle is a text view wired straight to onViewClicked, unlike the earlier text
    // labels. For clicks on it, p0 is the text view itself.
    view = finder.findRequiredView(source, R.id.tv_home_star_title, "field 'tvHomeStarTitle' and method 'onViewClicked'");
    target.tvHomeStarTitle = finder.castView(view, R.id.tv_home_star_title, "field 'tvHomeStarTitle'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The star section stores its empty-state layout, its outer container and, next, a clickable
    // button. The button and the title are the section's only click sources bound so far.
    view = finder.findRequiredView(source, R.id.ll_home_star_nodata, "field 'llHomeStarNodata'");
    target.llHomeStarNodata = finder.castView(view, R.id.ll_home_star_nodata, "field 'llHomeStarNodata'");
    view = finder.findRequiredView(source, R.id.rl_home_star, "field 'rlHomeStar'");
    target.rlHomeStar = finder.castView(view, R.id.rl_home_star, "field 'rlHomeStar'");
    view = finder.findRequiredView(source, R.id.btn_home_star, "field 'btnHomeStar' and method 'onViewClicked'");
    target.btnHomeStar = finder.castView(view, R.id.btn_home_star, "field 'btnHomeStar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // llHomeStar holds the three star slots that follow. Each slot binds a head image, a name and
    // a class label with matching numeric suffixes.
    view = finder.findRequiredView(source, R.id.ll_home_star, "field 'llHomeStar'");
    target.llHomeStar = finder.castView(view, R.id.ll_home_star, "field 'llHomeStar'");
    // Code that fills slot n has to use the fields ending in the same n. The slot holders
    // rlHomeStarHead1 to rlHomeStarHead3 are bound separately near the end of inject.
    view = finder.findRequiredView(source, R.id.iv_home_star_head_1, "field 'ivHomeStarHead1'");
    target.ivHomeStarHead1 = finder.castView(view, R.id.iv_home_star_head_1, "field 'ivHomeStarHead1'");
    view = finder.findRequiredView(source, R.id.tv_home_star_name_1, "field 'tvHomeStarName1'");
    target.tvHomeStarName1 = finder.castView(view, R.id.tv_home_star_name_1, "field 'tvHomeStarName1'");
    view = finder.findRequiredView(source, R.id.tv_home_star_class_1, "field 'tvHomeStarClass1'");
    target.tvHomeStarClass1 = finder.castView(view, R.id.tv_home_star_class_1, "field 'tvHomeStarClass1'");
    view = finder.findRequiredView(source, R.id.iv_home_star_head_2, "field 'ivHomeStarHead2'");
    target.ivHomeStarHead2 = finder.castView(view, R.id.iv_home_star_head_2, "field 'ivHomeStarHead2'");
    view = finder.findRequiredView(source, R.id.tv_home_star_name_2, "field 'tvHomeStarName2'");
    target.tvHomeStarName2 = finder.castView(view, R.id.tv_home_star_name_2, "field 'tvHomeStarName2'");
    view = finder.findRequiredView(source, R.id.tv_home_star_class_2, "field 'tvHomeStarClass2'");
    target.tvHomeStarClass2 = finder.castView(view, R.id.tv_home_star_class_2, "field 'tvHomeStarClass2'");
    view = finder.findRequiredView(source, R.id.iv_home_star_head_3, "field 'ivHomeStarHead3'");
    target.ivHomeStarHead3 = finder.castView(view, R.id.iv_home_star_head_3, "field 'ivHomeStarHead3'");
    view = finder.findRequiredView(source, R.id.tv_home_star_name_3, "field 'tvHomeStarName3'");
    target.tvHomeStarName3 = finder.castView(view, R.id.tv_home_star_name_3, "field 'tvHomeStarName3'");
    view = finder.findRequiredView(source, R.id.tv_home_star_class_3, "field 'tvHomeStarClass3'");
    target.tvHomeStarClass3 = finder.castView(view, R.id.tv_home_star_class_3, "field 'tvHomeStarClass3'");
    // tvHomeSpace is the second text view that is directly clickable. The space details bound
    // after it are only stored.
    view = finder.findRequiredView(source, R.id.tv_home_space, "field 'tvHomeSpace' and method 'onViewClicked'");
    target.tvHomeSpace = finder.castView(view, R.id.tv_home_space, "field 'tvHomeSpace'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The space block stores an avatar, a time label and its value, and a name. It then stores
    // several counter text views, none of which has a listener. Their tap areas are the click-only
    // ids bound at the end of inject.
    view = finder.findRequiredView(source, R.id.iv_home_space_head, "field 'ivHomeSpaceHead'");
    target.ivHomeSpaceHead = finder.castView(view, R.id.iv_home_space_head, "field 'ivHomeSpaceHead'");
    view = finder.findRequiredView(source, R.id.lable_home_space_time, "field 'lableHomeSpaceTime'");
    target.lableHomeSpaceTime = finder.castView(view, R.id.lable_home_space_time, "field 'lableHomeSpaceTime'");
    view = finder.findRequiredView(source, R.id.tv_home_space_time, "field 'tvHomeSpaceTime'");
    target.tvHomeSpaceTime = finder.castView(view, R.id.tv_home_space_time, "field 'tvHomeSpaceTime'");
    view = finder.findRequiredView(source, R.id.tv_home_space_name, "field 'tvHomeSpaceName'");
    target.tvHomeSpaceName = finder.castView(view, R.id.tv_home_space_name, "field 'tvHomeSpaceName'");
    view = finder.findRequiredView(source, R.id.tv_home_space_xianhua, "field 'tvHomeSpaceXianhua'");
    target.tvHomeSpaceXianhua = finder.castView(view, R.id.tv_home_space_xianhua, "field 'tvHomeSpaceXianhua'");
    view = finder.findRequiredView(source, R.id.tv_home_space_jiangzhuang, "field 'tvHomeSpaceJiangzhuang'");
    target.tvHomeSpaceJiangzhuang = finder.castView(view, R.id.tv_home_space_jiangzhuang, "field 'tvHomeSpaceJiangzhuang'");
    view = finder.findRequiredView(source, R.id.tv_home_space_xunzhang, "field 'tvHomeSpaceXunzhang'");
    target.tvHomeSpaceXunzhang = finder.castView(view, R.id.tv_home_space_xunzhang, "field 'tvHomeSpaceXunzhang'");
    view = finder.findRequiredView(source, R.id.tv_home_space_shenying, "field 'tvHomeSpaceShenying'");
    target.tvHomeSpaceShenying = finder.castView(view, R.id.tv_home_space_shenying, "field 'tvHomeSpaceShenying'");
    // llHomeSpace1 is bound in the middle of the counter fields. Its position in this sequence
    // affects only which bindings have run when a missing id stops inject.
    view = finder.findRequiredView(source, R.id.ll_home_space_1, "field 'llHomeSpace1'");
    target.llHomeSpace1 = finder.castView(view, R.id.ll_home_space_1, "field 'llHomeSpace1'");
    view = finder.findRequiredView(source, R.id.tv_home_space_fensi, "field 'tvHomeSpaceFensi'");
    target.tvHomeSpaceFensi = finder.castView(view, R.id.tv_home_space_fensi, "field 'tvHomeSpaceFensi'");
    view = finder.findRequiredView(source, R.id.tv_home_space_guanzhu, "field 'tvHomeSpaceGuanzhu'");
    target.tvHomeSpaceGuanzhu = finder.castView(view, R.id.tv_home_space_guanzhu, "field 'tvHomeSpaceGuanzhu'");
    view = finder.findRequiredView(source, R.id.tv_home_space_fangke, "field 'tvHomeSpaceFangke'");
    target.tvHomeSpaceFangke = finder.castView(view, R.id.tv_home_space_fangke, "field 'tvHomeSpaceFangke'");
    view = finder.findRequiredView(source, R.id.tv_home_space_tongxue, "field 'tvHomeSpaceTongxue'");
    target.tvHomeSpaceTongxue = finder.castView(view, R.id.tv_home_space_tongxue, "field 'tvHomeSpaceTongxue'");
    // From here the fields use mixed naming styles: snake case, an m prefix, or the full id
    // written out. Each is referenced by exactly this name in inject, in its description and in
    // reset.
    view = finder.findRequiredView(source, R.id.iv_my_space, "field 'iv_my_space'");
    target.iv_my_space = finder.castView(view, R.id.iv_my_space, "field 'iv_my_space'");
    // The photo and the vip badge are only stored. The clickable part is the fl_ frame bound next,
    // so for taps on the photo area p0 is the frame, assuming the photo itself does not consume
    // the click.
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_myPhoto, "field 'mMyPhoto'");
    target.mMyPhoto = finder.castView(view, R.id.imv_slidingMenuFragment_myPhoto, "field 'mMyPhoto'");
    view = finder.findRequiredView(source, R.id.head_vip, "field 'headVip'");
    target.headVip = finder.castView(view, R.id.head_vip, "field 'headVip'");
    view = finder.findRequiredView(source, R.id.fl_imv_slidingMenuFragment_myPhoto, "field 'fl_imv_slidingMenuFragment_myPhoto' and method 'onViewClicked'");
    target.fl_imv_slidingMenuFragment_myPhoto = finder.castView(view, R.id.fl_imv_slidingMenuFragment_myPhoto, "field 'fl_imv_slidingMenuFragment_myPhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Name, school, level and mood text views are stored without listeners. The mood entry's
    // clickable container is bound right after them.
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFragment_myName, "field 'mTxtMyName'");
    target.mTxtMyName = finder.castView(view, R.id.txt_slidingMenuFragment_myName, "field 'mTxtMyName'");
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFragment_mySchool, "field 'mTxtMySchool'");
    target.mTxtMySchool = finder.castView(view, R.id.txt_slidingMenuFragment_mySchool, "field 'mTxtMySchool'");
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFragment_myLevel, "field 'mTxtMyLevel'");
    target.mTxtMyLevel = finder.castView(view, R.id.txt_slidingMenuFragment_myLevel, "field 'mTxtMyLevel'");
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFramgnet_myMood, "field 'mTxtMyMood'");
    target.mTxtMyMood = finder.castView(view, R.id.txt_slidingMenuFramgnet_myMood, "field 'mTxtMyMood'");
    // The mood and my space layouts both forward to onViewClicked. They are separate views, so the
    // handler can tell them apart through p0.
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_mood, "field 'layoutSlidingMenuFragmentMood' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMood = finder.castView(view, R.id.layout_slidingMenuFragment_mood, "field 'layoutSlidingMenuFragmentMood'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The my space layout is one of several layout_slidingMenuFragment_ entries that each act as a
    // clickable row. Most rows are followed by a separator line bound on its own.
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_mySpace, "field 'layoutSlidingMenuFragmentMySpace' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMySpace = finder.castView(view, R.id.layout_slidingMenuFragment_mySpace, "field 'layoutSlidingMenuFragmentMySpace'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The field name helpll does not follow the pattern of the other fields, but the quoted
    // description names it exactly. A rename has to change the field, this description and its
    // line in reset together.
    view = finder.findRequiredView(source, R.id.ll_home_help, "field 'helpll' and method 'onViewClicked'");
    target.helpll = finder.castView(view, R.id.ll_home_help, "field 'helpll'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The evaluate row binds an icon, a clickable layout and a separator line. Only the layout
    // reports clicks.
    view = finder.findRequiredView(source, R.id.iv_myEvaluate, "field 'ivMyEvaluate'");
    target.ivMyEvaluate = finder.castView(view, R.id.iv_myEvaluate, "field 'ivMyEvaluate'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_myEvaluate, "field 'layoutSlidingMenuFragmentMyEvaluate' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMyEvaluate = finder.castView(view, R.id.layout_slidingMenuFragment_myEvaluate, "field 'layoutSlidingMenuFragmentMyEvaluate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_myEvaluate, "field 'lineSlidingMenuFragmentMyEvaluate'");
    target.lineSlidingMenuFragmentMyEvaluate = finder.castView(view, R.id.line_slidingMenuFragment_myEvaluate, "field 'lineSlidingMenuFragmentMyEvaluate'");
    // This id starts with linLayout_ rather than layout_, like the field name. The lookup depends
    // only on the id matching the layout, not on the prefix style.
    view = finder.findRequiredView(source, R.id.linLayout_slidingMenuFragment_parentsPraise, "field 'linLayoutSlidingMenuFragmentParentsPraise' and method 'onViewClicked'");
    target.linLayoutSlidingMenuFragmentParentsPraise = finder.castView(view, R.id.linLayout_slidingMenuFragment_parentsPraise, "field 'linLayoutSlidingMenuFragmentParentsPraise'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_parentsPraise, "field 'lineSlidingMenuFragmentParentsPraise'");
    target.lineSlidingMenuFragmentParentsPraise = finder.castView(view, R.id.line_slidingMenuFragment_parentsPraise, "field 'lineSlidingMenuFragmentParentsPraise'");
    // The friends chat count image is stored separately from its row. Updating it is up to the
    // activity, since the injector only stores the reference.
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_friendsChatCount, "field 'friendsChatCount_ImgView'");
    target.friendsChatCount_ImgView = finder.castView(view, R.id.imv_slidingMenuFragment_friendsChatCount, "field 'friendsChatCount_ImgView'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_friendsChat, "field 'layoutSlidingMenuFragmentFriendsChat' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentFriendsChat = finder.castView(view, R.id.layout_slidingMenuFragment_friendsChat, "field 'layoutSlidingMenuFragmentFriendsChat'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This separator is stored as a plain View without castView, like lineLeft and its siblings
    // near the top. The other separator lines go through castView, so changing this field's type
    // would need the same treatment.
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_friendsChat, "field 'lineSlidingMenuFragmentFriendsChat'");
    target.lineSlidingMenuFragmentFriendsChat = view;
    // The message count image and its row follow the same split as friends chat: the image is
    // stored, and the row is the click source.
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_myMessageCount, "field 'mMyMessageCount'");
    target.mMyMessageCount = finder.castView(view, R.id.imv_slidingMenuFragment_myMessageCount, "field 'mMyMessageCount'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_myMessage, "field 'layoutSlidingMenuFragmentMyMessage' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMyMessage = finder.castView(view, R.id.layout_slidingMenuFragment_myMessage, "field 'layoutSlidingMenuFragmentMyMessage'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The school list row has no count image. It binds only the clickable layout and then its
    // separator.
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_schoolList, "field 'layoutSlidingMenuFragmentSchoolList' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentSchoolList = finder.castView(view, R.id.layout_slidingMenuFragment_schoolList, "field 'layoutSlidingMenuFragmentSchoolList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_schoolList, "field 'lineSlidingMenuFragmentSchoolList'");
    target.lineSlidingMenuFragmentSchoolList = finder.castView(view, R.id.line_slidingMenuFragment_schoolList, "field 'lineSlidingMenuFragmentSchoolList'");
    // The challenge row repeats the count-image, row and separator triple. The separator id is
    // spelled line_slidingMenuFragment_mychallenge in lower case, while the field is
    // lineSlidingMenuFragmentMyChallenge.
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_myChallengeCount, "field 'mMyChallengeCount'");
    target.mMyChallengeCount = finder.castView(view, R.id.imv_slidingMenuFragment_myChallengeCount, "field 'mMyChallengeCount'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_myChallenge, "field 'layoutSlidingMenuFragmentMyChallenge' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMyChallenge = finder.castView(view, R.id.layout_slidingMenuFragment_myChallenge, "field 'layoutSlidingMenuFragmentMyChallenge'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_mychallenge, "field 'lineSlidingMenuFragmentMyChallenge'");
    target.lineSlidingMenuFragmentMyChallenge = finder.castView(view, R.id.line_slidingMenuFragment_mychallenge, "field 'lineSlidingMenuFragmentMyChallenge'");
    // The payment center row is clickable, and the tView_ text inside it is stored separately. For
    // clicks on that row, p0 is the layout, not the text.
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_paymentCenter, "field 'layoutSlidingMenuFragmentPaymentCenter' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentPaymentCenter = finder.castView(view, R.id.layout_slidingMenuFragment_paymentCenter, "field 'layoutSlidingMenuFragmentPaymentCenter'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tView_slidingMenuFragment_paymentCenter, "field 'tViewSlidingMenuFragmentPaymentCenter'");
    target.tViewSlidingMenuFragmentPaymentCenter = finder.castView(view, R.id.tView_slidingMenuFragment_paymentCenter, "field 'tViewSlidingMenuFragmentPaymentCenter'");
    // The share center, parent vip and teacher evaluate rows all forward to onViewClicked. Their
    // ids mix capitalisation (layout_ShareCenter, layout_parentvip, layout_teacherEvaluate) and
    // must match the layout exactly.
    view = finder.findRequiredView(source, R.id.layout_ShareCenter, "field 'layoutShareCenter' and method 'onViewClicked'");
    target.layoutShareCenter = finder.castView(view, R.id.layout_ShareCenter, "field 'layoutShareCenter'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_sharecenter, "field 'lineShareCenter'");
    target.lineShareCenter = finder.castView(view, R.id.line_sharecenter, "field 'lineShareCenter'");
    view = finder.findRequiredView(source, R.id.layout_parentvip, "field 'layoutParentVip' and method 'onViewClicked'");
    target.layoutParentVip = finder.castView(view, R.id.layout_parentvip, "field 'layoutParentVip'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_teacherEvaluate, "field 'layoutTeacherEvaluate' and method 'onViewClicked'");
    target.layoutTeacherEvaluate = finder.castView(view, R.id.layout_teacherEvaluate, "field 'layoutTeacherEvaluate'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_teacherEvaluate, "field 'lineTeacherEvaluate'");
    target.lineTeacherEvaluate = finder.castView(view, R.id.line_teacherEvaluate, "field 'lineTeacherEvaluate'");
    // lineParentVip is bound after the teacher evaluate row rather than next to layoutParentVip.
    // Lookup order only decides which bindings are already done if a later id is missing.
    view = finder.findRequiredView(source, R.id.line_parentvip, "field 'lineParentVip'");
    target.lineParentVip = finder.castView(view, R.id.line_parentvip, "field 'lineParentVip'");
    // The picbook and composition containers are clickable home entries bound late in the
    // sequence, separate from the tile pairs further up. They have no icon fields of their own.
    view = finder.findRequiredView(source, R.id.rl_home_picbook, "field 'rlHomePicBook' and method 'onViewClicked'");
    target.rlHomePicBook = finder.castView(view, R.id.rl_home_picbook, "field 'rlHomePicBook'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_home_composition, "field 'rlHomeComposition' and method 'onViewClicked'");
    target.rlHomeComposition = finder.castView(view, R.id.rl_home_composition, "field 'rlHomeComposition'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rlKouyuStar2 and rlKouyuStar3 get both a field and a listener. rl_kouyuStar1 further down
    // gets only a listener, so the activity holds no field for the first one.
    view = finder.findRequiredView(source, R.id.rl_kouyuStar2, "field 'rlKouyuStar2' and method 'onViewClicked'");
    target.rlKouyuStar2 = finder.castView(view, R.id.rl_kouyuStar2, "field 'rlKouyuStar2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_kouyuStar3, "field 'rlKouyuStar3' and method 'onViewClicked'");
    target.rlKouyuStar3 = finder.castView(view, R.id.rl_kouyuStar3, "field 'rlKouyuStar3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dl, "field 'dl'");
    target.dl = finder.castView(view, R.id.dl, "field 'dl'");
    // tvHomeBannerCount belongs with the banner views bound near the top. It is only stored here.
    view = finder.findRequiredView(source, R.id.tv_home_banner_count, "field 'tvHomeBannerCount'");
    target.tvHomeBannerCount = finder.castView(view, R.id.tv_home_banner_count, "field 'tvHomeBannerCount'");
    // These are the holders for the three star slots whose head, name and class fields were bound
    // earlier. They get no listeners, so taps on a slot are not routed to onViewClicked by this
    // injector.
    view = finder.findRequiredView(source, R.id.rl_home_star_head_1, "field 'rlHomeStarHead1'");
    target.rlHomeStarHead1 = finder.castView(view, R.id.rl_home_star_head_1, "field 'rlHomeStarHead1'");
    view = finder.findRequiredView(source, R.id.rl_home_star_head_2, "field 'rlHomeStarHead2'");
    target.rlHomeStarHead2 = finder.castView(view, R.id.rl_home_star_head_2, "field 'rlHomeStarHead2'");
    view = finder.findRequiredView(source, R.id.rl_home_star_head_3, "field 'rlHomeStarHead3'");
    target.rlHomeStarHead3 = finder.castView(view, R.id.rl_home_star_head_3, "field 'rlHomeStarHead3'");
    // myInfoLinLayout is the last view given both a field and a listener. Every binding after it
    // is click-only.
    view = finder.findRequiredView(source, R.id.myInfo_linLayout, "field 'myInfoLinLayout' and method 'onViewClicked'");
    target.myInfoLinLayout = finder.castView(view, R.id.myInfo_linLayout, "field 'myInfoLinLayout'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // From here to the end, the descriptions say only "method 'onViewClicked'". These views are
    // found and given a listener but never stored, so reset has nothing to clear for them, and the
    // activity reaches them only through p0 or its own lookup.
    view = finder.findRequiredView(source, R.id.rl_kouyuStar1, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // Each click-only id is still required: a layout without it makes inject throw here, even
    // though no field depends on it. The listener keeps the view in use after inject returns,
    // because the view holds it.
    view = finder.findRequiredView(source, R.id.rl_flower_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_jiangzhuang_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_xuzhang_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The sound, fans, guanzhu and fangke tap areas follow the same click-only pattern. Since no
    // field records them, p0's id is the only handle onViewClicked has on them.
    view = finder.findRequiredView(source, R.id.rl_sound_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fans_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_guanzhu_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fangke_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // layout_changeUser sits among the _click tap areas in this sequence. Its position affects
    // only which listeners are already attached if an earlier id is missing.
    view = finder.findRequiredView(source, R.id.layout_changeUser, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rl_tongxue_click is the last binding. When inject returns normally, every listed id has been
    // found and every listener set.
    view = finder.findRequiredView(source, R.id.rl_tongxue_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears every field that inject assigns, in the same order, so the target stops holding
   * references to its views. It does not remove the click listeners, which still reference target
   * through the anonymous classes. It also leaves the click-only views alone, since they never had
   * fields.
   */
  @Override public void reset(T target) {
    // After reset, any code that reads these fields must expect null. Calling inject again fills
    // them from whatever source is passed.
    target.imv_homeActivity_home = null;
    target.slHome = null;
    target.rlHomeTitle = null;
    target.ivHomeTitle = null;
    target.tvHomeTitle = null;
    target.homeCenter = null;
    target.lineLeft = null;
    target.lineRight = null;
    target.lineAbove = null;
    target.lineBelow = null;
    target.homeFollowPracticeTrain = null;
    target.homeHomePageTrain = null;
    target.homeSquareTrain = null;
    target.homeWordsTwominTrain = null;
    target.topTrainButton = null;
    target.ivHomeBannerNodata = null;
    target.bannerHome = null;
    target.tvHomeBannerNum = null;
    target.mHomeWork = null;
    target.rlHomeHomework = null;
    target.ivHomeGendu = null;
    target.rlHomeGendu = null;
    target.ivHomeTest = null;
    target.rlHomeTest = null;
    target.ivHomeWords2min = null;
    target.rlHomeWords2min = null;
    target.ivHomePps = null;
    target.lableHomePps = null;
    target.rlHomePps = null;
    target.ivHomeAi = null;
    target.rlHomeAi = null;
    target.ivHomeDictionary = null;
    target.rlHomeDictionary = null;
    target.ivHomeContentCenter = null;
    target.rlHomeContentCenter = null;
    target.ivZhanwei = null;
    target.rlZhanwei = null;
    target.tlHomeIcons = null;
    target.llHomeWorkNotice = null;
    target.tvHomeWorkNotice = null;
    target.tvHomeVideoDubbingTitle = null;
    target.lvHomeDubbing = null;
    target.rlHomeVideoDubbing = null;
    target.llHomeVideoDubbingNodata = null;
    target.btnHomeDubbing = null;
    target.tvHomeDirector = null;
    target.rlHomeDirector = null;
    target.tvHomeFsting = null;
    target.rlHomeFsting = null;
    target.tvHomeRenji = null;
    target.rlHomeRenji = null;
    target.tvHomeStarTitle = null;
    target.llHomeStarNodata = null;
    target.rlHomeStar = null;
    target.btnHomeStar = null;
    target.llHomeStar = null;
    target.ivHomeStarHead1 = null;
    target.tvHomeStarName1 = null;
    target.tvHomeStarClass1 = null;
    target.ivHomeStarHead2 = null;
    target.tvHomeStarName2 = null;
    target.tvHomeStarClass2 = null;
    target.ivHomeStarHead3 = null;
    target.tvHomeStarName3 = null;
    target.tvHomeStarClass3 = null;
    target.tvHomeSpace = null;
    target.ivHomeSpaceHead = null;
    target.lableHomeSpaceTime = null;
    target.tvHomeSpaceTime = null;
    target.tvHomeSpaceName = null;
    target.tvHomeSpaceXianhua = null;
    target.tvHomeSpaceJiangzhuang = null;
    target.tvHomeSpaceXunzhang = null;
    target.tvHomeSpaceShenying = null;
    target.llHomeSpace1 = null;
    target.tvHomeSpaceFensi = null;
    target.tvHomeSpaceGuanzhu = null;
    target.tvHomeSpaceFangke = null;
    target.tvHomeSpaceTongxue = null;
    // The sliding menu fields are cleared from here on, in the same mixed naming styles they were
    // stored with.
    target.iv_my_space = null;
    target.mMyPhoto = null;
    target.headVip = null;
    target.fl_imv_slidingMenuFragment_myPhoto = null;
    target.mTxtMyName = null;
    target.mTxtMySchool = null;
    target.mTxtMyLevel = null;
    target.mTxtMyMood = null;
    target.layoutSlidingMenuFragmentMood = null;
    target.layoutSlidingMenuFragmentMySpace = null;
    target.helpll = null;
    target.ivMyEvaluate = null;
    target.layoutSlidingMenuFragmentMyEvaluate = null;
    target.lineSlidingMenuFragmentMyEvaluate = null;
    target.linLayoutSlidingMenuFragmentParentsPraise = null;
    target.lineSlidingMenuFragmentParentsPraise = null;
    target.friendsChatCount_ImgView = null;
    target.layoutSlidingMenuFragmentFriendsChat = null;
    target.lineSlidingMenuFragmentFriendsChat = null;
    target.mMyMessageCount = null;
    target.layoutSlidingMenuFragmentMyMessage = null;
    target.layoutSlidingMenuFragmentSchoolList = null;
    target.lineSlidingMenuFragmentSchoolList = null;
    target.mMyChallengeCount = null;
    target.layoutSlidingMenuFragmentMyChallenge = null;
    target.lineSlidingMenuFragmentMyChallenge = null;
    target.layoutSlidingMenuFragmentPaymentCenter = null;
    target.tViewSlidingMenuFragmentPaymentCenter = null;
    target.layoutShareCenter = null;
    target.lineShareCenter = null;
    target.layoutParentVip = null;
    target.layoutTeacherEvaluate = null;
    target.lineTeacherEvaluate = null;
    target.lineParentVip = null;
    target.rlHomePicBook = null;
    target.rlHomeComposition = null;
    target.rlKouyuStar2 = null;
    target.rlKouyuStar3 = null;
    target.dl = null;
    target.tvHomeBannerCount = null;
    target.rlHomeStarHead1 = null;
    target.rlHomeStarHead2 = null;
    target.rlHomeStarHead3 = null;
    // This is the last field cleared, matching the last field inject stores. A new field binding
    // added to inject needs its own line here, or the view stays referenced after reset.
    target.myInfoLinLayout = null;
  }
}
