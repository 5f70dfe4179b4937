/*
 * Runs an image-eraser screen where touches on an EraserImageView become strokes: manual strokes
 * clear pixels from workingBitmap, repair strokes copy them back from originalBitmap, auto taps
 * start a native flood fill, and extractor strokes paint marks into markBitmap that a native
 * watershed step turns into a new working image. When a stroke ends, a copy of the changed bitmap
 * is named, put into bitmapCache, saved by a background task, and its name goes to the front of an
 * undo list. Undo and redo move names between paired lists and redraw the canvas from the cached
 * or reloaded snapshot. While extracting is true the main undo and redo stay disabled and the
 * extractor pair is used instead. Bitmaps, canvases and paints are shared fields read by touch
 * handling, click handling and the background tasks.
 */
package com.ixdator.android.eraser;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.LruCache;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tushu.ads.sdk.Utils.OtherUtil;
import com.tushu.ads.sdk.Utils.TSResourceUtil;
import com.tushu.ads.sdk.Views.TSBannerAdViewEx;

import java.util.ArrayList;

/**
 * Eraser screen. Erase, auto and repair strokes draw into workingBitmap, and extractor strokes
 * draw into markBitmap. Each finished stroke is saved as a named snapshot in
 * bitmapCache and on disk, and the undo and redo lists hold those snapshot names.
 */
