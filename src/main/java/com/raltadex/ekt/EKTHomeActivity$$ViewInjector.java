/*
 * Binds the views of an EKTHomeActivity to its fields and sets up its clickable views, following
 * ButterKnife's Injector contract. inject looks up each id through the supplied Finder in source.
 * Where the field's type needs it, the view is cast through castView, and then it is stored on the
 * target. reset sets those same fields back to null. Every click listener installed here is a
 * DebouncingOnClickListener that forwards to the one target.onViewClicked(View), so the activity
 * can tell the buttons apart only by the view it receives. inject needs the layout holding all
 * these ids to already be reachable from source, and this class keeps no state between inject and
 * reset.
 */
package com.raltadex.ekt;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

/**
 * T is bounded by EKTHomeActivity so the code can write that class's fields and call its
 * onViewClicked directly; a subclass works too because it inherits the same members. The class has
 * no fields of its own, so one instance can bind any number of targets one after another.
 */
public class EKTHomeActivity$$ViewInjector<T extends EKTHomeActivity> implements ButterKnife.Injector<T> {
  /**
   * Fills target from source in a single pass, in the order written below. findRequiredView throws
   * when an id is absent, and castView throws when the found view does not match the field's type.
   * Either way, the fields and listeners handled before the failing line stay set, so a failure
   * partway through leaves the target half bound. The quoted description argument only feeds those
   * exception messages, naming the field or method that needed the view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused by every lookup. Each setOnClickListener below relies on it
    // still holding the view found just before, so no other lookup may be moved between a find and
    // its listener, or the listener would land on the wrong view.
    View view;
    // This id is both stored in a field and given a click listener, which is why its description
    // names the field and the method together; lookups that only fill a field name just the field.
    view = finder.findRequiredView(source, R.id.iv_home_my, "field 'imv_homeActivity_home' and method 'onViewClicked'");
    // The same id is passed again so a type mismatch can be reported against it; no explicit cast
    // is written because castView's result type is inferred from the field it is assigned to.
    target.imv_homeActivity_home = finder.castView(view, R.id.iv_home_my, "field 'imv_homeActivity_home'");
    // DebouncingOnClickListener lets the first click through and ignores further clicks until a
    // re-enable posted to the view's message queue has run, so a quick double tap calls
    // onViewClicked once. The flag it checks is shared by all listeners of this kind, so a tap on
    // one bound view also swallows a near-simultaneous tap on any other.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // p0 is the view the click landed on, here the iv_home_my view, and it is passed on
        // unchanged.
        @Override public void doClick(
          View p0
        ) {
          // target is declared final in inject so this anonymous class can capture it; as a result
          // the listener keeps the activity reachable for as long as the view holds the listener.
          target.onViewClicked(p0);
        }
      });
    // All ids come from com.raltadex.kouyu.R, not from an R in this package. They are referenced
    // exactly as declared there, so renaming one in the resources means the same edit here.
    view = finder.findRequiredView(source, R.id.sl_home, "field 'slHome'");
    // Lookups whose description lacks 'method', like this one, only populate a field; no listener
    // is attached and clicks on the view never reach onViewClicked through this class.
    target.slHome = finder.castView(view, R.id.sl_home, "field 'slHome'");
    view = finder.findRequiredView(source, R.id.rl_home_title, "field 'rlHomeTitle'");
    target.rlHomeTitle = finder.castView(view, R.id.rl_home_title, "field 'rlHomeTitle'");
    view = finder.findRequiredView(source, R.id.iv_home_title, "field 'ivHomeTitle'");
    target.ivHomeTitle = finder.castView(view, R.id.iv_home_title, "field 'ivHomeTitle'");
    view = finder.findRequiredView(source, R.id.tv_home_title, "field 'tvHomeTitle'");
    target.tvHomeTitle = finder.castView(view, R.id.tv_home_title, "field 'tvHomeTitle'");
    view = finder.findRequiredView(source, R.id.home_center, "field 'homeCenter'");
    target.homeCenter = finder.castView(view, R.id.home_center, "field 'homeCenter'");
    view = finder.findRequiredView(source, R.id.line_left, "field 'lineLeft'");
    // The four line_ views are stored straight from findRequiredView with no castView. This
    // compiles only because those fields accept a plain View; giving such a field a narrower type
    // would need a castView call here too.
    target.lineLeft = view;
    view = finder.findRequiredView(source, R.id.line_right, "field 'lineRight'");
    target.lineRight = view;
    view = finder.findRequiredView(source, R.id.line_above, "field 'lineAbove'");
    target.lineAbove = view;
    view = finder.findRequiredView(source, R.id.line_below, "field 'lineBelow'");
    target.lineBelow = view;
    // The four home_*_train ids are each cast to their field's type, so changing a widget class in
    // the layout without changing the matching field makes castView throw as soon as inject runs.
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
    view = finder.findRequiredView(source, R.id.iv_home_banner_nodata, "field 'ivHomeBannerNodata'");
    target.ivHomeBannerNodata = finder.castView(view, R.id.iv_home_banner_nodata, "field 'ivHomeBannerNodata'");
    // bannerHome only receives the found view; no listener or other setup is applied to it here.
    view = finder.findRequiredView(source, R.id.banner_home, "field 'bannerHome'");
    target.bannerHome = finder.castView(view, R.id.banner_home, "field 'bannerHome'");
    view = finder.findRequiredView(source, R.id.tv_home_banner_num, "field 'tvHomeBannerNum'");
    target.tvHomeBannerNum = finder.castView(view, R.id.tv_home_banner_num, "field 'tvHomeBannerNum'");
    // From here the tiles mostly follow one pattern: an optional image or label stored in a field,
    // then an rl_ view that is both stored and clicked. The listener is put only on the rl_ view;
    // the images get none from this class.
    view = finder.findRequiredView(source, R.id.rl_text_online, "field 'rlTextOnline' and method 'onViewClicked'");
    target.rlTextOnline = finder.castView(view, R.id.rl_text_online, "field 'rlTextOnline'");
    // Every clickable view gets its own listener instance, but all of them end in the same
    // onViewClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // rl_text_online, rl_word_prep, rl_text_sync and every other clickable view here reach
          // this same method, so onViewClicked can only tell them apart through p0, for example by
          // its id.
          target.onViewClicked(p0);
        }
      });
    // The id rl_word_prep feeds the field rlHomeGendu. Because the field and id names differ,
    // searching the code for one name will not find the other.
    view = finder.findRequiredView(source, R.id.rl_word_prep, "field 'rlHomeGendu' and method 'onViewClicked'");
    target.rlHomeGendu = finder.castView(view, R.id.rl_word_prep, "field 'rlHomeGendu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rl_text_sync is stored and clicked exactly like rl_text_online above.
    view = finder.findRequiredView(source, R.id.rl_text_sync, "field 'rlTextSync' and method 'onViewClicked'");
    target.rlTextSync = finder.castView(view, R.id.rl_text_sync, "field 'rlTextSync'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // ivHomeWords2min is only stored; the rl_home_words_2min view found next is the one that gets
    // the listener.
    view = finder.findRequiredView(source, R.id.iv_home_words_2min, "field 'ivHomeWords2min'");
    target.ivHomeWords2min = finder.castView(view, R.id.iv_home_words_2min, "field 'ivHomeWords2min'");
    view = finder.findRequiredView(source, R.id.rl_home_words_2min, "field 'rlHomeWords2min' and method 'onViewClicked'");
    target.rlHomeWords2min = finder.castView(view, R.id.rl_home_words_2min, "field 'rlHomeWords2min'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // iv_home_pps and lable_home_pps are two stored-only views, followed by the clickable
    // rl_home_pps.
    view = finder.findRequiredView(source, R.id.iv_home_pps, "field 'ivHomePps'");
    target.ivHomePps = finder.castView(view, R.id.iv_home_pps, "field 'ivHomePps'");
    view = finder.findRequiredView(source, R.id.lable_home_pps, "field 'lableHomePps'");
    target.lableHomePps = finder.castView(view, R.id.lable_home_pps, "field 'lableHomePps'");
    view = finder.findRequiredView(source, R.id.rl_home_pps, "field 'rlHomePps' and method 'onViewClicked'");
    target.rlHomePps = finder.castView(view, R.id.rl_home_pps, "field 'rlHomePps'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The ai, dictionary and content_center groups repeat the same order of a stored image
    // followed by a stored and clicked rl_ view.
    view = finder.findRequiredView(source, R.id.iv_home_ai, "field 'ivHomeAi'");
    target.ivHomeAi = finder.castView(view, R.id.iv_home_ai, "field 'ivHomeAi'");
    view = finder.findRequiredView(source, R.id.rl_home_ai, "field 'rlHomeAi' and method 'onViewClicked'");
    target.rlHomeAi = finder.castView(view, R.id.rl_home_ai, "field 'rlHomeAi'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_dictionary, "field 'ivHomeDictionary'");
    target.ivHomeDictionary = finder.castView(view, R.id.iv_home_dictionary, "field 'ivHomeDictionary'");
    view = finder.findRequiredView(source, R.id.rl_home_dictionary, "field 'rlHomeDictionary' and method 'onViewClicked'");
    target.rlHomeDictionary = finder.castView(view, R.id.rl_home_dictionary, "field 'rlHomeDictionary'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_content_center, "field 'ivHomeContentCenter'");
    target.ivHomeContentCenter = finder.castView(view, R.id.iv_home_content_center, "field 'ivHomeContentCenter'");
    view = finder.findRequiredView(source, R.id.rl_home_content_center, "field 'rlHomeContentCenter' and method 'onViewClicked'");
    target.rlHomeContentCenter = finder.castView(view, R.id.rl_home_content_center, "field 'rlHomeContentCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // iv_zhanwei and rl_zhanwei are both stored, but unlike the tiles before them neither gets a
    // listener.
    view = finder.findRequiredView(source, R.id.iv_zhanwei, "field 'ivZhanwei'");
    target.ivZhanwei = finder.castView(view, R.id.iv_zhanwei, "field 'ivZhanwei'");
    view = finder.findRequiredView(source, R.id.rl_zhanwei, "field 'rlZhanwei'");
    target.rlZhanwei = finder.castView(view, R.id.rl_zhanwei, "field 'rlZhanwei'");
    // tl_home_icons and the work-notice pair are stored only.
    view = finder.findRequiredView(source, R.id.tl_home_icons, "field 'tlHomeIcons'");
    target.tlHomeIcons = finder.castView(view, R.id.tl_home_icons, "field 'tlHomeIcons'");
    view = finder.findRequiredView(source, R.id.ll_home_work_notice, "field 'llHomeWorkNotice'");
    target.llHomeWorkNotice = finder.castView(view, R.id.ll_home_work_notice, "field 'llHomeWorkNotice'");
    view = finder.findRequiredView(source, R.id.tv_home_work_notice, "field 'tvHomeWorkNotice'");
    target.tvHomeWorkNotice = finder.castView(view, R.id.tv_home_work_notice, "field 'tvHomeWorkNotice'");
    view = finder.findRequiredView(source, R.id.tv_home_video_dubbing_title, "field 'tvHomeVideoDubbingTitle'");
    target.tvHomeVideoDubbingTitle = finder.castView(view, R.id.tv_home_video_dubbing_title, "field 'tvHomeVideoDubbingTitle'");
    // lv_home_dubbing is stored as a field; nothing here sets an adapter or item listener on it.
    // Of the dubbing views, only rl_home_video_dubbing and btn_home_dubbing get listeners.
    view = finder.findRequiredView(source, R.id.lv_home_dubbing, "field 'lvHomeDubbing'");
    target.lvHomeDubbing = finder.castView(view, R.id.lv_home_dubbing, "field 'lvHomeDubbing'");
    view = finder.findRequiredView(source, R.id.rl_home_video_dubbing, "field 'rlHomeVideoDubbing' and method 'onViewClicked'");
    target.rlHomeVideoDubbing = finder.castView(view, R.id.rl_home_video_dubbing, "field 'rlHomeVideoDubbing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // findRequiredView needs the id to be present in the hierarchy, not visible. A nodata view
    // hidden with GONE still binds, while one removed from the layout makes inject throw.
    view = finder.findRequiredView(source, R.id.ll_home_video_dubbing_nodata, "field 'llHomeVideoDubbingNodata'");
    target.llHomeVideoDubbingNodata = finder.castView(view, R.id.ll_home_video_dubbing_nodata, "field 'llHomeVideoDubbingNodata'");
    view = finder.findRequiredView(source, R.id.btn_home_dubbing, "field 'btnHomeDubbing' and method 'onViewClicked'");
    target.btnHomeDubbing = finder.castView(view, R.id.btn_home_dubbing, "field 'btnHomeDubbing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The director, fsting and renji groups each bind a stored title text followed by a stored and
    // clicked rl_ view.
    view = finder.findRequiredView(source, R.id.tv_home_director, "field 'tvHomeDirector'");
    target.tvHomeDirector = finder.castView(view, R.id.tv_home_director, "field 'tvHomeDirector'");
    view = finder.findRequiredView(source, R.id.rl_home_director, "field 'rlHomeDirector' and method 'onViewClicked'");
    target.rlHomeDirector = finder.castView(view, R.id.rl_home_director, "field 'rlHomeDirector'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_fsting, "field 'tvHomeFsting'");
    target.tvHomeFsting = finder.castView(view, R.id.tv_home_fsting, "field 'tvHomeFsting'");
    view = finder.findRequiredView(source, R.id.rl_home_fsting, "field 'rlHomeFsting' and method 'onViewClicked'");
    target.rlHomeFsting = finder.castView(view, R.id.rl_home_fsting, "field 'rlHomeFsting'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_renji, "field 'tvHomeRenji'");
    target.tvHomeRenji = finder.castView(view, R.id.tv_home_renji, "field 'tvHomeRenji'");
    view = finder.findRequiredView(source, R.id.rl_home_renji, "field 'rlHomeRenji' and method 'onViewClicked'");
    target.rlHomeRenji = finder.castView(view, R.id.rl_home_renji, "field 'rlHomeRenji'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tv_home_star_title is a text view that is itself clickable, unlike the other title texts
    // bound above, which are stored only.
    view = finder.findRequiredView(source, R.id.tv_home_star_title, "field 'tvHomeStarTitle' and method 'onViewClicked'");
    target.tvHomeStarTitle = finder.castView(view, R.id.tv_home_star_title, "field 'tvHomeStarTitle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_home_star_nodata, "field 'llHomeStarNodata'");
    target.llHomeStarNodata = finder.castView(view, R.id.ll_home_star_nodata, "field 'llHomeStarNodata'");
    // rl_home_star is stored without a listener, while btn_home_star right after it gets one.
    view = finder.findRequiredView(source, R.id.rl_home_star, "field 'rlHomeStar'");
    target.rlHomeStar = finder.castView(view, R.id.rl_home_star, "field 'rlHomeStar'");
    view = finder.findRequiredView(source, R.id.btn_home_star, "field 'btnHomeStar' and method 'onViewClicked'");
    target.btnHomeStar = finder.castView(view, R.id.btn_home_star, "field 'btnHomeStar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_home_star, "field 'llHomeStar'");
    target.llHomeStar = finder.castView(view, R.id.ll_home_star, "field 'llHomeStar'");
    // Three star slots are bound as parallel triples of head image, name text and class text,
    // numbered 1 to 3. Their rl_home_star_head_ containers are bound much later, near the end of
    // inject. Adding a fourth slot therefore means edits in both places here and in reset.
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
    // tv_home_space and tv_home_space_etest are clickable text views; the tv_home_space_* and
    // related views after them are stored only.
    view = finder.findRequiredView(source, R.id.tv_home_space, "field 'tvHomeSpace' and method 'onViewClicked'");
    target.tvHomeSpace = finder.castView(view, R.id.tv_home_space, "field 'tvHomeSpace'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_home_space_etest, "field 'tvHomeSpaceEtest' and method 'onViewClicked'");
    target.tvHomeSpaceEtest = finder.castView(view, R.id.tv_home_space_etest, "field 'tvHomeSpaceEtest'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_space_head, "field 'ivHomeSpaceHead'");
    target.ivHomeSpaceHead = finder.castView(view, R.id.iv_home_space_head, "field 'ivHomeSpaceHead'");
    view = finder.findRequiredView(source, R.id.lable_home_space_time, "field 'lableHomeSpaceTime'");
    target.lableHomeSpaceTime = finder.castView(view, R.id.lable_home_space_time, "field 'lableHomeSpaceTime'");
    view = finder.findRequiredView(source, R.id.tv_home_space_time, "field 'tvHomeSpaceTime'");
    target.tvHomeSpaceTime = finder.castView(view, R.id.tv_home_space_time, "field 'tvHomeSpaceTime'");
    view = finder.findRequiredView(source, R.id.tv_home_space_name, "field 'tvHomeSpaceName'");
    target.tvHomeSpaceName = finder.castView(view, R.id.tv_home_space_name, "field 'tvHomeSpaceName'");
    // No listener is put on these text views. The only listeners whose ids resemble this group are
    // on the rl_*_click views bound without fields at the end of inject.
    view = finder.findRequiredView(source, R.id.tv_home_space_xianhua, "field 'tvHomeSpaceXianhua'");
    target.tvHomeSpaceXianhua = finder.castView(view, R.id.tv_home_space_xianhua, "field 'tvHomeSpaceXianhua'");
    view = finder.findRequiredView(source, R.id.tv_home_space_jiangzhuang, "field 'tvHomeSpaceJiangzhuang'");
    target.tvHomeSpaceJiangzhuang = finder.castView(view, R.id.tv_home_space_jiangzhuang, "field 'tvHomeSpaceJiangzhuang'");
    view = finder.findRequiredView(source, R.id.tv_home_space_xunzhang, "field 'tvHomeSpaceXunzhang'");
    target.tvHomeSpaceXunzhang = finder.castView(view, R.id.tv_home_space_xunzhang, "field 'tvHomeSpaceXunzhang'");
    view = finder.findRequiredView(source, R.id.tv_home_space_shenying, "field 'tvHomeSpaceShenying'");
    target.tvHomeSpaceShenying = finder.castView(view, R.id.tv_home_space_shenying, "field 'tvHomeSpaceShenying'");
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
    // iv_my_space and imv_slidingMenuFragment_myPhoto are stored only; the listener in this area
    // goes on fl_imv_slidingMenuFragment_myPhoto a few lines further down.
    view = finder.findRequiredView(source, R.id.iv_my_space, "field 'iv_my_space'");
    target.iv_my_space = finder.castView(view, R.id.iv_my_space, "field 'iv_my_space'");
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_myPhoto, "field 'mMyPhoto'");
    target.mMyPhoto = finder.castView(view, R.id.imv_slidingMenuFragment_myPhoto, "field 'mMyPhoto'");
    view = finder.findRequiredView(source, R.id.head_vip, "field 'headVip'");
    target.headVip = finder.castView(view, R.id.head_vip, "field 'headVip'");
    // Like imv_homeActivity_home at the top, this field carries the same name as its id, unlike
    // most fields here.
    view = finder.findRequiredView(source, R.id.fl_imv_slidingMenuFragment_myPhoto, "field 'fl_imv_slidingMenuFragment_myPhoto' and method 'onViewClicked'");
    target.fl_imv_slidingMenuFragment_myPhoto = finder.castView(view, R.id.fl_imv_slidingMenuFragment_myPhoto, "field 'fl_imv_slidingMenuFragment_myPhoto'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The txt_slidingMenuFragment texts are stored only; whatever they show is set elsewhere.
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFragment_myName, "field 'mTxtMyName'");
    target.mTxtMyName = finder.castView(view, R.id.txt_slidingMenuFragment_myName, "field 'mTxtMyName'");
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFragment_mySchool, "field 'mTxtMySchool'");
    target.mTxtMySchool = finder.castView(view, R.id.txt_slidingMenuFragment_mySchool, "field 'mTxtMySchool'");
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFragment_myLevel, "field 'mTxtMyLevel'");
    target.mTxtMyLevel = finder.castView(view, R.id.txt_slidingMenuFragment_myLevel, "field 'mTxtMyLevel'");
    // This id keeps its own spelling, txt_slidingMenuFramgnet_myMood, which differs from its
    // neighbours; the resource id must match it letter for letter or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.txt_slidingMenuFramgnet_myMood, "field 'mTxtMyMood'");
    target.mTxtMyMood = finder.castView(view, R.id.txt_slidingMenuFramgnet_myMood, "field 'mTxtMyMood'");
    // From here on, each layout_slidingMenuFragment_* view is stored and clicked. The line_
    // dividers and count images between them are stored only.
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_mood, "field 'layoutSlidingMenuFragmentMood' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMood = finder.castView(view, R.id.layout_slidingMenuFragment_mood, "field 'layoutSlidingMenuFragmentMood'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_mySpace, "field 'layoutSlidingMenuFragmentMySpace' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMySpace = finder.castView(view, R.id.layout_slidingMenuFragment_mySpace, "field 'layoutSlidingMenuFragmentMySpace'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // ivMyEvaluate is stored only; the row layout after it takes the clicks.
    view = finder.findRequiredView(source, R.id.iv_myEvaluate, "field 'ivMyEvaluate'");
    target.ivMyEvaluate = finder.castView(view, R.id.iv_myEvaluate, "field 'ivMyEvaluate'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_myEvaluate, "field 'layoutSlidingMenuFragmentMyEvaluate' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMyEvaluate = finder.castView(view, R.id.layout_slidingMenuFragment_myEvaluate, "field 'layoutSlidingMenuFragmentMyEvaluate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_myEvaluate, "field 'lineSlidingMenuFragmentMyEvaluate'");
    target.lineSlidingMenuFragmentMyEvaluate = finder.castView(view, R.id.line_slidingMenuFragment_myEvaluate, "field 'lineSlidingMenuFragmentMyEvaluate'");
    // linLayout_slidingMenuFragment_parentsPraise uses a different prefix from the layout_ rows
    // around it but is set up the same way, with a field and a listener.
    view = finder.findRequiredView(source, R.id.linLayout_slidingMenuFragment_parentsPraise, "field 'linLayoutSlidingMenuFragmentParentsPraise' and method 'onViewClicked'");
    target.linLayoutSlidingMenuFragmentParentsPraise = finder.castView(view, R.id.linLayout_slidingMenuFragment_parentsPraise, "field 'linLayoutSlidingMenuFragmentParentsPraise'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_parentsPraise, "field 'lineSlidingMenuFragmentParentsPraise'");
    target.lineSlidingMenuFragmentParentsPraise = finder.castView(view, R.id.line_slidingMenuFragment_parentsPraise, "field 'lineSlidingMenuFragmentParentsPraise'");
    // The count image is stored before its row, the same order used for myMessage and myChallenge
    // below.
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_friendsChatCount, "field 'friendsChatCount_ImgView'");
    target.friendsChatCount_ImgView = finder.castView(view, R.id.imv_slidingMenuFragment_friendsChatCount, "field 'friendsChatCount_ImgView'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_friendsChat, "field 'layoutSlidingMenuFragmentFriendsChat' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentFriendsChat = finder.castView(view, R.id.layout_slidingMenuFragment_friendsChat, "field 'layoutSlidingMenuFragmentFriendsChat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_friendsChat, "field 'lineSlidingMenuFragmentFriendsChat'");
    // Like the four line_ views near the top, this divider is assigned without castView, so its
    // field must accept a plain View.
    target.lineSlidingMenuFragmentFriendsChat = view;
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_myMessageCount, "field 'mMyMessageCount'");
    target.mMyMessageCount = finder.castView(view, R.id.imv_slidingMenuFragment_myMessageCount, "field 'mMyMessageCount'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_myMessage, "field 'layoutSlidingMenuFragmentMyMessage' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMyMessage = finder.castView(view, R.id.layout_slidingMenuFragment_myMessage, "field 'layoutSlidingMenuFragmentMyMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // No count image is looked up before layout_slidingMenuFragment_schoolList, unlike the
    // friendsChat, myMessage and myChallenge rows.
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_schoolList, "field 'layoutSlidingMenuFragmentSchoolList' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentSchoolList = finder.castView(view, R.id.layout_slidingMenuFragment_schoolList, "field 'layoutSlidingMenuFragmentSchoolList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_schoolList, "field 'lineSlidingMenuFragmentSchoolList'");
    target.lineSlidingMenuFragmentSchoolList = finder.castView(view, R.id.line_slidingMenuFragment_schoolList, "field 'lineSlidingMenuFragmentSchoolList'");
    view = finder.findRequiredView(source, R.id.imv_slidingMenuFragment_myChallengeCount, "field 'mMyChallengeCount'");
    target.mMyChallengeCount = finder.castView(view, R.id.imv_slidingMenuFragment_myChallengeCount, "field 'mMyChallengeCount'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_myChallenge, "field 'layoutSlidingMenuFragmentMyChallenge' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentMyChallenge = finder.castView(view, R.id.layout_slidingMenuFragment_myChallenge, "field 'layoutSlidingMenuFragmentMyChallenge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The id is line_slidingMenuFragment_mychallenge with a lower-case c, while the field spells
    // MyChallenge; only the id has to match the resource.
    view = finder.findRequiredView(source, R.id.line_slidingMenuFragment_mychallenge, "field 'lineSlidingMenuFragmentMyChallenge'");
    target.lineSlidingMenuFragmentMyChallenge = finder.castView(view, R.id.line_slidingMenuFragment_mychallenge, "field 'lineSlidingMenuFragmentMyChallenge'");
    view = finder.findRequiredView(source, R.id.layout_slidingMenuFragment_paymentCenter, "field 'layoutSlidingMenuFragmentPaymentCenter' and method 'onViewClicked'");
    target.layoutSlidingMenuFragmentPaymentCenter = finder.castView(view, R.id.layout_slidingMenuFragment_paymentCenter, "field 'layoutSlidingMenuFragmentPaymentCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tView_slidingMenuFragment_paymentCenter has no listener; the paymentCenter layout bound just
    // before it takes the clicks.
    view = finder.findRequiredView(source, R.id.tView_slidingMenuFragment_paymentCenter, "field 'tViewSlidingMenuFragmentPaymentCenter'");
    target.tViewSlidingMenuFragmentPaymentCenter = finder.castView(view, R.id.tView_slidingMenuFragment_paymentCenter, "field 'tViewSlidingMenuFragmentPaymentCenter'");
    // layout_ShareCenter, layout_parentvip and layout_teacherEvaluate drop the slidingMenuFragment
    // prefix but get a field and a listener like the menu rows above.
    view = finder.findRequiredView(source, R.id.layout_ShareCenter, "field 'layoutShareCenter' and method 'onViewClicked'");
    target.layoutShareCenter = finder.castView(view, R.id.layout_ShareCenter, "field 'layoutShareCenter'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_sharecenter, "field 'lineShareCenter'");
    target.lineShareCenter = finder.castView(view, R.id.line_sharecenter, "field 'lineShareCenter'");
    view = finder.findRequiredView(source, R.id.layout_parentvip, "field 'layoutParentVip' and method 'onViewClicked'");
    target.layoutParentVip = finder.castView(view, R.id.layout_parentvip, "field 'layoutParentVip'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_teacherEvaluate, "field 'layoutTeacherEvaluate' and method 'onViewClicked'");
    target.layoutTeacherEvaluate = finder.castView(view, R.id.layout_teacherEvaluate, "field 'layoutTeacherEvaluate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.line_teacherEvaluate, "field 'lineTeacherEvaluate'");
    target.lineTeacherEvaluate = finder.castView(view, R.id.line_teacherEvaluate, "field 'lineTeacherEvaluate'");
    // layout_changeUser is the one layout_ view in this stretch that gets a field but no listener,
    // so a tap on it does not reach onViewClicked through this class.
    view = finder.findRequiredView(source, R.id.layout_changeUser, "field 'layoutChangeUser'");
    target.layoutChangeUser = finder.castView(view, R.id.layout_changeUser, "field 'layoutChangeUser'");
    view = finder.findRequiredView(source, R.id.line_changeUser, "field 'lineChangeUser'");
    target.lineChangeUser = finder.castView(view, R.id.line_changeUser, "field 'lineChangeUser'");
    // line_parentvip is bound here, after the changeUser pair, while layout_parentvip came
    // earlier. Order within inject only decides which fields are already set if a lookup throws.
    view = finder.findRequiredView(source, R.id.line_parentvip, "field 'lineParentVip'");
    target.lineParentVip = finder.castView(view, R.id.line_parentvip, "field 'lineParentVip'");
    // rl_home_picbook and rl_home_composition are each stored and clicked.
    view = finder.findRequiredView(source, R.id.rl_home_picbook, "field 'rlHomePicBook' and method 'onViewClicked'");
    target.rlHomePicBook = finder.castView(view, R.id.rl_home_picbook, "field 'rlHomePicBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_home_composition, "field 'rlHomeComposition' and method 'onViewClicked'");
    target.rlHomeComposition = finder.castView(view, R.id.rl_home_composition, "field 'rlHomeComposition'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rl_kouyuStar2 and rl_kouyuStar3 are stored and clicked, while rl_kouyuStar1 is bound further
    // down for its click only, with no field.
    view = finder.findRequiredView(source, R.id.rl_kouyuStar2, "field 'rlKouyuStar2' and method 'onViewClicked'");
    target.rlKouyuStar2 = finder.castView(view, R.id.rl_kouyuStar2, "field 'rlKouyuStar2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_kouyuStar3, "field 'rlKouyuStar3' and method 'onViewClicked'");
    target.rlKouyuStar3 = finder.castView(view, R.id.rl_kouyuStar3, "field 'rlKouyuStar3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // dl is cast to its field's type; no listener is set on it here.
    view = finder.findRequiredView(source, R.id.dl, "field 'dl'");
    target.dl = finder.castView(view, R.id.dl, "field 'dl'");
    view = finder.findRequiredView(source, R.id.tv_home_banner_count, "field 'tvHomeBannerCount'");
    target.tvHomeBannerCount = finder.castView(view, R.id.tv_home_banner_count, "field 'tvHomeBannerCount'");
    // These are the containers of the three star slots whose head, name and class views were bound
    // earlier.
    view = finder.findRequiredView(source, R.id.rl_home_star_head_1, "field 'rlHomeStarHead1'");
    target.rlHomeStarHead1 = finder.castView(view, R.id.rl_home_star_head_1, "field 'rlHomeStarHead1'");
    view = finder.findRequiredView(source, R.id.rl_home_star_head_2, "field 'rlHomeStarHead2'");
    target.rlHomeStarHead2 = finder.castView(view, R.id.rl_home_star_head_2, "field 'rlHomeStarHead2'");
    view = finder.findRequiredView(source, R.id.rl_home_star_head_3, "field 'rlHomeStarHead3'");
    target.rlHomeStarHead3 = finder.castView(view, R.id.rl_home_star_head_3, "field 'rlHomeStarHead3'");
    // myInfo_linLayout is both stored and clicked.
    view = finder.findRequiredView(source, R.id.myInfo_linLayout, "field 'myInfoLinLayout' and method 'onViewClicked'");
    target.myInfoLinLayout = finder.castView(view, R.id.myInfo_linLayout, "field 'myInfoLinLayout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // homeEtestVipReLayout is the last field assigned; each lookup after it exists only to attach
    // a listener.
    view = finder.findRequiredView(source, R.id.home_etest_vip_reLayout, "field 'homeEtestVipReLayout'");
    target.homeEtestVipReLayout = finder.castView(view, R.id.home_etest_vip_reLayout, "field 'homeEtestVipReLayout'");
    // From here to the end the description names only the method, because these views get a
    // listener but no field. reset has nothing to clear for them, and the activity can reach them
    // only through the p0 it receives in onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_home_help, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // rl_kouyuStar1 is click-only, unlike rl_kouyuStar2 and rl_kouyuStar3, which also fill fields.
    view = finder.findRequiredView(source, R.id.rl_kouyuStar1, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The rl_*_click views from here on are bound identically. Adding another one needs only a
    // lookup and a listener, with no field and no line in reset.
    view = finder.findRequiredView(source, R.id.rl_flower_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_jiangzhuang_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_xuzhang_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_sound_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fans_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_guanzhu_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fangke_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // This is the last binding. A missing rl_tongxue_click throws only after everything above has
    // already been assigned and given its listener.
    view = finder.findRequiredView(source, R.id.rl_tongxue_click, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Sets each field that inject assigned back to null, in the same order, so the activity drops
   * its references to the views. It leaves the listeners on the views and does nothing for the ten
   * click-only views. A view that is still alive can therefore still call target.onViewClicked
   * after reset, and a field added to inject without a matching line here keeps its view.
   */
  @Override public void reset(T target) {
    // Nulling is unconditional, so calling reset twice, or on a target that was never injected,
    // only writes nulls again; code that reads a field afterwards sees null.
    target.imv_homeActivity_home = null;
    target.slHome = null;
    target.rlHomeTitle = null;
    target.ivHomeTitle = null;
    target.tvHomeTitle = null;
    target.homeCenter = null;
    // The four line_ fields hold plain Views and are cleared the same way as the cast ones.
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
    target.rlTextOnline = null;
    target.rlHomeGendu = null;
    target.rlTextSync = null;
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
    // The star-slot fields are cleared here, and their rl_home_star_head_ containers near the end,
    // following inject's order.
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
    target.tvHomeSpaceEtest = null;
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
    target.ivMyEvaluate = null;
    target.layoutSlidingMenuFragmentMyEvaluate = null;
    target.lineSlidingMenuFragmentMyEvaluate = null;
    target.linLayoutSlidingMenuFragmentParentsPraise = null;
    target.lineSlidingMenuFragmentParentsPraise = null;
    target.friendsChatCount_ImgView = null;
    target.layoutSlidingMenuFragmentFriendsChat = null;
    // This is the divider that inject assigned without castView; clearing it is no different.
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
    target.layoutChangeUser = null;
    target.lineChangeUser = null;
    target.lineParentVip = null;
    target.rlHomePicBook = null;
    target.rlHomeComposition = null;
    target.rlKouyuStar2 = null;
    target.rlKouyuStar3 = null;
    // dl and the fields after it match the last stretch of inject before the click-only views.
    target.dl = null;
    target.tvHomeBannerCount = null;
    target.rlHomeStarHead1 = null;
    target.rlHomeStarHead2 = null;
    target.rlHomeStarHead3 = null;
    target.myInfoLinLayout = null;
    // homeEtestVipReLayout is the last field inject assigns, so this line closes the match between
    // the two methods.
    target.homeEtestVipReLayout = null;
  }
}
