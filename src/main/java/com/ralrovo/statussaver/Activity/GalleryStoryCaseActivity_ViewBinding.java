/*
 * Connects the views of GalleryStoryCaseActivity's layout to that activity's fields using
 * ButterKnife, and clears them again. The one-argument constructor uses the window's decor view as
 * the root, so it must run after the layout has been set. The two-argument constructor looks up
 * each id under the given root and assigns it to the matching field. It casts to the expected
 * type, except skip and reverse, which stay plain View. unbind nulls every field and may be called
 * only once.
 */
package com.ralrovo.statussaver.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.ralrovo.statussaver.R;

import jp.shts.android.storiesprogressview.StoriesProgressView;

public class GalleryStoryCaseActivity_ViewBinding implements Unbinder {
  private GalleryStoryCaseActivity target;

  @UiThread
  public GalleryStoryCaseActivity_ViewBinding(GalleryStoryCaseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GalleryStoryCaseActivity_ViewBinding(GalleryStoryCaseActivity target, View source) {
    this.target = target;

    // A required lookup fails when the id is absent under source; the quoted field name is used in
    // that error message.
    target.spv = Utils.findRequiredViewAsType(source, R.id.stories, "field 'spv'", StoriesProgressView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", XuanImageView.class);
    target.skip = Utils.findRequiredView(source, R.id.skip, "field 'skip'");
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.reverse = Utils.findRequiredView(source, R.id.reverse, "field 'reverse'");
    target.videoViews = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoViews'", VideoView.class);
    target.fab_save = Utils.findRequiredViewAsType(source, R.id.fab_save, "field 'fab_save'", LinearLayout.class);
    target.fab_share = Utils.findRequiredViewAsType(source, R.id.fab_share, "field 'fab_share'", LinearLayout.class);
    target.fab_story = Utils.findRequiredViewAsType(source, R.id.fab_story, "field 'fab_story'", LinearLayout.class);
    target.privious = Utils.findRequiredViewAsType(source, R.id.privious, "field 'privious'", ImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
    target.btnsaved = Utils.findRequiredViewAsType(source, R.id.btnsaved, "field 'btnsaved'", Button.class);
    target.rl_toplayout = Utils.findRequiredViewAsType(source, R.id.rl_toplayout, "field 'rl_toplayout'", RelativeLayout.class);
    target.ll_parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'll_parent'", RelativeLayout.class);
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.adsBanner, "field 'adsBanner'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryStoryCaseActivity target = this.target;
    // target is cleared on the first unbind, so a second call reaches this throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spv = null;
    target.image = null;
    target.skip = null;
    target.date = null;
    target.reverse = null;
    target.videoViews = null;
    target.fab_save = null;
    target.fab_share = null;
    target.fab_story = null;
    target.privious = null;
    target.next = null;
    target.btnsaved = null;
    target.rl_toplayout = null;
    target.ll_parent = null;
    target.adsBanner = null;
  }
}