public class EraserActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Found by a name lookup in onCreate; onPause, onResume and onDestroy forward to it before
     * calling super.
     */
    private TSBannerAdViewEx mAdBannerView;

    static {
        // Runs once at class initialization, so the native library behind nativeFloodFill and
        // nativeWaterShed is loaded before either can be called.
        System.loadLibrary("eraser");
    }
    
	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate and
	 * onRestoreInstanceState; a key changed on one side only loses that value on recreation.
	 */
	private final String keyUndoEraser = "KEY_OF_UNDO_ARRAY_LIST_ERASER";
	private final String keyRedoEraser = "KEY_OF_REDO_ARRAY_LIST_ERASER";
    private final String keyUndoExtractor = "KEY_OF_UNDO_ARRAY_LIST_EXTRACTOR";
    private final String keyRedoExtractor = "KEY_OF_REDO_ARRAY_LIST_EXTRACTOR";
	private final String keyEraserWidth = "KEY_OF_ERASER_WIDTH_DIP";
	private final String keyAutoThreshold = "KEY_OF_AUTO_THRESHOLD";

	
	private final String keySelectedEraserButton = "KEY_OF_SELECTED_ERASER_BUTTON_ID";
	private final String keySelectedExtractorButton = "KEY_OF_SELECTED_EXTRACTOR_BUTTON_ID";
	
	FrameLayout backgroundContainer;
	Button brightnessButton;
	LinearLayout optionsPanel;
	
	Button firstModeButton;
	Button secondModeButton;
	Button thirdModeButton;
	Button fourthModeButton;
	
	Button extractorUndoButton;
	Button extractorRedoButton;
	
	TextView seekBarTitle;
	SeekBar seekBar;
	TextView seekBarValue;
	
	Button undoButton;
	Button redoButton;
	Button extractorButton;
	Button autoButton;
	Button manualButton;
	Button repairButton;
	Button zoomButton;

    EraserImageView eraserImage;
    /**
     * Maps snapshot name to Bitmap. A name can drop out of the cache while still in a list, so
     * every lookup handles a null result.
     */
    LruCache bitmapCache;
    
    /**
     * Snapshot names, newest first; index 0 is the state now on the working canvas.
     */
    ArrayList undoList;
    /**
     * Names of undone states, most recently undone first; a redo moves index 0 back onto undoList.
     */
    ArrayList redoList;
    
    ArrayList extractorUndoList;
    ArrayList extractorRedoList;
    
    /**
     * Image coordinates of the previous stroke point, so each ACTION_MOVE draws one segment from
     * here to the new point.
     */
    double lastX;
    double lastY;
    /**
     * Brush diameter in image pixels, twice the cursor radius, captured at ACTION_DOWN and kept
     * for the whole stroke.
     */
    double strokeWidth;

    int selectedEraserButtonId;
    int selectedExtractorButtonId;
    
    Bitmap originalBitmap;
    Bitmap workingBitmap;
    /**
     * Copied from workingBitmap the first time the extractor is entered; the null check means
     * later entries reuse that same copy.
     */
    Bitmap extractorBitmap = null;
    Canvas workingCanvas;
    
	/**
	 * Scratch bitmap for repair strokes; each repair event clears it and rebuilds the dirty area
	 * in it before copying back.
	 */
	Bitmap undoBitmap;
    Canvas undoCanvas;
    
	/**
	 * Receives extractor marks through extractorCanvas; its pixels are the mark input of
	 * nativeWaterShed.
	 */
	Bitmap markBitmap;
	Canvas extractorCanvas;
	
	Paint eraserPaint;
	Paint clearPaint;
	Paint colorFilterPaint;
	Paint cursorPaint;
	Paint srcInPaint;
	Paint srcPaint;
	/**
	 * Reused by every repair event; each event resets it with set before drawing.
	 */
	Rect dirtyRect;
	
	long cacheLimit = 10;
	double eraserWidthDip;
	double autoThreshold;
	
	TextView cursorOffsetTitle;
	SeekBar cursorOffsetSeekBar;
	
	Button helpButton;
	Button titleAndBackButton;
	
	boolean suppressTouchReset = false;
	
	/**
	 * True from entering the extractor until endExtraction; updateUndoRedoButtons keeps the main
	 * buttons disabled while it is set.
	 */
	boolean extracting = false;
	/**
	 * Holds the last runWaterShed result; endExtraction pushes an eraser snapshot only when it is
	 * true.
	 */
	boolean waterShedDone = false;
	/**
	 * Upper clamps for the repair dirty rectangle, in image pixels.
	 */
	double maxRight;
	double maxBottom;
	
	/**
	 * Ensures ResumeLoadTask starts only on the first onResume of this instance.
	 */
	private boolean resumed = false;


    /**
     * Selects one of four mode buttons by id and sets view mode 5, 6, 7 or 8. The first two paint
     * opaque blue or red with SRC, so a mark replaces the pixel. The third paints with CLEAR, so
     * it removes marks. The fourth disables the size controls. The third leaves cursor visibility
     * as it was. An id matching no mode button changes nothing. The id is stored in
     * selectedExtractorButtonId, so reopening the extractor restores the mode.
     */
    private void selectEraserMode(int a_selectedModeButtonId) {
    	if (a_selectedModeButtonId == firstModeButton.getId()) {
    		selectedExtractorButtonId = a_selectedModeButtonId;
    		
    		firstModeButton.setSelected(true);
    		secondModeButton.setSelected(false);
    		thirdModeButton.setSelected(false);
    		fourthModeButton.setSelected(false);
        	
    		eraserImage.setMode(5);
        	
        	eraserPaint.setColor(Color.BLUE);
        	eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));        	
        	
        	eraserImage.setCursorVisible(true);
        	
        	setAdjustControlsEnabled(true);
        	
    	} else if (a_selectedModeButtonId == secondModeButton.getId()) {
    		selectedExtractorButtonId = a_selectedModeButtonId;
    		
    		firstModeButton.setSelected(false);
    		secondModeButton.setSelected(true);
    		thirdModeButton.setSelected(false);
    		fourthModeButton.setSelected(false);
    		
    		eraserImage.setMode(6);
    		
    		eraserPaint.setColor(Color.RED);
    		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));        	
    		
    		eraserImage.setCursorVisible(false);
    		
        	setAdjustControlsEnabled(true);
        	
    	} else if (a_selectedModeButtonId == thirdModeButton.getId()) {
    		selectedExtractorButtonId = a_selectedModeButtonId;
    		
    		firstModeButton.setSelected(false);
    		secondModeButton.setSelected(false);
    		thirdModeButton.setSelected(true);
    		fourthModeButton.setSelected(false);
    		
    		eraserImage.setMode(7);
    		
    		eraserPaint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.CLEAR));
    		
        	setAdjustControlsEnabled(true);
        	
    	} else if (a_selectedModeButtonId == fourthModeButton.getId()) {
    		selectedExtractorButtonId = a_selectedModeButtonId;
    		
    		firstModeButton.setSelected(false);
    		secondModeButton.setSelected(false);
    		thirdModeButton.setSelected(false);
    		fourthModeButton.setSelected(true);
    		
    		eraserImage.setMode(8);
        	
        	setAdjustControlsEnabled(false);
    	}
    	
    }
    
    
    private void setAdjustControlsEnabled(Boolean a_enabled) {
    		seekBarTitle.setEnabled(a_enabled);
    		seekBarValue.setEnabled(a_enabled);
    		seekBar.setEnabled(a_enabled);
    		cursorOffsetTitle.setEnabled(a_enabled);
        	cursorOffsetSeekBar.setEnabled(a_enabled);
    }
    
    
    /**
     * With false, both buttons are disabled without reading the lists. Callers pass false before
     * changing the lists and true once a state is shown. Labels show step counts: an undoList of
     * three names shows "2" on undo, because index 0 is the current state.
     */
    private void updateUndoRedoButtons(boolean enabled)
    {
    	if (!enabled) {
	    	undoButton.setEnabled(false);
	    	redoButton.setEnabled(false);
    	} else {
        	if (undoList.size() > 1 && !extracting) { // first entry always is identical with an image before modifying.
        		undoButton.setEnabled(true);
        		undoButton.setText(undoList.size() - 1 + "");
        	} else {
        		undoButton.setEnabled(false);
        		undoButton.setText(getText(com.god.blur.mosaic.eraser.R.string.undo));
        	}
        	
        	if (redoList.size() > 0 && !extracting) {
        		redoButton.setEnabled(true);
        		redoButton.setText(redoList.size() + "");
        	} else {
        		redoButton.setEnabled(false);
        		redoButton.setText(getText(com.god.blur.mosaic.eraser.R.string.redo));
        	}
    	}
    }
    

    
    /**
     * INVISIBLE rather than GONE, so the panel keeps its layout space and the controls around it
     * do not shift.
     */
    private void setOptionsVisible(Boolean a_visible) {
    	if (a_visible) {
    		optionsPanel.setVisibility(View.VISIBLE);
    	} else {
    		optionsPanel.setVisibility(View.INVISIBLE);
    	}
    }
    
    
    /**
     * Same rules as updateUndoRedoButtons, applied to the extractor lists, except that extracting
     * is not checked here.
     */
    private void updateExtractorUndoButtons(boolean enabled)
    {
    	if (!enabled) {
	    	extractorUndoButton.setEnabled(false);
	    	extractorRedoButton.setEnabled(false);
    	} else {
        	if (extractorUndoList.size() > 1) { // first entry always is identical with an image before extracting.
        		extractorUndoButton.setEnabled(true);
        		extractorUndoButton.setText(extractorUndoList.size() - 1 + "");
        	} else {
        		extractorUndoButton.setEnabled(false);
        		extractorUndoButton.setText(getText(com.god.blur.mosaic.eraser.R.string.undo));
        	}
        	
        	if (extractorRedoList.size() > 0) {
        		extractorRedoButton.setEnabled(true);
        		extractorRedoButton.setText(extractorRedoList.size() + "");
        	} else {
        		extractorRedoButton.setEnabled(false);
        		extractorRedoButton.setText(getText(com.god.blur.mosaic.eraser.R.string.redo));
        	}
    	}
    }
    
    
    // Restores the previous eraser snapshot and discards the newest one.
    static void revertLastEraserSnapshot(EraserActivity activity)
    {
    	// Needs two names, because index 1 is the state before the newest. Unlike the undo button,
    	// it puts nothing on redoList: the newest name is removed and SnapshotDiscardTask gets it.
    	if (activity.undoList.size() > 1) {
			String snapshotName = (String)activity.undoList.get(1);
	    	Bitmap snapshot = (Bitmap)activity.bitmapCache.get(snapshotName);
	    	
	    	// On a cache miss the snapshot is read from its file on the calling thread and cached
	    	// again.
	    	if (snapshot == null) {
    			snapshot = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(activity, snapshotName));
    			activity.bitmapCache.put(snapshotName, snapshot);
	    	}
	    	
    		// The canvas is cleared first because drawing with a null paint blends over existing
    		// pixels, which would leave erased areas of the snapshot filled by the old image.
    		activity.workingCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
    		activity.workingCanvas.drawBitmap(snapshot, 0, 0, null);
    		
    		String discardedSnapshotName = (String)activity.undoList.remove(0);
    		new SnapshotDiscardTask(activity, discardedSnapshotName).execute();
    	}
    }
    
    
    /**
     * Static entry that calls updateUndoRedoButtons(true); the private method does the work.
     */
    static void enableUndoRedoButtons(EraserActivity activity)
    {
    	activity.updateUndoRedoButtons(true);
    }
    
    
    /**
     * Static entry that calls updateExtractorUndoButtons(true).
     */
    static void enableExtractorUndoButtons(EraserActivity activity)
    {
    	activity.updateExtractorUndoButtons(true);
    }

    
    /**
     * Buttons are disabled first and not re-enabled here. The copy detaches the snapshot from
     * workingBitmap, so later strokes cannot change it. The name is added at index 0, cached, and
     * passed with the bitmap to SnapshotSaveTask.
     */
    final void pushEraserSnapshot()
    {
    	updateUndoRedoButtons(false);

    	Bitmap snapshot = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
    	String snapshotName = BitmapFiles.createSnapshotName();
    	
    	undoList.add(0, snapshotName);
    	this.bitmapCache.put(snapshotName, snapshot);
    	
		new SnapshotSaveTask(this, snapshot, snapshotName).execute();
    }
    

    /**
     * Redraws index 0, the last pushed state, without changing either list. onTouch uses this to
     * drop a partial stroke when a second finger lands early.
     */
    private void undoEraser()
    {
    	if (undoList.size() > 0) {
			String snapshotName = (String)undoList.get(0);
	    	Bitmap snapshot = (Bitmap)bitmapCache.get(snapshotName);
	    	
	    	if (snapshot == null) {
    			snapshot = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(this, snapshotName));
    			this.bitmapCache.put(snapshotName, snapshot);
	    	}
	    	
    		workingCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
    		workingCanvas.drawBitmap(snapshot, 0, 0, null);
    		
    		eraserImage.invalidate();
    	}
    }
    

    /**
     * Mirror of pushEraserSnapshot for markBitmap, feeding extractorUndoList and
     * ExtractorSnapshotTask.
     */
    private void pushExtractorSnapshot() {
    	updateExtractorUndoButtons(false);
    	
    	Bitmap snapshot = markBitmap.copy(Bitmap.Config.ARGB_8888, true);
    	String snapshotName = BitmapFiles.createSnapshotName();
    	
    	bitmapCache.put(snapshotName, snapshot);
    	extractorUndoList.add(0, snapshotName);
    	
		new ExtractorSnapshotTask(this, snapshot, snapshotName).execute();
    }
    
    
    /**
     * Mirror of undoEraser for the mark canvas: it restores the last pushed marks and leaves the
     * lists unchanged.
     */
    private void undoExtractor() {
    	if (extractorUndoList.size() > 0) {
			String snapshotName = (String)extractorUndoList.get(0);
	    	Bitmap snapshot = (Bitmap)bitmapCache.get(snapshotName);
	    	
	    	if (snapshot == null) {
    			snapshot = BitmapFiles.loadSnapshot(BitmapFiles.snapshotFile(this, snapshotName));
    			bitmapCache.put(snapshotName, snapshot);
	    	}
	    	
	    	extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
	    	extractorCanvas.drawBitmap(snapshot, 0, 0, null);
	    	
	    	eraserImage.invalidate();
    	}
    }
    
    
    /**
     * Started after every change to the marks: a finished stroke, an extractor undo or an
     * extractor redo.
     */
    private void refreshPreview()
    {
		new PreviewRefreshTask(this).execute();
    }
    
    
    /**
     * Picks the background drawable and the button icon from brightMode; onCreate calls it after
     * restoring brightMode from the bundle.
     */
    final void updateBrightness()
    {
    	Resources resources = getResources();
    	
    	if (brightMode) {
    		backgroundContainer.setBackgroundDrawable(resources.getDrawable(com.aiming.mdt.R.attr.fastScrollEnabled));
    		brightnessButton.setCompoundDrawablesWithIntrinsicBounds(0, com.facebook.R.attr.elevation, 0, 0);
    	} else {
    		backgroundContainer.setBackgroundDrawable(resources.getDrawable(com.aiming.mdt.R.attr.fastScrollHorizontalThumbDrawable));
    		brightnessButton.setCompoundDrawablesWithIntrinsicBounds(0, com.facebook.R.attr.editTextStyle, 0, 0);
    	}
    }


    /**
     * Implemented in the native library loaded above; it takes a pixel array with its width and
     * height and a start point.
     */
    final native void nativeFloodFill(int[] a_srcColors, int w, int h, int a_startX, int a_startY);

    /**
     * Takes picture and mark pixel arrays of w*h entries; runWaterShed copies pictureColors into
     * workingBitmap after the call.
     */
    private native boolean nativeWaterShed(int[] a_pictureColors, int[] a_markColors, int w, int h);

    
	/**
	 * Selects one of five tool buttons and sets what the seek bar means. Marker, manual and repair
	 * show eraserWidthDip; auto shows autoThreshold. View modes are 1 to 4, and the extractor uses
	 * the mode from a_selectedModeButtonId. An id matching no tool button only invalidates the
	 * view.
	 */
	final void selectToolButton(int a_selectedButtonId, int a_selectedModeButtonId)
    {
    	if (a_selectedButtonId == extractorButton.getId()) {
    		extractorButton.setSelected(true);
    		autoButton.setSelected(false);
    		manualButton.setSelected(false);
    		repairButton.setSelected(false);
    		zoomButton.setSelected(false);
        	
        	// Setup runs only on entry into the extractor, so selecting it again while extracting
        	// only reapplies the mode.
        	if (!extracting) {
        		extracting = true;
        		seekBarTitle.setText(getResources().getString(com.god.blur.mosaic.eraser.R.string.marker_size));
        		seekBar.setProgress((int)eraserWidthDip);
            	updateSeekBarValue();

            	// The main undo and redo are disabled for the whole extraction; the extractor pair
            	// takes over.
            	updateUndoRedoButtons(false);

    			if (extractorBitmap == null) {
    				extractorBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
    			}
    			eraserImage.setOriginalBitmap(extractorBitmap);
        	}
        	
        	setOptionsVisible(true);
        	
        	selectEraserMode(a_selectedModeButtonId);

    	} else if (a_selectedButtonId == autoButton.getId()) {
    		extractorButton.setSelected(false);
    		autoButton.setSelected(true);
    		manualButton.setSelected(false);
    		repairButton.setSelected(false);
    		zoomButton.setSelected(false);

    		seekBarTitle.setText(getResources().getString(com.god.blur.mosaic.eraser.R.string.auto_threshold));
    		seekBar.setProgress((int)autoThreshold);
        	updateSeekBarValue();

        	eraserImage.setMode(1);
        	
        	eraserImage.setCursorVisible(false);

        	setAdjustControlsEnabled(true);
        	
        	setOptionsVisible(false);

    	} else if (a_selectedButtonId == manualButton.getId()) {
    		extractorButton.setSelected(false);
    		autoButton.setSelected(false);
    		manualButton.setSelected(true);
    		repairButton.setSelected(false);
    		zoomButton.setSelected(false);
        	
    		seekBarTitle.setText(getResources().getString(com.god.blur.mosaic.eraser.R.string.manual_size));
    		seekBar.setProgress((int)eraserWidthDip);
        	updateSeekBarValue();

        	eraserImage.setMode(2);
        	
        	eraserImage.setCursorVisible(false);

        	setAdjustControlsEnabled(true);

        	setOptionsVisible(false);
    	} else if (a_selectedButtonId == repairButton.getId()) {
    		extractorButton.setSelected(false);
    		autoButton.setSelected(false);
    		manualButton.setSelected(false);
    		repairButton.setSelected(true);
    		zoomButton.setSelected(false);
        	
    		seekBarTitle.setText(getResources().getString(com.god.blur.mosaic.eraser.R.string.repair_size));
    		seekBar.setProgress((int)eraserWidthDip);
        	updateSeekBarValue();

        	eraserImage.setMode(3);
        	
        	eraserImage.setCursorVisible(true);

        	setAdjustControlsEnabled(true);
        	
        	setOptionsVisible(false);

    	} else if (a_selectedButtonId == zoomButton.getId()) {
    		extractorButton.setSelected(false);
    		autoButton.setSelected(false);
    		manualButton.setSelected(false);
    		repairButton.setSelected(false);
    		zoomButton.setSelected(true);

        	eraserImage.setMode(4);
        	
        	setAdjustControlsEnabled(false);

        	setOptionsVisible(false);
        }
    	
    	eraserImage.invalidate();
    }
    
    
	/**
	 * A one-digit value gets a leading space: 7 shows " 7" and 15 shows "15".
	 */
	final void updateSeekBarValue()
	{
		int value = seekBar.getProgress();
		if (value < 10) {
			seekBarValue.setText(" " + value);
		}
		else {
			seekBarValue.setText(String.valueOf(value));
		}
	}
	
	
	/**
	 * The flag is cleared before updateUndoRedoButtons(true), since that method keeps the buttons
	 * disabled while extracting. A successful watershed becomes one eraser undo step, and
	 * pushEraserSnapshot disables the buttons before the call on the next line enables them again.
	 * The view then goes back to showing originalBitmap.
	 */
	final void endExtraction()
	{
		extracting = false;
		if (waterShedDone) {
			waterShedDone = false;
			pushEraserSnapshot();
		}
		updateUndoRedoButtons(true);
		eraserImage.setOriginalBitmap(originalBitmap);
		new ExtractorFinishTask(this).execute();
	}
    
    
	/**
	 * markBitmap and workingBitmap must be at least as large as extractorBitmap.
	 * Otherwise getPixels or setPixels throws.
	 */
	final boolean runWaterShed()
    {
    	// Each array holds one ARGB int per pixel, row by row with stride w. A 1000x800 image
    	// needs 800,000 ints per array, about 3.2 MB each.
    	int w = extractorBitmap.getWidth();
		int h = extractorBitmap.getHeight();
		int size = w * h;

    	int[] pictureColors = new int[size];
    	int[] markColors = new int[size];

		extractorBitmap.getPixels(pictureColors, 0, w, 0, 0, w, h);
		markBitmap.getPixels(markColors, 0, w, 0, 0, w, h);
		
		// Any change the native call makes to pictureColors reaches the screen only through the
		// setPixels copy that follows.
		boolean result = nativeWaterShed(pictureColors, markColors, w, h);
		
		// workingBitmap is overwritten with pictureColors after the native call, whether the result
		// is true or false.
		workingBitmap.setPixels(pictureColors, 0, w, 0, 0, w, h);
		
		// Read by endExtraction to decide whether a snapshot is pushed.
		waterShedDone = result;
		
		return result;
    }
    
	
    /**
     * Uses the cursor point and the visible rectangle in image coordinates; a null rectangle means
     * nothing happens.
     */
    final void floodFillAtCursor() {
    	int x = (int)eraserImage.getCursorPointXOnImage();
    	int y = (int)eraserImage.getCursorPointYOnImage();
    	Rect roiRect = eraserImage.getVisibleRectOnImage();
    	
    	if (roiRect != null) {
    		int left = roiRect.left;
    		int top = roiRect.top;
    		int right = roiRect.right;
    		int bottom = roiRect.bottom;
    		int w = right - left;
    		// With left 0 and right 100, the pre-decrement makes right 99, so x must be from 1 to
    		// 99. An empty rectangle (w or h of 0) is rejected.
    		int h = bottom - top;
        	
        	// Flood fill only strictly inside the visible rectangle and on a non-transparent pixel.
        	if (w != 0 && h != 0 && x >= left + 1 && y >= top + 1 && x <= --right && y <= --bottom && Color.alpha(workingBitmap.getPixel(x, y)) != 0) {
                // Arguments go in this order: width, y, top, x, left, height.
                new FloodFillTask(this, w, y, top, x, left, h).execute();
        	}
    	}
    }
	
	
	/**
	 * Also shown by the back key through onKeyDown; StopEditingListener and CancelListener handle
	 * the two answers.
	 */
	public final void showExitDialog()
	{
		new AlertDialog.Builder(new ContextThemeWrapper(this, com.god.blur.mosaic.eraser.R.style.AppAlertDialog))
		.setTitle(getResources().getText(com.god.blur.mosaic.eraser.R.string.dialog_title_stop_editing))
		.setMessage(getResources().getText(com.god.blur.mosaic.eraser.R.string.dialog_message_stop_editing))
		.setPositiveButton(getResources().getText(com.god.blur.mosaic.eraser.R.string.stop_editing), new StopEditingListener(this))
		.setNegativeButton(getResources().getText(com.god.blur.mosaic.eraser.R.string.cancel), new CancelListener(this))
		.show();
	}


	@Override
	public void onClick(View v)
	{
		// Any click other than the auto button resets suppressTouchReset.
		if (v.getId() != com.god.blur.mosaic.eraser.R.id.eraserAutoButton) {
			suppressTouchReset  = false;
		}

		switch (v.getId()) {
		case com.god.blur.mosaic.eraser.R.id.eraserUndoButton:
			// On a cache hit, index 1 is drawn and index 0 moves to the front of redoList. With
			// undo [C,B,A] and an empty redo, the canvas shows B, undo becomes [B,A] and redo [C],
			// and both buttons show "1". On a miss UndoLoadTask takes over and the buttons stay
			// disabled.
			if (undoList.size() > 1) { // first entry always is identical with modifying source image.
    			updateUndoRedoButtons(false);
				String snapshotName = (String)undoList.get(1);				
		    	Bitmap snapshot = (Bitmap)bitmapCache.get(snapshotName);
		    	
		    	if (snapshot != null) {
		    		workingCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		    		workingCanvas.drawBitmap(snapshot, 0, 0, null);
		    		
		        	eraserImage.invalidate();
		        	
					String currentSnapshotName = (String)undoList.get(0);
					redoList.add(0, currentSnapshotName);
					// remove(Object) removes the first equal name, which is index 0 here, since
					// get(0) returned it.
					undoList.remove(currentSnapshotName);
					
	    			updateUndoRedoButtons(true);
		    	} else {
		    		new UndoLoadTask(this, snapshotName).execute();
		    	}
			}
			break;
			
		case com.god.blur.mosaic.eraser.R.id.eraserRedoButton:
			// Draws the newest undone state and moves its name back to the front of undoList. A
			// cache miss goes to RedoLoadTask with the buttons left disabled.
			if (redoList.size() > 0) {
    			updateUndoRedoButtons(false);

				String snapshotName = (String)redoList.get(0);				
		    	Bitmap snapshot = (Bitmap)bitmapCache.get(snapshotName);
		    	
		    	if (snapshot != null) {
		    		workingCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		    		workingCanvas.drawBitmap(snapshot, 0, 0, null);
		    		
		        	eraserImage.invalidate();
		        	
		        	undoList.add(0, snapshotName);
		        	redoList.remove(snapshotName);
		        	
	    			updateUndoRedoButtons(true);
		    	} else {
		    		new RedoLoadTask(this, snapshotName).execute();
		    	}
			}
			break;

		case com.god.blur.mosaic.eraser.R.id.eraserExtractorButton:
			// Passes the remembered mode, so reopening the extractor restores the last mode
			// button.
			selectToolButton(v.getId(), selectedExtractorButtonId);
			break;
			
		case com.god.blur.mosaic.eraser.R.id.eraserAutoButton:
		case com.god.blur.mosaic.eraser.R.id.eraserManualButton:
		case com.god.blur.mosaic.eraser.R.id.eraserRepairButton:
		case com.god.blur.mosaic.eraser.R.id.eraserZoomButton:
			if (extracting) {
				// Marks count as work once there is a second undo entry or any redo entry. Then
				// the user must confirm, and ExitExtractorListener receives v so it can go on to
				// the tool that was tapped. Otherwise extraction ends right away.
				if (extractorUndoList.size() >= 2 || extractorRedoList.size() > 0) {
					// Show dialog to ask if want to cancel extraction and make it sure.
					new AlertDialog.Builder(new ContextThemeWrapper(this, com.god.blur.mosaic.eraser.R.style.AppAlertDialog))
					.setTitle(getResources().getText(com.god.blur.mosaic.eraser.R.string.dialog_title_exit_extractor))
					.setMessage(getResources().getText(com.god.blur.mosaic.eraser.R.string.dialog_message_exit_extractor))
					.setPositiveButton(getResources().getText(com.god.blur.mosaic.eraser.R.string.exit_extractor), new ExitExtractorListener(this, v))
					.setNegativeButton(getResources().getText(com.god.blur.mosaic.eraser.R.string.cancel), new StayInExtractorListener(this))
					.show();

				} else {
					endExtraction();
					selectToolButton(v.getId(), selectedExtractorButtonId);
				}
			} else {
				selectToolButton(v.getId(), selectedExtractorButtonId);
			}
			break;
		
		// These are the ids onCreate used to find the four mode buttons.
		case com.aiming.mdt.R.string.s6:
		case com.aiming.mdt.R.string.s7:
		case com.facebook.R.string.search_menu_title:
		case com.tushu.ads.sdk.R.string.star_title:
			selectEraserMode(v.getId());
			eraserImage.invalidate();
			break;
			
		// Id of extractorUndoButton. Same steps as the eraser undo, applied to the mark canvas and
		// extractor lists, followed by a preview refresh.
		case com.facebook.R.string.status_bar_notification_info_overflow:
			if (extractorUndoList.size() > 1) { // first entry always is identical with modifying source image.
	    			updateExtractorUndoButtons(false);
			String snapshotName = (String)extractorUndoList.get(1);				
	    	Bitmap snapshot = (Bitmap)bitmapCache.get(snapshotName);
	    	
	    	if (snapshot != null) {
	    		extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
	    		extractorCanvas.drawBitmap(snapshot, 0, 0, null);
	    		
	        	eraserImage.invalidate();
	        	
				String currentSnapshotName = (String)extractorUndoList.get(0);
				extractorRedoList.add(0, currentSnapshotName);
				extractorUndoList.remove(currentSnapshotName);
				
	    		updateExtractorUndoButtons(true);
	        	
	        	refreshPreview();
	    	} else {
	    		new ExtractorUndoLoadTask(this, snapshotName).execute();
	    	}
        }
			break;
			
		// Id of extractorRedoButton; it mirrors the eraser redo on the mark canvas and refreshes
		// the preview.
		case com.tushu.ads.sdk.R.string.title_activity_tsinner_native:
			if (extractorRedoList.size() > 0) {
    			updateExtractorUndoButtons(false);
	        	
				String snapshotName = (String)extractorRedoList.get(0);
				
		    	Bitmap snapshot = (Bitmap)bitmapCache.get(snapshotName);
		    	
		    	if (snapshot != null) {
		    		extractorCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		    		extractorCanvas.drawBitmap(snapshot, 0, 0, null);
		    		
		        	eraserImage.invalidate();
		        	
		        	extractorUndoList.add(0, snapshotName);
		        	extractorRedoList.remove(snapshotName);
		        	
	    			updateExtractorUndoButtons(true);
		    		
		        	refreshPreview();
		    	} else {
		    		new ExtractorRedoLoadTask(this, snapshotName).execute();
		    	}
			}
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * Wires the views and listeners, builds the paints, sizes the snapshot cache and restores the
	 * lists and selections from the bundle when one exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(com.facebook.R.color.background_floating_material_dark);
			OtherUtil.setInnerContext(EraserActivity.this) ;
			mAdBannerView = findViewById(TSResourceUtil.getId(this, "ad_banner_id"));
		
		titleAndBackButton = findViewById(com.facebook.R.string.messenger_send_button_text);

		cursorOffsetSeekBar = findViewById(com.tushu.ads.sdk.R.string.project_id);
		cursorOffsetTitle = findViewById(com.tushu.ads.sdk.R.string.package_name);
		
		Button doneButton = findViewById(com.aiming.mdt.R.string.s1);
		
		helpButton = findViewById(com.aiming.mdt.R.string.s2);

		titleAndBackButton.setOnClickListener(new BackClickListener(this));
		// Back and help start out not clickable.
		titleAndBackButton.setClickable(false);

		doneButton.setOnClickListener(new DoneClickListener(this));
		helpButton.setOnClickListener(new HelpClickListener(this));
		helpButton.setClickable(false);

		backgroundContainer = findViewById(com.aiming.mdt.R.string.s3);
		brightnessButton = findViewById(com.tushu.ads.sdk.R.string.title_activity_tsinstl_native);
		brightnessButton.setOnClickListener(new BrightnessClickListener(this));
		// Defaults to bright unless the bundle holds a saved value.
		brightMode = true;
		if (savedInstanceState != null) {
			brightMode = savedInstanceState.getBoolean("KEY_OF_IS_BRIGHT");
		}
		updateBrightness();
		
		
		eraserImage = findViewById(com.aiming.mdt.R.string.s4);
		eraserImage.setOnTouchListener(this);

		optionsPanel = findViewById(com.aiming.mdt.R.string.s5);
		firstModeButton = findViewById(com.aiming.mdt.R.string.s6);
		secondModeButton = findViewById(com.aiming.mdt.R.string.s7);
		thirdModeButton = findViewById(com.facebook.R.string.search_menu_title);
		fourthModeButton = findViewById(com.tushu.ads.sdk.R.string.star_title);
		
		extractorUndoButton = findViewById(com.facebook.R.string.status_bar_notification_info_overflow);
		extractorRedoButton = findViewById(com.tushu.ads.sdk.R.string.title_activity_tsinner_native);
		
		firstModeButton.setOnClickListener(this);
		secondModeButton.setOnClickListener(this);
		thirdModeButton.setOnClickListener(this);
		fourthModeButton.setOnClickListener(this);
		extractorUndoButton.setOnClickListener(this);
		extractorRedoButton.setOnClickListener(this);
		
		firstModeButton.setSelected(false);
		secondModeButton.setSelected(false);
		thirdModeButton.setSelected(false);
		fourthModeButton.setSelected(false);
		
		seekBarTitle = findViewById(com.god.blur.mosaic.eraser.R.id.eraserSeekBarTitleTextView);
		seekBar = findViewById(com.god.blur.mosaic.eraser.R.id.eraserSeekBar);
		seekBarValue = findViewById(com.god.blur.mosaic.eraser.R.id.eraserSeekBarValueTextView);

		undoButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserUndoButton);
		redoButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserRedoButton);

		undoButton.setOnClickListener(this);
		redoButton.setOnClickListener(this);

		extractorButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserExtractorButton);
		autoButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserAutoButton);
		manualButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserManualButton);
		repairButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserRepairButton);
		zoomButton = findViewById(com.god.blur.mosaic.eraser.R.id.eraserZoomButton);

		extractorButton.setOnClickListener(this);
		autoButton.setOnClickListener(this);
		manualButton.setOnClickListener(this);
		repairButton.setOnClickListener(this);
		zoomButton.setOnClickListener(this);

		extractorButton.setSelected(false);
		autoButton.setSelected(false);
		manualButton.setSelected(false);
		repairButton.setSelected(false);
		zoomButton.setSelected(false);
		
		// No anti-aliasing, so each pixel a mark touches becomes exactly blue or red, or is
		// cleared in the third mode, with no blended edge pixels.
		eraserPaint = new Paint();
		eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));        	
		eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		eraserPaint.setAntiAlias(false);
		eraserPaint.setColor(Color.BLUE);
		
		// Anti-aliased, so the edge pixels of a manual stroke are only partly cleared.
		clearPaint = new Paint();
		clearPaint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.CLEAR));
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		clearPaint.setStrokeJoin(Paint.Join.ROUND);
		clearPaint.setAntiAlias(true);
		
		// Turns every non-transparent pixel into opaque white.
		float alpha = 255;
		// Each output channel is 255 times the source alpha, clamped. Alpha 0 stays fully
		// transparent, while alpha 1 gives 255, so any alpha from 1 to 255 saturates.
		float matrix[] = new float[] {
				0, 0, 0, alpha, 0,
				0, 0, 0, alpha, 0,
				0, 0, 0, alpha, 0,
				0, 0, 0, alpha, 0
		};
		colorFilterPaint = new Paint();
		colorFilterPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
		
		cursorPaint = new Paint();
		cursorPaint.setColor(Color.WHITE);
		cursorPaint.setStrokeCap(Paint.Cap.ROUND);
		cursorPaint.setStrokeJoin(Paint.Join.ROUND);
		cursorPaint.setAntiAlias(true);
		
		// SRC_IN keeps the source only where the destination already has alpha. Repair uses it to
		// cut originalBitmap to the mask.
		srcInPaint = new Paint();
		srcInPaint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.SRC_IN));        	
		
		// SRC replaces the destination, alpha included, inside the drawn rectangle.
		srcPaint = new Paint();
		srcPaint.setXfermode(new PorterDuffXfermode (PorterDuff.Mode.SRC));        	
		
		dirtyRect = new Rect();

		// Cursor offset ranges from 0 to 90 dip and starts at the maximum.
		cursorOffsetSeekBar.setMax(90);
		cursorOffsetSeekBar.setProgress(90);
		eraserImage.setCursorOffsetDip(cursorOffsetSeekBar.getProgress());
		cursorOffsetSeekBar.setOnSeekBarChangeListener(new CursorOffsetSeekListener(this));

		// One seek bar serves both brush width and auto threshold, so both range from 0 to 50.
		seekBar.setMax(50);
		seekBar.setOnSeekBarChangeListener(new EraserSeekBarListener(this));

		long totalMemory = Runtime.getRuntime().totalMemory();
		// A quarter of the memory still available to the heap.
		int cacheSize = (int)((Runtime.getRuntime().maxMemory() - (totalMemory - Runtime.getRuntime().freeMemory())) / 4L);
		bitmapCache = new BitmapLruCache(this, cacheSize);

		if (savedInstanceState != null) {
			// Snapshot names survive recreation, so the lists can still refer to files written
			// earlier.
			undoList = savedInstanceState.getStringArrayList(keyUndoEraser);
			redoList = savedInstanceState.getStringArrayList(keyRedoEraser);
		} else {
			undoList = new ArrayList();
			redoList = new ArrayList();
		}
        
        // Buttons stay disabled until a state has been loaded and shown.
        updateUndoRedoButtons(false);
        
		if (savedInstanceState != null) {
			extractorUndoList = savedInstanceState.getStringArrayList(keyUndoExtractor);
			extractorRedoList = savedInstanceState.getStringArrayList(keyRedoExtractor);
		} else {
			extractorUndoList = new ArrayList();
			extractorRedoList = new ArrayList();
		}
        
		updateExtractorUndoButtons(false);
        
        // Defaults only: onRestoreInstanceState runs after onCreate and replaces them with saved
        // values.
        eraserWidthDip = 15;
        autoThreshold = 25;
        
		if (savedInstanceState != null) {
			selectedEraserButtonId = savedInstanceState.getInt(keySelectedEraserButton);
			selectedExtractorButtonId = savedInstanceState.getInt(keySelectedExtractorButton);
		} else {
			// Without saved state, the manual tool and the first extractor mode are the defaults.
			selectedEraserButtonId = manualButton.getId();
			selectedExtractorButtonId = firstModeButton.getId();
		}

		setAdjustControlsEnabled(false);
	}


	@Override
	protected void onDestroy()
	{
		OtherUtil.activityPause(EraserActivity.this);
		mAdBannerView.onDestroy();
		super.onDestroy();
	}


	/**
	 * Back always shows the exit dialog and is consumed; other keys go to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			showExitDialog();
			
			handled = true;
			break;
		}
		
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}


	@Override
	protected void onPause()
	{
		OtherUtil.activityPause(EraserActivity.this);
		mAdBannerView.onPause();
		super.onPause();
	}
	
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		// Any exception is swallowed, so the defaults set in onCreate stay.
		try {
			eraserWidthDip = savedInstanceState.getDouble(keyEraserWidth);
			autoThreshold = savedInstanceState.getDouble(keyAutoThreshold);
		} catch (Exception e) {
		}

	}


	@Override
	protected void onResume()
	{
		OtherUtil.setInnerContext(EraserActivity.this);
		OtherUtil.activityResume(EraserActivity.this);


		mAdBannerView.onResume();
		super.onResume();
		
		// A recreated activity starts with resumed false, so ResumeLoadTask runs again for it.
		if (!resumed) {
			resumed = true;
			new ResumeLoadTask(this).execute();
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putStringArrayList(keyUndoEraser, undoList);
		outState.putStringArrayList(keyRedoEraser, redoList);
		outState.putStringArrayList(keyUndoExtractor, extractorUndoList);
		outState.putStringArrayList(keyRedoExtractor, extractorRedoList);
		outState.putDouble(keyEraserWidth, eraserWidthDip);

		outState.putDouble(keyAutoThreshold, autoThreshold);

		outState.putBoolean("KEY_OF_IS_BRIGHT", brightMode);
		
		// Selections are read from the buttons' selected state, not from the fields. Manual is the
		// fallback when no tool is selected, and the first mode when no mode is.
		int selectedEraserButtonId = manualButton.getId();
		if (extractorButton.isSelected()) {
			selectedEraserButtonId = extractorButton.getId();
		} else if (autoButton.isSelected()) {
			selectedEraserButtonId = autoButton.getId();
		} else if (repairButton.isSelected()) {
			selectedEraserButtonId = repairButton.getId();
		} else if (zoomButton.isSelected()) {
			selectedEraserButtonId = zoomButton.getId();
		}
		outState.putInt(keySelectedEraserButton, selectedEraserButtonId);
		
		int selectedExtractorButtonId = firstModeButton.getId();
		if (secondModeButton.isSelected()) {
			selectedExtractorButtonId = secondModeButton.getId();
		} else if (thirdModeButton.isSelected()) {
			selectedExtractorButtonId = thirdModeButton.getId();
		} else if (fourthModeButton.isSelected()) {
			selectedExtractorButtonId = fourthModeButton.getId();
		}
		outState.putInt(keySelectedExtractorButton, selectedExtractorButtonId);

		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onStart()
	{
		super.onStart();		
	}
	
	
	
	/**
	 * Gesture state shared across touch events: moves before a second finger lands, and whether
	 * the current multi-touch gesture has been handled.
	 */
	int moveCount = 0;
	Boolean touchHandled = false;
	
	
	@Override
	public boolean onTouch(View v, MotionEvent a_event)
	{
		// Only the image view is handled; any other view gets false.
		if (v.getId() == com.aiming.mdt.R.string.s4) {
			suppressTouchReset = false;
			
			// In zoom and the extractor's fourth mode, the view handles every touch, so this
			// gesture bookkeeping is skipped.
			if (!zoomButton.isSelected() && !(extractorButton.isSelected() && fourthModeButton.isSelected())) {
				if (a_event.getAction() == MotionEvent.ACTION_DOWN) {
					// Count moves made before a second touch comes down.
					moveCount = 0;
				} else if (a_event.getAction() == MotionEvent.ACTION_MOVE) {
					moveCount ++;
				}
				
				// The first time a second finger lands, a stroke with fewer than 5 moves is
				// dropped by redrawing the last snapshot; a longer one is kept and pushed. For
				// example, 3 moves in manual mode lead to undoEraser. In auto mode neither branch
				// changes anything.
				if (a_event.getPointerCount() > 1) {
					// Second touch handling.

					if (!touchHandled) {
						touchHandled = true;
							
						// If moveCount is less than 5, revert the stroke of the 1st touch. Otherwise push the current status before moving.
						if (moveCount < 5) {
							if (extractorButton.isSelected()) {
								undoExtractor();
							} else if (manualButton.isSelected()) {
								undoEraser();
							} else if (repairButton.isSelected()){
								undoEraser();
							}
						} else {
							if (extractorButton.isSelected()) {
								pushExtractorSnapshot();
							} else if (manualButton.isSelected()) {
								pushEraserSnapshot();
							} else if (repairButton.isSelected()){
								pushEraserSnapshot();
							}
						}
					}
					
					// eraserImage handles the touches for scaling and moving.
					return eraserImage.handleTouch(a_event);
				}
				
				// Once a gesture is handled, events are consumed until ACTION_UP, which goes to
				// the view and clears the flag.
				if (touchHandled) {
					if (a_event.getAction() == MotionEvent.ACTION_UP) {
						touchHandled = false;
						return eraserImage.handleTouch(a_event);
					}
					return true;
				}
			}
			// Modes one to three draw with eraserPaint on the mark canvas; its color and transfer
			// mode come from selectEraserMode.
			if (extractorButton.isSelected() && !fourthModeButton.isSelected()) {
				if (a_event.getAction() == MotionEvent.ACTION_DOWN) {
					// The dot drawn at ACTION_DOWN means a tap without movement still leaves a
					// mark.
					strokeWidth = 2 * eraserImage.getCursorRadiusOnImage();
					eraserPaint.setStrokeWidth((float)strokeWidth);
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					// The cursor point can sit away from the finger, so drawing uses the cursor
					// position on the image, not the raw touch.
					x = eraserImage.getCursorPointXOnImage();
					y = eraserImage.getCursorPointYOnImage();
					lastX = x;
					lastY = y;
					
					//Draw
					extractorCanvas.drawCircle((float)x, (float)y, (float)strokeWidth / 2, eraserPaint);
					
					eraserImage.invalidate();
					
					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_MOVE) {
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					x = eraserImage.getCursorPointXOnImage();
					y = eraserImage.getCursorPointYOnImage();
					
					//Draw
					extractorCanvas.drawLine((float)lastX, (float)lastY, (float)x, (float)y, eraserPaint);
					
					eraserImage.invalidate();

					lastX = x;
					lastY = y;
					
					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_UP){
					// The snapshot is taken before the preview refresh.
					pushExtractorSnapshot();
					refreshPreview();

					return true;
				}
			} else if (autoButton.isSelected()) {
				// Down and move only position the cursor. The fill runs at the cursor on
				// ACTION_UP, and no snapshot is pushed here.
				if (a_event.getAction() == MotionEvent.ACTION_DOWN || a_event.getAction() == MotionEvent.ACTION_MOVE) {
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					
					eraserImage.invalidate();

					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_UP){
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					
					eraserImage.invalidate();

					floodFillAtCursor();
					
					return true;
				}
			} else if (manualButton.isSelected()) {
				// Clears pixels from workingBitmap along the stroke; ACTION_UP pushes one snapshot
				// for the whole stroke.
				if (a_event.getAction() == MotionEvent.ACTION_DOWN) {
					strokeWidth = 2 * eraserImage.getCursorRadiusOnImage();
					clearPaint.setStrokeWidth((float)strokeWidth);
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					x = eraserImage.getCursorPointXOnImage();
					y = eraserImage.getCursorPointYOnImage();
					lastX = x;
					lastY = y;
					
					//Draw
					workingCanvas.drawCircle((float)x, (float)y, (float)strokeWidth / 2, clearPaint);
					
					eraserImage.invalidate();
					
					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_MOVE) {
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					x = eraserImage.getCursorPointXOnImage();
					y = eraserImage.getCursorPointYOnImage();
					
					//Draw
					workingCanvas.drawLine((float)lastX, (float)lastY, (float)x, (float)y, clearPaint);
					
					eraserImage.invalidate();

					lastX = x;
					lastY = y;
					
					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_UP){
					pushEraserSnapshot();
					return true;
				}
			} else if (repairButton.isSelected()) {
				// Restores original pixels under the brush and keeps what is already visible
				// elsewhere in the dirty area.
				if (a_event.getAction() == MotionEvent.ACTION_DOWN) {
					strokeWidth = 2 * eraserImage.getCursorRadiusOnImage();
					cursorPaint.setStrokeWidth((float)strokeWidth);
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					
					x = eraserImage.getCursorPointXOnImage();
					y = eraserImage.getCursorPointYOnImage();
					
					lastX = x;
					lastY = y;
					
					
					// At ACTION_DOWN lastX equals x, so the rectangle is a square around the
					// point. With x 100, y 50 and width 20 it is (90,40,110,60), clamped to 0 and
					// to maxRight/maxBottom.
					int left = (int)Math.max(0, Math.min(x, lastX) - strokeWidth / 2);
					int top = (int)Math.max(0, Math.min(y, lastY) - strokeWidth / 2);
					int right = (int)Math.min(maxRight, Math.max(x, lastX) + strokeWidth / 2);
					int bottom = (int)Math.min(maxBottom, Math.max(y, lastY) + strokeWidth / 2);
					
					dirtyRect.set(left, top, right, bottom);

					// Rebuild the dirty area from the original bitmap inside the current mask plus the brush stroke.
					undoCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					undoCanvas.drawBitmap(workingBitmap, dirtyRect, dirtyRect, colorFilterPaint);
					undoCanvas.drawCircle((float)x, (float)y, (float)strokeWidth / 2, cursorPaint);
					
					undoCanvas.drawBitmap(originalBitmap, dirtyRect, dirtyRect, srcInPaint);
					
					workingCanvas.drawBitmap(undoBitmap, dirtyRect, dirtyRect, srcPaint);
					
					eraserImage.invalidate();
					
					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_MOVE) {
					double x = a_event.getX();
					double y = a_event.getY();
					eraserImage.moveCursorTo(x, y);
					x = eraserImage.getCursorPointXOnImage();
					y = eraserImage.getCursorPointYOnImage();
					
					// The rectangle covers the segment from the previous point, widened by half
					// the stroke on every side.
					int left = (int)Math.max(0, Math.min(x, lastX) - strokeWidth / 2);
					int top = (int)Math.max(0, Math.min(y, lastY) - strokeWidth / 2);
					int right = (int)Math.min(maxRight, Math.max(x, lastX) + strokeWidth / 2);
					int bottom = (int)Math.min(maxBottom, Math.max(y, lastY) + strokeWidth / 2);
					
					dirtyRect.set(left, top, right, bottom);
					
					// Rebuild the dirty area from the original bitmap inside the current mask plus the brush stroke.
					undoCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
					undoCanvas.drawBitmap(workingBitmap, dirtyRect, dirtyRect, colorFilterPaint);

					undoCanvas.drawLine((float)lastX, (float)lastY, (float)x, (float)y, cursorPaint);
					
					undoCanvas.drawBitmap(originalBitmap, dirtyRect, dirtyRect, srcInPaint);
					
					workingCanvas.drawBitmap(undoBitmap, dirtyRect, dirtyRect, srcPaint);
					
					eraserImage.invalidate();
					
					lastX = x;
					lastY = y;
					
					return true;
				} else if (a_event.getAction() == MotionEvent.ACTION_UP){
					pushEraserSnapshot();
					
					return true;
				}
			} else if (zoomButton.isSelected() || fourthModeButton.isSelected()) {
				return eraserImage.handleTouch(a_event);
			}
		}
		
		return false;
	}

    
    /**
     * Read by updateBrightness and saved under KEY_OF_IS_BRIGHT.
     */
    boolean brightMode = true;
}
