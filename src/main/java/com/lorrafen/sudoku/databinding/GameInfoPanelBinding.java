/*
 * Gives the game screen typed access to the eleven views of game_info_panel.
 * ActivityGamePlayBinding.bind calls bind on the included panel's root; inflate can also build the
 * layout on its own and pass its root to bind. bind looks up every view by id and throws a
 * NullPointerException naming the first one it cannot find; otherwise it hands all of them to the
 * private constructor.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrafen.sudoku.R;

/**
 * Holds the views of game_info_panel: complexity, mistakes, score, target and time of the game.
 */
public final class GameInfoPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gameComplexity;

  @NonNull
  public final ImageView gameComplexityIcon;

  @NonNull
  public final TextView gameOverMistakes;

  @NonNull
  public final LinearLayout gameScore;

  @NonNull
  public final ImageView gameScoreIcon;

  @NonNull
  public final TextView gameScoreText;

  @NonNull
  public final LinearLayout gameTarget;

  @NonNull
  public final ImageView gameTargetIcon;

  @NonNull
  public final TextView gameTargetText;

  @NonNull
  public final TextView gameTime;

  @NonNull
  public final ImageView gameTimeIcon;

  /**
   * Private, so every instance comes from bind with all eleven views already null-checked.
   */
  private GameInfoPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView gameComplexity, @NonNull ImageView gameComplexityIcon, @NonNull TextView gameOverMistakes, @NonNull LinearLayout gameScore, @NonNull ImageView gameScoreIcon, @NonNull TextView gameScoreText, @NonNull LinearLayout gameTarget, @NonNull ImageView gameTargetIcon, @NonNull TextView gameTargetText, @NonNull TextView gameTime, @NonNull ImageView gameTimeIcon) {
    this.rootView = rootView;
    this.gameComplexity = gameComplexity;
    this.gameComplexityIcon = gameComplexityIcon;
    this.gameOverMistakes = gameOverMistakes;
    this.gameScore = gameScore;
    this.gameScoreIcon = gameScoreIcon;
    this.gameScoreText = gameScoreText;
    this.gameTarget = gameTarget;
    this.gameTargetIcon = gameTargetIcon;
    this.gameTargetText = gameTargetText;
    this.gameTime = gameTime;
    this.gameTimeIcon = gameTimeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GameInfoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameInfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is left to addView below so that bind
    // receives the panel's own root.
    View root = inflater.inflate(R.layout.game_info_panel, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GameInfoPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; the optional ones may be null.
    int id;
    // Every lookup here breaks on null, so all eleven views are required. The error names the
    // first missing one in lookup order, starting with game_complexity.
    missingId: {
      id = R.id.game_complexity;
      TextView gameComplexity = ViewBindings.findChildViewById(rootView, id);
      if (gameComplexity == null) {
        break missingId;
      }

      id = R.id.game_complexity_icon;
      ImageView gameComplexityIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameComplexityIcon == null) {
        break missingId;
      }

      // game_over_mistakes is a plain TextView with no icon, unlike time, score, target and
      // complexity.
      id = R.id.game_over_mistakes;
      TextView gameOverMistakes = ViewBindings.findChildViewById(rootView, id);
      if (gameOverMistakes == null) {
        break missingId;
      }

      // gameScore and gameTarget are LinearLayouts, each checked before the icon and text that
      // follow it, so a missing container is reported ahead of its icon and text.
      id = R.id.game_score;
      LinearLayout gameScore = ViewBindings.findChildViewById(rootView, id);
      if (gameScore == null) {
        break missingId;
      }

      id = R.id.game_score_icon;
      ImageView gameScoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameScoreIcon == null) {
        break missingId;
      }

      id = R.id.game_score_text;
      TextView gameScoreText = ViewBindings.findChildViewById(rootView, id);
      if (gameScoreText == null) {
        break missingId;
      }

      id = R.id.game_target;
      LinearLayout gameTarget = ViewBindings.findChildViewById(rootView, id);
      if (gameTarget == null) {
        break missingId;
      }

      id = R.id.game_target_icon;
      ImageView gameTargetIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameTargetIcon == null) {
        break missingId;
      }

      id = R.id.game_target_text;
      TextView gameTargetText = ViewBindings.findChildViewById(rootView, id);
      if (gameTargetText == null) {
        break missingId;
      }

      id = R.id.game_time;
      TextView gameTime = ViewBindings.findChildViewById(rootView, id);
      if (gameTime == null) {
        break missingId;
      }

      id = R.id.game_time_icon;
      ImageView gameTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameTimeIcon == null) {
        break missingId;
      }

      // The cast requires the panel's outermost element to be a LinearLayout; any other type
      // throws a ClassCastException.
      return new GameInfoPanelBinding((LinearLayout) rootView, gameComplexity, gameComplexityIcon, gameOverMistakes, gameScore, gameScoreIcon, gameScoreText, gameTarget, gameTargetIcon, gameTargetText, gameTime, gameTimeIcon);
    }
    // getResourceName gives the full package:type/entry name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    // This exception also escapes through ActivityGamePlayBinding.bind, so a missing panel view
    // stops binding of the whole game screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
