/*
 * Stores one map point's event, row, column and related objects when it is built, then passes them
 * all back unchanged on each click. It keeps no other state and does no work of its own beyond
 * that single static call.
 */
package com.lorrafen.sudoku.gui.widgets;

import android.view.View;

import app.config2.SeasonalEvent;
import app.season.MapPointDto;
import lorrivo.SeasonLevelManager;
import lorrivo.SeasonStorage;

/**
 * Holds one map cell's arguments. A click forwards them, plus the clicked view, to
 * SeasonMapView.onPlayButtonClick.
 */
public final class CellClickListener implements View.OnClickListener {
	public final SeasonalEvent board;
	public final MapPointDto cellData;
	public final SeasonLevelManager cellState;
	public final SeasonStorage cellView;
	public final int column;
	public final int row;
	public final SeasonMapView seasonMapView;
	public final View view;

	/**
	 * Row comes before column in the arguments, though the fields are declared column first, so
	 * callers must pass rowId ahead of colId.
	 */
	public CellClickListener(SeasonalEvent boardView, int rowId, int colId, MapPointDto cellData, SeasonLevelManager cellState, SeasonStorage cellView, SeasonMapView playView, View itemView) {
		board = boardView;
		row = rowId;
		column = colId;
		this.cellData = cellData;
		this.cellState = cellState;
		this.cellView = cellView;
		seasonMapView = playView;
		view = itemView;
	}

	@Override
	public final void onClick(View v) {
		// Both the stored item view and the view that received the click are passed on, so the
		// handler gets both even when they are separate objects.
		SeasonMapView.onPlayButtonClick(board, row, column, cellData, cellState, cellView, seasonMapView, view, v);
	}
}
