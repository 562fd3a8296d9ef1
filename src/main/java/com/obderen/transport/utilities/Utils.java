/*
 * Gives any view with a background a pressed look by tinting the background while a finger is
 * down. addStateListDrawableButton installs a touch listener that applies a colour filter on
 * ACTION_DOWN and clears it on ACTION_UP or ACTION_CANCEL. It invalidates the view after each
 * change so the new look is drawn.
 */
package com.obderen.transport.utilities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class Utils {

	public static void addStateListDrawableButton(View bouton, final int color) {
	    // A view without a background gets no listener, so its look never changes on touch.
	    if (bouton.getBackground() != null) {
	        
	                // Setting this replaces any touch listener the view already had.
	                bouton.setOnTouchListener(new View.OnTouchListener() {
	                                                    public boolean onTouch(View v,
	                                                            MotionEvent event) {
	                                                        boolean returnValue = false;
	                                                        int action = event.getAction();
	                                                        Drawable drawable = v
	                                                                .getBackground();
	                                                        // mutate keeps the filter from spreading to other
	                                                        // views whose backgrounds share the same drawable
	                                                        // state.
	                                                        drawable.mutate();

	                                                        switch (action) {
	                                                        // A color of -1 selects black at alpha 90 out of
	                                                        // 255; since Color.WHITE also equals -1, opaque
	                                                        // white can't be chosen. SRC_ATOP paints the colour
	                                                        // only over the background's non-transparent pixels.
	                                                        case MotionEvent.ACTION_DOWN: {
	                                                            // Changes the color of the background if pressed:
	                                                            // - If the color is specified we apply this one.
	                                                            // - If not, we fade the current color.
	                                                            drawable.setColorFilter(color == -1
	                                                                    	? Color.argb(90, 0, 0, 0)
	                                                                            : color,
	                                                                    PorterDuff.Mode.SRC_ATOP);
	                                                            v.invalidate();
	                                                            break;
	                                                        }

	                                                        case MotionEvent.ACTION_UP:
	                                                        case MotionEvent.ACTION_CANCEL: {
	                                                            // Restore the color:
	                                                            drawable.clearColorFilter();
	                                                            v.invalidate();
	                                                            break;
	                                                        }

	                                                        default:
	                                                            break;
	                                                        }
	                                                        // Returning false leaves the event unconsumed, so
	                                                        // the view's own click handling still runs.
	                                                        return returnValue;
	                                                    }
	                                                });
	        
	    }
	}
}
