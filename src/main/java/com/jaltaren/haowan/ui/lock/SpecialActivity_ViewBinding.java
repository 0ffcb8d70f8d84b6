/*
 * Wires SpecialActivity's layout: thirty-three views land in fields. Seventeen clickable ones send
 * their clicks to the single onTabClicked handler, which receives the clicked view: the return
 * control, three magic, four finger, three wallpaper and four head images, and two special rows.
 * Captions and the guess images and texts are fields only. unbind clears every field and then
 * every listener, and may run once.
 */
package com.jaltaren.haowan.ui.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xllyll.library.view.image.RoundedImageView;
import com.jaltaren.haowan.R;

public class SpecialActivity_ViewBinding implements Unbinder {
  private SpecialActivity target;

  /**
   * Kept only for unbind, which detaches each listener; the anonymous listeners hold the activity.
   */
  private View specialFingerClickView;
  private View specialFinger1ClickView;
  private View specialFinger2ClickView;
  private View specialFinger3ClickView;
  private View specialMagicClickView;
  private View specialMagic1ClickView;
  private View specialMagic2ClickView;
  private View specialHeadClickView;
  private View specialHead1ClickView;
  private View specialHead2ClickView;
  private View specialHead3ClickView;
  private View specialWallpaperClickView;
  private View specialWallpaper1ClickView;
  private View specialWallpaper2ClickView;
  private View specialListClickView;
  private View specialList1ClickView;
  private View returnTopClickView;

