/*
 * Gives the game-play screen typed access to the views of activity_game_play, in place of lookups
 * by id. inflate builds the layout and hands its root to bind. bind finds each view by id under
 * that root and throws a NullPointerException naming the first required view it cannot find;
 * otherwise it passes every result to the private constructor. The included toolbar and info panel
 * come back as nested bindings, made by their own bind methods from the included root views. The
 * view-model and preferences setters only store references in public fields, and invalidateAll
 * only asks the root to redraw.
 */
package com.lorrafen.sudoku.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lorrafen.sudoku.R;
import com.lorrafen.sudoku.gui.gameplay.GameTargetInfoView;
import app.difficulty.GamePreferences;
import com.lorrafen.sudoku.gui.widgets.ControlPanelView;
import com.lorrafen.sudoku.gui.widgets.HighlightOverlayView;
import com.lorrafen.sudoku.gui.widgets.SelectedCellColorView;
import gameplay.GamePlayViewModel;
import com.lorrafen.sudoku.gui.widgets.SudokuBoardView;
import com.lorrafen.sudoku.gui.widgets.zoom.LorveTixLayout;
import com.lorrafen.sudoku.gui.widgets.zoom.ZoomedCellView;

/**
 * Holds the views of activity_game_play. Layout variants without the zoom layout, its shadows, the
 * combined info-and-board frame or the auto-complete button leave those fields null.
 */
