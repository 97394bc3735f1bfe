/*
 * List footer that switches between hidden, a loading spinner and an end-of-list message. setState
 * applies a change only when the state differs. setStateDelayed and the two-argument setState post
 * the change on the view after a delay through LoadMoreStateRunnable.
 */
package com.galravia.android.meet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galravia.android.meet.R;

public class FooterView {

  protected View view;
  protected TextView messageView;
  protected FooterState state = FooterState.Idle;

  private ProgressBar progressBar;
  private long animDuration;

  public FooterView(Context ctx) {
    view = LayoutInflater.from(ctx).inflate(R.layout.load_footer, null);
    // The no-op listener makes the footer clickable, so taps on it are consumed by the footer
    // itself.
    view.setOnClickListener(new NoOpClickListener(this));
    progressBar = (ProgressBar) view.findViewById(R.id.footerProgressBar);

    messageView = (TextView) view.findViewById(R.id.footerMessage);

    animDuration = ctx.getResources().getInteger(android.R.integer.config_shortAnimTime);
    setState(FooterState.Idle);
  }

  public View getView() {
    return view;
  }

  public void setState(FooterState newState) {
    if (state == newState)
      return;
    state = newState;
    // Made visible first so that only Idle ends up hidden.
    view.setVisibility(View.VISIBLE);
    switch (newState) {
      case Idle:
        // default footer view is empty until loading or end is reached
        view.setVisibility(View.GONE);
        break;
      case Loading:
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        break;
      case TheEnd:
        messageView.setVisibility(View.VISIBLE);
        // Fades the message to full opacity over the platform's short animation time.
        messageView.animate().withLayer().alpha(1f).setDuration(animDuration);
        progressBar.setVisibility(View.GONE);
        break;
    }
  }

  public void setStateDelayed(FooterState newState, long delay) {
    view.postDelayed(new LoadMoreStateRunnable(this, newState), delay);
  }

  public void setState(FooterState newState, long delay) {
    setStateDelayed(newState, delay);
  }

  public FooterState getState() {
    return state;
  }

}