  public SpecialActivity_ViewBinding(SpecialActivity target) {
    // Searches the activity's whole window when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  public SpecialActivity_ViewBinding(final SpecialActivity target, View source) {
    this.target = target;

    View view;
    // return_top is bound first; it fills the field named close and, like every clickable here,
    // reports to onTabClicked. Example: a tap on it calls onTabClicked with the same view object
    // that target.close holds.
    view = Utils.findRequiredView(source, R.id.return_top, "field 'close' and method 'onTabClicked'");
    target.close = Utils.castView(view, R.id.return_top, "field 'close'", ImageView.class);
    returnTopClickView = view;
    // DebouncingOnClickListener ignores a further click posted before the current one has been
    // handled, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, passed on unchanged.
        target.onTabClicked(p0);
      }
    });
    // findRequiredViewAsType throws when the id is absent or the view's class does not match, so
    // the header image and the two texts must exist in the layout with these types.
    target.specialImg = Utils.findRequiredViewAsType(source, R.id.special_img, "field 'specialImg'", ImageView.class);
    target.specialTitle = Utils.findRequiredViewAsType(source, R.id.special_title, "field 'specialTitle'", TextView.class);
    target.specialText = Utils.findRequiredViewAsType(source, R.id.special_text, "field 'specialText'", TextView.class);
    // special_magic is found as a plain View, cast to RoundedImageView for its field, and kept in
    // specialMagicClickView for unbinding; the same three steps repeat for every clickable image
    // below.
    view = Utils.findRequiredView(source, R.id.special_magic, "field 'magicImg' and method 'onTabClicked'");
    target.magicImg = Utils.castView(view, R.id.special_magic, "field 'magicImg'", RoundedImageView.class);
    specialMagicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // Captions get no listener of their own.
    target.magicText = Utils.findRequiredViewAsType(source, R.id.special_magic_text, "field 'magicText'", TextView.class);
    // The four finger images all report to onTabClicked, which can tell them apart only by the
    // view passed in.
    view = Utils.findRequiredView(source, R.id.special_finger, "field 'fingerImg' and method 'onTabClicked'");
    target.fingerImg = Utils.castView(view, R.id.special_finger, "field 'fingerImg'", RoundedImageView.class);
    specialFingerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // finger1 through finger3 mirror special_finger, each with its own field and click reference.
    view = Utils.findRequiredView(source, R.id.special_finger1, "field 'fingerImg1' and method 'onTabClicked'");
    target.fingerImg1 = Utils.castView(view, R.id.special_finger1, "field 'fingerImg1'", RoundedImageView.class);
    specialFinger1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_finger2, "field 'fingerImg2' and method 'onTabClicked'");
    target.fingerImg2 = Utils.castView(view, R.id.special_finger2, "field 'fingerImg2'", RoundedImageView.class);
    specialFinger2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_finger3, "field 'fingerImg3' and method 'onTabClicked'");
    target.fingerImg3 = Utils.castView(view, R.id.special_finger3, "field 'fingerImg3'", RoundedImageView.class);
    specialFinger3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The four finger captions are looked up in one run, after all four images.
    target.fingerText = Utils.findRequiredViewAsType(source, R.id.special_finger_text, "field 'fingerText'", TextView.class);
    target.fingerText1 = Utils.findRequiredViewAsType(source, R.id.special_finger_text1, "field 'fingerText1'", TextView.class);
    target.fingerText2 = Utils.findRequiredViewAsType(source, R.id.special_finger_text2, "field 'fingerText2'", TextView.class);
    target.fingerText3 = Utils.findRequiredViewAsType(source, R.id.special_finger_text3, "field 'fingerText3'", TextView.class);
    // magic1 and magic2 continue the magic set started above, each followed by its caption.
    view = Utils.findRequiredView(source, R.id.special_magic1, "field 'magicImg1' and method 'onTabClicked'");
    target.magicImg1 = Utils.castView(view, R.id.special_magic1, "field 'magicImg1'", RoundedImageView.class);
    specialMagic1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    target.magicText1 = Utils.findRequiredViewAsType(source, R.id.special_magic_text1, "field 'magicText1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.special_magic2, "field 'magicImg2' and method 'onTabClicked'");
    target.magicImg2 = Utils.castView(view, R.id.special_magic2, "field 'magicImg2'", RoundedImageView.class);
    specialMagic2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    target.magicText2 = Utils.findRequiredViewAsType(source, R.id.special_magic_text2, "field 'magicText2'", TextView.class);
    // Wallpaper images are plain ImageView, not RoundedImageView; a layout that swaps the class
    // makes the cast throw.
    view = Utils.findRequiredView(source, R.id.special_wallpaper, "field 'wallpaperImg' and method 'onTabClicked'");
    target.wallpaperImg = Utils.castView(view, R.id.special_wallpaper, "field 'wallpaperImg'", ImageView.class);
    specialWallpaperClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // wallpaper1 and wallpaper2 follow the same pattern as special_wallpaper.
    view = Utils.findRequiredView(source, R.id.special_wallpaper1, "field 'wallpaperImg1' and method 'onTabClicked'");
    target.wallpaperImg1 = Utils.castView(view, R.id.special_wallpaper1, "field 'wallpaperImg1'", ImageView.class);
    specialWallpaper1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_wallpaper2, "field 'wallpaperImg2' and method 'onTabClicked'");
    target.wallpaperImg2 = Utils.castView(view, R.id.special_wallpaper2, "field 'wallpaperImg2'", ImageView.class);
    specialWallpaper2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The four head images are bound the same way as the finger images.
    view = Utils.findRequiredView(source, R.id.special_head, "field 'headImg' and method 'onTabClicked'");
    target.headImg = Utils.castView(view, R.id.special_head, "field 'headImg'", RoundedImageView.class);
    specialHeadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_head1, "field 'headImg1' and method 'onTabClicked'");
    target.headImg1 = Utils.castView(view, R.id.special_head1, "field 'headImg1'", RoundedImageView.class);
    specialHead1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_head2, "field 'headImg2' and method 'onTabClicked'");
    target.headImg2 = Utils.castView(view, R.id.special_head2, "field 'headImg2'", RoundedImageView.class);
    specialHead2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.special_head3, "field 'headImg3' and method 'onTabClicked'");
    target.headImg3 = Utils.castView(view, R.id.special_head3, "field 'headImg3'", RoundedImageView.class);
    specialHead3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The two special rows are LinearLayout containers; a click on a row reaches onTabClicked with
    // the row itself, not a child inside it, as the view.
    view = Utils.findRequiredView(source, R.id.special_list, "field 'special' and method 'onTabClicked'");
    target.special = Utils.castView(view, R.id.special_list, "field 'special'", LinearLayout.class);
    specialListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // special_list1 fills special1; onTabClicked must tell the two rows apart by the view it gets.
    view = Utils.findRequiredView(source, R.id.special_list1, "field 'special1' and method 'onTabClicked'");
    target.special1 = Utils.castView(view, R.id.special_list1, "field 'special1'", LinearLayout.class);
    specialList1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // The guess image and texts of both rows have no listeners; SpecialGuessImg and
    // SpecialGuessImg1 are plain ImageView.
    target.SpecialGuessImg = Utils.findRequiredViewAsType(source, R.id.special_guess_img, "field 'SpecialGuessImg'", ImageView.class);
    target.SpecialGuessTitle = Utils.findRequiredViewAsType(source, R.id.special_guess_title, "field 'SpecialGuessTitle'", TextView.class);
    target.SpecialGuessText = Utils.findRequiredViewAsType(source, R.id.special_guess_text, "field 'SpecialGuessText'", TextView.class);
    target.SpecialGuessImg1 = Utils.findRequiredViewAsType(source, R.id.special_guess_img1, "field 'SpecialGuessImg1'", ImageView.class);
    target.SpecialGuessTitle1 = Utils.findRequiredViewAsType(source, R.id.special_guess_title1, "field 'SpecialGuessTitle1'", TextView.class);
    target.SpecialGuessText1 = Utils.findRequiredViewAsType(source, R.id.special_guess_text1, "field 'SpecialGuessText1'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are detached; the order between the two groups does
    // not matter, as neither step reads the other.
    target.close = null;
    target.specialImg = null;
    target.specialTitle = null;
    target.specialText = null;
    target.magicImg = null;
    target.magicText = null;
    target.fingerImg = null;
    target.fingerImg1 = null;
    target.fingerImg2 = null;
    target.fingerImg3 = null;
    target.fingerText = null;
    target.fingerText1 = null;
    target.fingerText2 = null;
    target.fingerText3 = null;
    target.magicImg1 = null;
    target.magicText1 = null;
    target.magicImg2 = null;
    target.magicText2 = null;
    target.wallpaperImg = null;
    target.wallpaperImg1 = null;
    target.wallpaperImg2 = null;
    target.headImg = null;
    target.headImg1 = null;
    target.headImg2 = null;
    target.headImg3 = null;
    target.special = null;
    target.special1 = null;
    target.SpecialGuessImg = null;
    target.SpecialGuessTitle = null;
    target.SpecialGuessText = null;
    target.SpecialGuessImg1 = null;
    target.SpecialGuessTitle1 = null;
    target.SpecialGuessText1 = null;

    // Listeners are cleared in field-declaration order, not in the order they were attached; each
    // is set to null before its reference is dropped, so the view no longer holds the activity.
    specialFingerClickView.setOnClickListener(null);
    specialFingerClickView = null;
    specialFinger1ClickView.setOnClickListener(null);
    specialFinger1ClickView = null;
    specialFinger2ClickView.setOnClickListener(null);
    specialFinger2ClickView = null;
    specialFinger3ClickView.setOnClickListener(null);
    specialFinger3ClickView = null;
    specialMagicClickView.setOnClickListener(null);
    specialMagicClickView = null;
    specialMagic1ClickView.setOnClickListener(null);
    specialMagic1ClickView = null;
    specialMagic2ClickView.setOnClickListener(null);
    specialMagic2ClickView = null;
    specialHeadClickView.setOnClickListener(null);
    specialHeadClickView = null;
    specialHead1ClickView.setOnClickListener(null);
    specialHead1ClickView = null;
    specialHead2ClickView.setOnClickListener(null);
    specialHead2ClickView = null;
    specialHead3ClickView.setOnClickListener(null);
    specialHead3ClickView = null;
    specialWallpaperClickView.setOnClickListener(null);
    specialWallpaperClickView = null;
    specialWallpaper1ClickView.setOnClickListener(null);
    specialWallpaper1ClickView = null;
    specialWallpaper2ClickView.setOnClickListener(null);
    specialWallpaper2ClickView = null;
    specialListClickView.setOnClickListener(null);
    specialListClickView = null;
    specialList1ClickView.setOnClickListener(null);
    specialList1ClickView = null;
    // return_top, bound first, is detached last.
    returnTopClickView.setOnClickListener(null);
    returnTopClickView = null;
  }
}
