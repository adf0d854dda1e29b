/*
 * Container that keeps child views in an array grown in steps of 12 and passes calls down to them.
 * Commit and update reach children only while the group is visible, while resource, surface and
 * measure calls reach every child. onLayout() places each child by the anchors in its
 * LayoutParams, relative to the group's centre. On a down event, touch handling hit-tests the
 * children from the last added back to the first. The rest of that gesture then goes to the child
 * that accepted it, unless onInterceptTouchEvent() takes over.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

public class UIViewGroup extends UIView {
	
	/**
	 * Starting array size; an add that finds the array full grows it by ARRAY_CAPACITY_INCREMENT.
	 */
	private final static int ARRAY_INITIAL_CAPACITY = 12;
	private final static int ARRAY_CAPACITY_INCREMENT = 12;
	
	/** The views contained within this group */
    protected UIView[] mChildren;

    /**
     * Number of used slots; the slots from this index to the array end hold null.
     */
    protected int mChildrenCount;

    /**
     * Child that accepted the current gesture's down event; later events go to it until up, cancel
     * or interception.
     */
    protected UIView mMotionTarget;
    
    /**
     * When true, the default onInterceptTouchEvent() keeps every event for this group's own
     * onTouchEvent().
     */
    public boolean interceptAllTouchEvent;
    
    /**
	 * {@link UIViewGroup} 构造方法
	 * 
	 * @param context 上下文
	 */
	public UIViewGroup(IContext context) {
		super(context);
		
		interceptAllTouchEvent = false;
		
		initViewGroup();
	}
	
	public UIViewGroup(IContext context, AttributeSet attrs) {
		super(context, attrs);
		
		interceptAllTouchEvent = false;
		
		initViewGroup();
		
		initFromAttributes(context, attrs);
	}
	
	private void initFromAttributes(IContext context,
			AttributeSet attrs) {
		
	}
	
	private void initViewGroup() {
		mChildrenCount = 0;
		mChildren = new UIView[ARRAY_INITIAL_CAPACITY];
	}
	
	public void clearChildren() {
        // Each child is detached so it can join another group; the array capacity is kept.
        final UIView[] children = mChildren ;
        final int count = mChildrenCount;
        
        for (int i = 0; i < count; i++) {
            children[i].assignParent(null);
            children[i] = null;
        }
        mChildrenCount = 0;
    }
	
	public void addView(UIView child) {
		// Index -1 appends after the last child.
		addView(child, -1);
	}
	
	public void addView(UIView child, int index) {
		addInArray(child, index);
		child.assignParent(this);
	}
	
	private void addInArray(UIView child, int index) {
		// A negative index means append; an index above the count throws below.
		if(index < 0) {
			index = mChildrenCount;
		}
		UIView[] children = mChildren;
		final int count = mChildrenCount;
		final int size = children.length;
		if (index == count) {
            // Full array: grow it by the increment and copy every slot before appending.
            if (size == count) {
            	mChildren = new UIView[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(children, 0, mChildren, 0, size);
                children = mChildren;
            }
                
            children[mChildrenCount++] = child;
        } else if (index < count) {
            // A full array is rebuilt around the gap in one pass: e.g. count 12 and index 3 give a
            // 24-slot array with old slots 0..2 kept and old 3..11 moved to 4..12, then slot 3
            // takes the child.
            if (size == count) {
            	mChildren = new UIView[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(children, 0, mChildren, 0, index);
                System.arraycopy(children, index, mChildren, index + 1, count - index);
                children = mChildren;
            } else {
                // Room is left, so the tail shifts right by one in place; arraycopy handles the
                // overlap.
                System.arraycopy(children, index, children, index + 1, count - index);
            }
            children[index] = child;
            mChildrenCount++;
        } else {
            throw new IndexOutOfBoundsException("index=" + index + " count=" + count);
        }
		
	}
	
	public void preserve(int capacity) {
		// Grows the array to exactly the requested size and copies only the used slots; a smaller
		// request does nothing.
		if(capacity() < capacity) {
			UIView[] backup = mChildren;
			mChildren = new UIView[capacity];
			System.arraycopy(backup, 0, mChildren, 0, mChildrenCount);
		}
	}
	
	protected int capacity() {
		return mChildren == null? 0 : mChildren.length;
	}
	
	public int getChildCount() {
		return mChildrenCount;
	}
	
	public UIView getChildAt(int index) {
		return mChildren[index];
	}
	
	@Override
	protected UIView findViewTraversal(int id) {
		UIView[] where = mChildren;
		int len = mChildrenCount;
		UIView v;
		
		// Direct children are checked first, so a shallow match wins over a deeper one in an
		// earlier child's subtree; the group's own id is checked by findViewById().
		for(int i = 0; i < len; i++) {
			v = where[i];
			
			if(v.getId() == id) {
				return v;
			}
		}
		
		for(int i=0 ;i<len;i++) {
			v = where[i];
			
			// Recurses into each child; leaf children only re-check their own id.
			v = v.findViewTraversal(id);
			
			if(v != null) {
				return v;
			}
		}
		
		return null;
		
	}
	
	public void commit(RenderQueue rqm) {
		super.commit(rqm);
		
		// Hidden groups skip their children here and in update(); the resource, surface and
		// measure calls below ignore visibility.
		if(mVisible) {
			UIView[] where = mChildren;
			final int len = mChildrenCount;

			for (int i = 0; i < len; i++) 
			{
			    UIView e = where[i];
			    e.commit(rqm);
			}
		}
	}
	
	public void update(long timespan) {
		super.update(timespan);
		
		if(mVisible) {
			UIView[] where = mChildren;
			final int len = mChildrenCount;

			for (int i = 0; i < len; i++) 
			{
				UIView e = where[i];
			    e.update(timespan);
			}
		}
	}
	
	@Override
	public void activeResources() {
		super.activeResources();
		
		UIView[] where = mChildren;
		final int len = mChildrenCount;

		for (int i = 0; i < len; i++) 
		{
			UIView e = where[i];
		    e.activeResources();
		}
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		super.loadNeededResource(gl);
		UIView[] where = mChildren;
		final int len = mChildrenCount;

		for (int i = 0; i < len; i++) 
		{
			UIView e = where[i];
		    e.loadNeededResource(gl);
		}
	}
	
	@Override
	public void onSurfaceChanged(int width, int height) {
		super.onSurfaceChanged(width, height);
		UIView[] where = mChildren;
		final int len = mChildrenCount;

		for (int i = 0; i < len; i++) 
		{
			UIView e = where[i];
		    e.onSurfaceChanged(width, height);
		}
	}
	
	@Override
	public void measure() {
		// Measures itself and then every child; onLayout() reads the children's measured sizes, so
		// measure() must run before layout().
		super.measure();
		UIView[] where = mChildren;
		final int len = mChildrenCount;

		for (int i = 0; i < len; i++) 
		{
			UIView child = where[i];
		    child.measure();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		// bForceLayout is still set during a requested layout, because layout() clears it only
		// after this call.
		if (changed || bForceLayout) {
		
			UIView[] where = mChildren;
			final int len = mChildrenCount;
			
			final float width = r - l;
			final float height = b - t;
	
			for (int i = 0; i < len; i++) {
				UIView child = where[i];
				// Children without params get a fresh default LayoutParams.
				LayoutParams lp = child.mLayoutParams != null ? child.mLayoutParams : new LayoutParams();
				// Anchor point in coordinates centred on the group: the parent anchor scales the
				// group's size, and rx and ry add an offset.
				float x = lp.parentanchorx * width + lp.rx;
				float y = lp.parentanchory * height + lp.ry;
				float w = child.getMeasuredWidth();
				float h = child.getMeasuredHeight();
				// The child anchor picks which point of the child sits on that anchor point. E.g.
				// group width 200, parentanchorx 0.5, rx 0, child width 40 and anchorx 0 give x =
				// 100, cl = 80 and cr = 120.
				float cl = x + (-0.5f - lp.anchorx) * w;
				float cr = cl + w;
				float ct = y + (-0.5f - lp.anchory) * h;
				float cb = ct + h;
				
				// A child whose frame did not move and that isn't marked skips its own onLayout().
				child.layout(cl, ct, cr, cb);
			}
			
		}
	}
	
	public boolean dispatchTouchEvent(MotionHelper ev) {
		int action = ev.getAction();
		
		float xf = ev.getX();
		float yf = ev.getY();
		
		// Point relative to this group's frame centre, the space its children's frames live in.
		float localxf = calcLocalXf(xf, yf);
		float localyf = calcLocalYf(xf, yf);
		
		if(action == MotionEvent.ACTION_DOWN) {
			if(!mVisible)
				return false;
			
			// Each down event starts a fresh gesture and drops any earlier target.
			if(mMotionTarget != null) {
				mMotionTarget = null;
			}
			
			if(!onInterceptTouchEvent(ev)) {
				ev.setLocation(localxf, localyf);
				final UIView[] children = mChildren;
				// The first child that contains the point and returns true becomes the target, and
				// the event stops here.
				for(int i=mChildrenCount - 1; i>=0; i--) {
					UIView child = children[i];
					
					if(!child.isInside(localxf, localyf)) {
						continue;
					}
					
					if(child.dispatchTouchEvent(ev)) {
						mMotionTarget = child;
						return true;
					}
				}
			}
		}
		
		boolean isUpOrCancel = (action == MotionEvent.ACTION_UP) ||
                (action == MotionEvent.ACTION_CANCEL);

		// Restores the group's own coordinates for the cases below.
		ev.setLocation(xf, yf);
		
		UIView target = mMotionTarget;
		if(target == null) {
			// With no target (a down no child took, or a later event of that gesture), the group
			// handles the event itself and refuses it when hidden.
			return mVisible ? super.dispatchTouchEvent(ev) : false;
		}
		// Up or cancel ends the gesture, but the target still receives this last event below.
		if(isUpOrCancel) {
			mMotionTarget = null;
		}
		
		// Interception during a gesture drops the target and consumes the event; the child gets
		// nothing more until the next down.
		if(onInterceptTouchEvent(ev)) {
			mMotionTarget = null;
			return true;
		}
		
		// Converts the event into this group's local space for the target, as on the down event.
		translateLocalEvent(ev);
		return target.dispatchTouchEvent(ev);
	}
	
	protected boolean onInterceptTouchEvent(MotionHelper ev) {
		return interceptAllTouchEvent;
	}
	
	@Override
	public boolean isInside(float xf, float yf) {
		// A group accepts any point, so a nested group is always offered down events and leaves
		// the choice to its own children's hit tests.
		return true;
	}
}