public final class ActivityGamePlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout toolbarFrame;

  /**
   * Nested binding of the included toolbar: bind wraps the view with id toolbar in
   * ToolbarGamePlayBinding, so its children are reached through this field.
   */
  @NonNull
  public final ToolbarGamePlayBinding toolbar;

  @NonNull
  public final FrameLayout gameInfoPanelFrame;

  /**
   * Nested binding of the included info panel, made by GameInfoPanelBinding.bind, which requires
   * all eleven of its views.
   */
  @NonNull
  public final GameInfoPanelBinding gameInfoPanel;

  @Nullable
  public final View infoAndBoard;

  @Nullable
  public final LorveTixLayout zoomLayout;

  /**
   * Required in every variant: bind throws rather than leave the board null.
   */
  @NonNull
  public final SudokuBoardView sudokuBoard;

  @Nullable
  public final ZoomedCellView zoomedCellView;

  @Nullable
  public final View shadowTop;

  @Nullable
  public final View shadowBottom;

  @Nullable
  public final View shadowLeft;

  @Nullable
  public final View shadowRight;

  @NonNull
  public final FrameLayout overlay;

  @NonNull
  public final ImageView overlayIcon;

  @Nullable
  public final AppCompatButton autoCompleteButton;

  @NonNull
  public final ControlPanelView controlPanel;

  @NonNull
  public final FrameLayout bannerPlaceholder;

  @NonNull
  public final GameTargetInfoView gameTargetInfo;

  @NonNull
  public final HighlightOverlayView adaptiveTutorialHintOverlay;

  @NonNull
  public final TextView adaptiveTutorialHint;

  @NonNull
  public final ImageView adaptiveTutorialHandHint;

  @NonNull
  public final FrameLayout messageClickLay;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final SelectedCellColorView selectedCellColor;

  /** The layout's variables; no view of this layout reads them yet. */
  @Nullable
  public GamePlayViewModel viewModel;

  @Nullable
  public GamePreferences settings;

  /**
   * Private, so every instance comes from bind; it stores each reference as given and checks
   * nothing, because bind has already null-checked the required views.
   */
  private ActivityGamePlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout toolbarFrame, @NonNull ToolbarGamePlayBinding toolbar, @NonNull FrameLayout gameInfoPanelFrame, @NonNull GameInfoPanelBinding gameInfoPanel, @Nullable View infoAndBoard, @Nullable LorveTixLayout zoomLayout, @NonNull SudokuBoardView sudokuBoard, @Nullable ZoomedCellView zoomedCellView, @Nullable View shadowTop, @Nullable View shadowBottom, @Nullable View shadowLeft, @Nullable View shadowRight, @NonNull FrameLayout overlay, @NonNull ImageView overlayIcon, @Nullable AppCompatButton autoCompleteButton, @NonNull ControlPanelView controlPanel, @NonNull FrameLayout bannerPlaceholder, @NonNull GameTargetInfoView gameTargetInfo, @NonNull HighlightOverlayView adaptiveTutorialHintOverlay, @NonNull TextView adaptiveTutorialHint, @NonNull ImageView adaptiveTutorialHandHint, @NonNull FrameLayout messageClickLay, @NonNull AppCompatTextView message, @NonNull SelectedCellColorView selectedCellColor) {
    this.rootView = rootView;
    this.toolbarFrame = toolbarFrame;
    this.toolbar = toolbar;
    this.gameInfoPanelFrame = gameInfoPanelFrame;
    this.gameInfoPanel = gameInfoPanel;
    this.infoAndBoard = infoAndBoard;
    this.zoomLayout = zoomLayout;
    this.sudokuBoard = sudokuBoard;
    this.zoomedCellView = zoomedCellView;
    this.shadowTop = shadowTop;
    this.shadowBottom = shadowBottom;
    this.shadowLeft = shadowLeft;
    this.shadowRight = shadowRight;
    this.overlay = overlay;
    this.overlayIcon = overlayIcon;
    this.autoCompleteButton = autoCompleteButton;
    this.controlPanel = controlPanel;
    this.bannerPlaceholder = bannerPlaceholder;
    this.gameTargetInfo = gameTargetInfo;
    this.adaptiveTutorialHintOverlay = adaptiveTutorialHintOverlay;
    this.adaptiveTutorialHint = adaptiveTutorialHint;
    this.adaptiveTutorialHandHint = adaptiveTutorialHandHint;
    this.messageClickLay = messageClickLay;
    this.message = message;
    this.selectedCellColor = selectedCellColor;
  }

  /**
   * Only stores the reference: nothing in this class reads viewModel, and setting it neither
   * rebinds nor redraws a view.
   */
  public void setViewModel(@Nullable GamePlayViewModel viewModel) {
    this.viewModel = viewModel;
  }

  public void setSettings(@Nullable GamePreferences settings) {
    this.settings = settings;
  }

  /** Rebinds every view of the layout: it redraws them. */
  public void invalidateAll() {
    // invalidate marks the root for redraw on the next drawing pass; it re-runs no lookup and
    // changes no field of this binding.
    rootView.invalidate();
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the outermost FrameLayout, the view to place on screen; every other field is a view
    // found beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityGamePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGamePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params that fit it. Attaching is
    // always false here and done below, so inflate returns the layout's own root rather than the
    // parent, and bind gets the view it expects.
    View root = inflater.inflate(R.layout.activity_game_play, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGamePlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view; the optional ones may be null.
    int id;
    // A labelled block in place of early returns: a break skips construction and falls to the
    // error path with id still holding the lookup that failed. id is set before every lookup,
    // optional ones too, but only required ones break, so the error always names a required view.
    missingId: {
      id = R.id.toolbar_frame;
      FrameLayout toolbarFrame = ViewBindings.findChildViewById(rootView, id);
      if (toolbarFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Found as a plain View because the field holds the nested binding built from it on the next
      // step.
      View toolbarView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarView == null) {
        break missingId;
      }
      ToolbarGamePlayBinding toolbar = ToolbarGamePlayBinding.bind(toolbarView);

      id = R.id.game_info_panel_frame;
      FrameLayout gameInfoPanelFrame = ViewBindings.findChildViewById(rootView, id);
      if (gameInfoPanelFrame == null) {
        break missingId;
      }

      id = R.id.game_info_panel;
      View gameInfoPanelView = ViewBindings.findChildViewById(rootView, id);
      if (gameInfoPanelView == null) {
        break missingId;
      }
      GameInfoPanelBinding gameInfoPanel = GameInfoPanelBinding.bind(gameInfoPanelView);

      id = R.id.info_and_board;
      // No null check here. infoAndBoard, zoomLayout, the zoomed cell view, the four shadows and
      // the auto-complete button are looked up the same way, but each is passed on as null when
      // the variant lacks it.
      View infoAndBoard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.zoom_layout;
      LorveTixLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.sudoku_board;
      SudokuBoardView sudokuBoard = ViewBindings.findChildViewById(rootView, id);
      if (sudokuBoard == null) {
        break missingId;
      }

      id = R.id.zoomed_cell_view;
      ZoomedCellView zoomedCellView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shadow_top;
      View shadowTop = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shadow_bottom;
      View shadowBottom = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shadow_left;
      View shadowLeft = ViewBindings.findChildViewById(rootView, id);

      id = R.id.shadow_right;
      View shadowRight = ViewBindings.findChildViewById(rootView, id);

      id = R.id.overlay;
      FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlay_icon;
      ImageView overlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (overlayIcon == null) {
        break missingId;
      }

      id = R.id.autoCompleteButton;
      AppCompatButton autoCompleteButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.control_panel;
      ControlPanelView controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        break missingId;
      }

      id = R.id.banner_placeholder;
      FrameLayout bannerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bannerPlaceholder == null) {
        break missingId;
      }

      id = R.id.game_target_info;
      GameTargetInfoView gameTargetInfo = ViewBindings.findChildViewById(rootView, id);
      if (gameTargetInfo == null) {
        break missingId;
      }

      id = R.id.adaptive_tutorial_hint_overlay;
      HighlightOverlayView adaptiveTutorialHintOverlay = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTutorialHintOverlay == null) {
        break missingId;
      }

      id = R.id.adaptive_tutorial_hint;
      TextView adaptiveTutorialHint = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTutorialHint == null) {
        break missingId;
      }

      id = R.id.adaptive_tutorial_hand_hint;
      ImageView adaptiveTutorialHandHint = ViewBindings.findChildViewById(rootView, id);
      if (adaptiveTutorialHandHint == null) {
        break missingId;
      }

      id = R.id.message_click_lay;
      FrameLayout messageClickLay = ViewBindings.findChildViewById(rootView, id);
      if (messageClickLay == null) {
        break missingId;
      }

      id = R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.selected_cell_color;
      SelectedCellColorView selectedCellColor = ViewBindings.findChildViewById(rootView, id);
      if (selectedCellColor == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so the layout's outermost element must be a FrameLayout,
      // or a ClassCastException is thrown here.
      return new ActivityGamePlayBinding((FrameLayout) rootView, toolbarFrame, toolbar, gameInfoPanelFrame, gameInfoPanel, infoAndBoard, zoomLayout, sudokuBoard, zoomedCellView, shadowTop, shadowBottom, shadowLeft, shadowRight, overlay, overlayIcon, autoCompleteButton, controlPanel, bannerPlaceholder, gameTargetInfo, adaptiveTutorialHintOverlay, adaptiveTutorialHint, adaptiveTutorialHandHint, messageClickLay, message, selectedCellColor);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message shows
    // which view the inflated layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with a required field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
