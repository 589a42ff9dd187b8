/*
 * Gives a fragment typed access to the shop layout: its root ConstraintLayout, two ImageViews, one
 * Button and twelve TextViews. inflate turns fragment_shop into a view tree, attaches it to parent
 * if asked, and hands the root to bind. bind looks up the fifteen children by id one after another
 * and builds the binding only if none is missing; the first absent id ends the search and is
 * reported in the exception. All fields are final and set once, so the binding reflects the tree
 * it was built from and nothing else.
 */
package fr.gardeto.student_timetable.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.gardeto.student_timetable.R;

/**
 * Holds the views of fragment_shop. Every field is non-null because the constructor is reached
 * only after bind has found all sixteen views.
 */
public final class FragmentShopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ImageView although it is named as a button; the type must match the layout's class
   * for the lookup in bind to succeed.
   */
  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button buyBtn;

  @NonNull
  public final TextView cancelableText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final ImageView shopBackground;

  @NonNull
  public final TextView shopSubtitleTv;

  /**
   * The seven numbered texts are separate fields, one per id shop_text1_tv to shop_text7_tv, so
   * code that walks them must name each one.
   */
  @NonNull
  public final TextView shopText1Tv;

  @NonNull
  public final TextView shopText2Tv;

  @NonNull
  public final TextView shopText3Tv;

  @NonNull
  public final TextView shopText4Tv;

  @NonNull
  public final TextView shopText5Tv;

  @NonNull
  public final TextView shopText6Tv;

  @NonNull
  public final TextView shopText7Tv;

  @NonNull
  public final TextView shopTitleTv;

  @NonNull
  public final TextView termUseText;

  /**
   * Parameters follow field order and the call at the end of bind; since twelve of them are
   * TextViews, swapping two arguments still compiles and would wire a field to the wrong view.
   */
  private FragmentShopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull Button buyBtn, @NonNull TextView cancelableText, @NonNull TextView privacyText,
      @NonNull ImageView shopBackground, @NonNull TextView shopSubtitleTv,
      @NonNull TextView shopText1Tv, @NonNull TextView shopText2Tv, @NonNull TextView shopText3Tv,
      @NonNull TextView shopText4Tv, @NonNull TextView shopText5Tv, @NonNull TextView shopText6Tv,
      @NonNull TextView shopText7Tv, @NonNull TextView shopTitleTv, @NonNull TextView termUseText) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.buyBtn = buyBtn;
    this.cancelableText = cancelableText;
    this.privacyText = privacyText;
    this.shopBackground = shopBackground;
    this.shopSubtitleTv = shopSubtitleTv;
    this.shopText1Tv = shopText1Tv;
    this.shopText2Tv = shopText2Tv;
    this.shopText3Tv = shopText3Tv;
    this.shopText4Tv = shopText4Tv;
    this.shopText5Tv = shopText5Tv;
    this.shopText6Tv = shopText6Tv;
    this.shopText7Tv = shopText7Tv;
    this.shopTitleTv = shopTitleTv;
    this.termUseText = termUseText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved. Attaching is done by
    // hand below, so bind always receives the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_shop, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root, not parent, keeps the lookups limited to this layout's views even
    // when parent holds other children.
    return bind(root);
  }

  @NonNull
  public static FragmentShopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the error.
    int id;
    // Each miss breaks out of this block to the throw below, so the constructor call is reached
    // only when all fifteen lookups returned a view. The order is the field order, e.g. with
    // privacy_text and term_use_text both absent the error names privacy_text.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.buy_btn;
      Button buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.cancelable_text;
      TextView cancelableText = ViewBindings.findChildViewById(rootView, id);
      if (cancelableText == null) {
        break missingId;
      }

      id = R.id.privacy_text;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.shop_background;
      ImageView shopBackground = ViewBindings.findChildViewById(rootView, id);
      if (shopBackground == null) {
        break missingId;
      }

      id = R.id.shop_subtitle_tv;
      TextView shopSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (shopSubtitleTv == null) {
        break missingId;
      }

      // The numbered texts are looked up in ascending order; a missing shop_text3_tv stops the
      // search before shop_text4_tv is tried.
      id = R.id.shop_text1_tv;
      TextView shopText1Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText1Tv == null) {
        break missingId;
      }

      id = R.id.shop_text2_tv;
      TextView shopText2Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText2Tv == null) {
        break missingId;
      }

      id = R.id.shop_text3_tv;
      TextView shopText3Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText3Tv == null) {
        break missingId;
      }

      id = R.id.shop_text4_tv;
      TextView shopText4Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText4Tv == null) {
        break missingId;
      }

      id = R.id.shop_text5_tv;
      TextView shopText5Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText5Tv == null) {
        break missingId;
      }

      id = R.id.shop_text6_tv;
      TextView shopText6Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText6Tv == null) {
        break missingId;
      }

      id = R.id.shop_text7_tv;
      TextView shopText7Tv = ViewBindings.findChildViewById(rootView, id);
      if (shopText7Tv == null) {
        break missingId;
      }

      id = R.id.shop_title_tv;
      TextView shopTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (shopTitleTv == null) {
        break missingId;
      }

      id = R.id.term_use_text;
      TextView termUseText = ViewBindings.findChildViewById(rootView, id);
      if (termUseText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentShopBinding((ConstraintLayout) rootView, backBtn, buyBtn, cancelableText,
          privacyText, shopBackground, shopSubtitleTv, shopText1Tv, shopText2Tv, shopText3Tv,
          shopText4Tv, shopText5Tv, shopText6Tv, shopText7Tv, shopTitleTv, termUseText);
    }
    // Only reached via break, so id still holds the failed lookup; getResourceName gives its full
    // name, which reads better in an error message than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, and it escapes inflate as well because
    // inflate ends by calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
