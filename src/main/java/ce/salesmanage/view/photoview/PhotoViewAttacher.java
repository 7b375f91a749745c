package ce.salesmanage.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom (1x to 3x of the fitted size) and drag through its image matrix.
 * The picture starts fitted and centred in the view; dragging never pulls an edge inside the view,
 * and a picture smaller than the view stays centred. Call update() after changing the picture.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
		ScaleGestureDetector.OnScaleGestureListener, ViewTreeObserver.OnGlobalLayoutListener {

	private static final float MAX_SCALE = 3f;

	private final ImageView mImageView;
	private final ScaleGestureDetector mScaleDetector;
	/** Fits the picture into the view; mSuppMatrix adds the user's zoom and drag on top. */
	private final Matrix mBaseMatrix = new Matrix(), mSuppMatrix = new Matrix(), mDrawMatrix = new Matrix();
	private float mLastX, mLastY;
	private int mLastPointers, mWidth, mHeight;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mScaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		// setImageMatrix only takes effect with the MATRIX scale type.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		update();
	}

	/** Fits the current picture again and drops any zoom and drag. */
	public void update() {
		Drawable d = mImageView.getDrawable();
		mWidth = mImageView.getWidth();
		mHeight = mImageView.getHeight();
		mBaseMatrix.reset();
		mSuppMatrix.reset();
		// Before layout the width is 0 and the base stays identity; onGlobalLayout fits it later.
		if (d != null && mWidth > 0 && mHeight > 0) {
			// CENTER keeps the aspect ratio: a 2000x1000 picture in a 1000x1000 view is halved and
			// sits at y 250.
			mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, mWidth, mHeight), Matrix.ScaleToFit.CENTER);
		}
		apply();
	}

	/** The view got its size (or a new one) after the picture was set: fit again. */
	@Override
	public void onGlobalLayout() {
		// Only on a size change, since update also drops the user's zoom.
		if (mImageView.getWidth() != mWidth || mImageView.getHeight() != mHeight) {
			update();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The scale detector sees every event, including the moves used for dragging.
		mScaleDetector.onTouchEvent(ev);
		int count = ev.getPointerCount();
		float x = 0, y = 0;
		for (int i = 0; i < count; i++) {
			// The mean of all fingers, so a pinch also drags by the movement of its centre.
			x += ev.getX(i) / count;
			y += ev.getY(i) / count;
		}
		int action = ev.getActionMasked();
		// Only a move with the same finger count as the last event drags; otherwise a finger
		// coming or going would make the centre jump.
		if (action == MotionEvent.ACTION_MOVE && count == mLastPointers) {
			mSuppMatrix.postTranslate(x - mLastX, y - mLastY);
			apply();
		}
		mLastX = x;
		mLastY = y;
		// a finger going up leaves the others: the next move starts again from their centre
		mLastPointers = action == MotionEvent.ACTION_POINTER_UP ? -1 : count;
		// The parent (a pager) may take the gesture only while the picture is at about 1x, that
		// is, a scale of 1.01 or less.
		v.getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL && getScale() > 1.01f);
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float factor = detector.getScaleFactor();
		float scale = getScale();
		// Keeps the resulting scale within 1 to 3: at scale 2.5 a factor of 1.5 becomes 3 / 2.5 =
		// 1.2.
		factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
		mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		apply();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	private float getScale() {
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		// mSuppMatrix only scales evenly and moves, so MSCALE_X is the zoom.
		return values[Matrix.MSCALE_X];
	}

	/** Keeps the picture inside the rules above and shows it. */
	private void apply() {
		Drawable d = mImageView.getDrawable();
		if (d != null) {
			// The bounds are measured with the uncorrected matrix; the shift then goes into
			// mSuppMatrix.
			mDrawMatrix.set(mBaseMatrix);
			mDrawMatrix.postConcat(mSuppMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mDrawMatrix.mapRect(rect);
			mSuppMatrix.postTranslate(shift(rect.left, rect.right, mWidth), shift(rect.top, rect.bottom, mHeight));
		}
		// Built again so that the shown matrix includes the shift.
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mImageView.setImageMatrix(mDrawMatrix);
	}

	/** How far the picture's span from start to end must move along one axis of the given size. */
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			// Fits, so it is centred: span 0..600 in size 1000 gives (1000 - 600) / 2 - 0 = 200.
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			// A gap before the start closes, so the start moves to 0.
			return -start;
		}
		// A gap after the end closes; otherwise nothing moves.
		return end < size ? size - end : 0;
	}
}
