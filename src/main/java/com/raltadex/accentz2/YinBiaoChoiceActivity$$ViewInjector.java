/*
 * Binds the choice screen's title text view into the activity and attaches click handling to four
 * views, all routed to the activity's single onViewClicked method, which tells them apart by view
 * id. Every lookup uses findRequiredView, so a layout missing any of these ids fails during
 * injection, and the quoted description names the field or method in the error.
 */
package com.raltadex.accentz2;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raltadex.kouyu.R;

public class YinBiaoChoiceActivity$$ViewInjector<T extends YinBiaoChoiceActivity>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.title_textView, "field 'title_tv'");
    target.title_tv = ((TextView)finder.castView(view, R.id.title_textView, "field 'title_tv'"));
    view = (View)finder.findRequiredView(source, R.id.back_imgView, "method 'onViewClicked'");
    // The debouncing listener drops further clicks until its re-enable has been posted on the main
    // thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.learn_start_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.gendu_start_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.tingshuo_start_tv, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onViewClicked(clicked);
      }
    });
  }
  
  @Override
  public void reset(T target)
  {
    // Only the field binding is cleared; the click listeners stay attached to the views.
    target.title_tv = null;
  }
}
