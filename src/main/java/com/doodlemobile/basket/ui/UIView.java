/*
 * Base node of a UI tree that holds an id, visibility, a float frame (left, top, right, bottom),
 * layout parameters and a link to its owning group. A layout pass runs measure() first, which
 * takes the measured size from the layout parameters. It then runs layout(), which stores the
 * frame and calls onLayout() only when the frame moved or a layout was requested. requestLayout()
 * marks the view and climbs parent links. The touch and screen helpers treat the centre of a
 * view's frame as its local origin.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

public class UIView {
	
	/**
	 * Default id read from attributes; findViewById() rejects negative ids, so it never finds
	 * views holding this value.
	 */
	public final static int NO_ID = -1;
	
	protected float lrotation;
	
	/**
	 * Frame in the parent's coordinates, whose origin the touch and screen helpers take as the
	 * parent's frame centre; changed only through setFrame().
	 */
	protected float mLeft, mTop, mRight, mBottom;

	protected int mID;

	protected boolean mVisible = true;
	
	protected LayoutParams mLayoutParams;
	
    protected UIViewGroup mParent;
    
    /**
     * Set until layout() finishes; while set, layout() runs onLayout() even for an unchanged
     * frame. It starts true so the first layout always reaches onLayout().
     */
    protected boolean bForceLayout = true;
    
    public UIView(IContext context) {
		
	}
	
	public UIView(IContext context, AttributeSet attrs) {
		this(context);
		initFromAttributes(context, attrs);
	}
	private void initFromAttributes(IContext context,
			AttributeSet attrs) {
		
		// Falls back to NO_ID when no id attribute is present; visibility defaults to shown and
		// rotation to 0, both read with no namespace.
		mID = attrs.getIdAttributeResourceValue(NO_ID);
		
		mVisible = attrs.getAttributeBooleanValue(null, "visible", true);
		
		lrotation = attrs.getAttributeFloatValue(null, "rotation", 0);
	}
	
	public void setRotation(float rotation) {
		
	}
	
	public float getRotation() {
		return lrotation;
	}
	
	public void setVisible(boolean b) {
		// Only a real change requests layout, so repeating the current value leaves the tree
		// unmarked.
		if(mVisible != b) {
			mVisible = b;
			requestLayout();
		}
	}
	
	 /**
     * This is called when a child is added or removed. If this view already has a parent
     * and a non-null parent is assigned, throw an exception.
     * @param parent the new mParent.
     */
    protected void assignParent(UIViewGroup parent) {
        // A null parent always succeeds, which is how clearChildren() detaches children so they
        // can be added elsewhere.
        if (mParent != null && parent != null) {
            // already have a mParent but someone is trying to set another one
            throw new RuntimeException(
                    "view " + this + " being added, but it already has a parent");
        }
        mParent = parent;
    }
    
    public final UIView findViewById(int id) {
        // Negative ids, NO_ID included, return null at once; otherwise the view matches itself
        // before subclasses search below it.
        if (id < 0) {
            return null;
        }
        if (id == mID) {
            return this;
        }

        return findViewTraversal(id);
    }

    protected UIView findViewTraversal(int id) {
    	// Leaf views have nothing below them; UIViewGroup overrides this to search its children.
    	if (id == mID) {
    		return this;
    	}
    	
        return null;
    }
    
    /**
     * Returns the ID for this view
     *
     * @return a view id
     */
    public int getId() {
        return mID;
    }
    
    /**
     * Sets the ID for this view.
     *
     * @param id an id to identify this view
     */
    public void setId(int id) {
        mID = id;
    }
    
    public final UIViewGroup getParent() {
        return mParent;
    }
    
    public boolean isVisible() {
    	return mVisible;
    }
    
    public void activeResources() {
    	
    }
    
    public void loadNeededResource(GLCommon gl) {
    	
    }
    
    public void commit(RenderQueue rqm) {
    	
    }
    
    public void onSurfaceChanged(int width, int height) {
    	
    }
    
    public void update(long timespan) {
    	
    }
    
    private float mMeasuredWidth;
    private float mMeasuredHeight;
    public void measure() {
    	// The measured size is just the params' width and height, or 0 by 0 without params;
    	// nothing constrains it.
    	setMeasuredSize(getDefaultWidth(), getDefaultHeight());
    }
    
    protected void setMeasuredSize(float width, float height) {
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }
    
    protected float getDefaultWidth() {
    	return mLayoutParams == null ? 0 : mLayoutParams.width;
    }
    
    protected float getDefaultHeight() {
    	return mLayoutParams == null ? 0 : mLayoutParams.height;
    }
    
    public float getMeasuredWidth() {
    	return mMeasuredWidth;
    }
    
    public float getMeasuredHeight() {
    	return mMeasuredHeight;
    }
    
    public void layout(float l, float t, float r, float b) {
    	// setFrame() reports whether any edge moved; onLayout() runs if so or if a layout was
    	// requested.
    	final boolean changed = setFrame(l, t, r, b);
    	if (changed || bForceLayout) {
    		onLayout(changed, l, t, r, b);
    	}
    	// Cleared only after onLayout(), because UIViewGroup.onLayout() reads this flag to decide
    	// whether to re-place its children.
    	bForceLayout = false;
    }
    
    protected void onLayout(boolean changed, float l, float t, float r, float b) {
    	
    }
    
    protected boolean setFrame(float left, float top, float right, float bottom) {
        boolean changed = false;

        // Exact float comparison: any difference in any edge counts as a change and replaces all
        // four edges.
        if (mLeft != left || mRight != right || mTop != top || mBottom != bottom) {
            changed = true;

            mLeft = left;
            mRight = right;
            mTop = top;
            mBottom = bottom;
        }
        return changed;
    }
    
    public void requestLayout() {
		// An already marked view stops the walk, so repeated requests climb the tree once; an
		// already marked parent is not asked again.
		if (!bForceLayout) {
			bForceLayout = true;
			if (mParent != null && !mParent.isLayoutRequested()) {
				mParent.requestLayout();
			}
		}
    }
    
    public boolean isLayoutRequested() {
    	return bForceLayout;
    }
    
    public void setLayoutParams(LayoutParams lp) {
    	mLayoutParams = lp;
		requestLayout();
    }
    
    public LayoutParams getLayoutParams() {
    	return mLayoutParams;
    }
	
	public boolean dispatchTouchEvent(MotionHelper event) {
		
		// Hidden views refuse touches, so the event falls to siblings or the parent's own handler.
		if(!mVisible)
			return false;
		return onTouchEvent(event);
	}
	
	public boolean onTouchEvent(MotionHelper event) {
		// Consumes nothing by default; subclasses return true to claim the gesture.
		return false;
	}
	
    protected void translateLocalEvent(MotionHelper ev) {
        // Shifts the event into this view's local space; e.g. a frame of 10..30 by 0..40 shifts it
        // by (-20, -20).
        ev.offsetLocation((mLeft + mRight) / -2f, (mTop + mBottom) / -2f);
    }
    
    protected float calcLocalXf(float xf, float yf) {
    	// The same centre shift as translateLocalEvent() but on plain values; only x is used.
    	return xf - (mLeft + mRight) / 2f;
    }
    
    protected float calcLocalYf(float xf, float yf) {
    	return yf - (mTop + mBottom) / 2f;
    }
    
    public boolean isInside(float xf, float yf) {
    	if(!mVisible)
    		return false;
    	
    	// Inclusive bounds in the parent's coordinates, so a point on an edge counts as inside.
    	return xf >= mLeft && xf <= mRight && yf >= mTop && yf <= mBottom;
    }
    
    public float getScreenX(float vx, float vy) {
    	// Adds this frame's centre, then lets each ancestor add its own; e.g. centre (20, 20) with
    	// no parent maps local (5, -5) to (25, 15).
    	float x = vx + (mLeft + mRight) / 2f;
    	float y = vy + (mTop + mBottom) / 2f;
    	return mParent == null ? x : mParent.getScreenX(x, y);
    }
    
    public float getScreenY(float vx, float vy) {
    	// Both coordinates are computed as in getScreenX() because ancestors need the pair, but
    	// only y is returned.
    	float x = vx + (mLeft + mRight) / 2f;
    	float y = vy + (mTop + mBottom) / 2f;
    	return mParent == null ? y : mParent.getScreenY(x, y);
    }
    
    public float getLeft() {
    	return mLeft;
    }
    
    public float getTop() {
    	return mTop;
    }
	
}
