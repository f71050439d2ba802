/*
 * Runs one step of the list's overscroll motion and re-posts itself on the list's handler while a
 * scroll is pending. All of its state lives in fields of the OverscrollListView: the visible and
 * total row counts, the fling velocity, and flags. When the list is past its top headers or its
 * last rows, the step damps the velocity, reflects it at the edge and scrolls by it. Once the list
 * is idle with nothing pending, the step snaps the first or last content row back into place.
 */
package com.norrovio.fmcarapp.view;

import android.util.Log;

// One step of the bounce-back animation, re-posted while the list is scrolled past its headers or footers.
class OverscrollRunnable implements Runnable
{
	final OverscrollListView listView;
	OverscrollRunnable(OverscrollListView listView)
	    {
	        this.listView = listView;
	    }
	
	@Override
	public void run() {
        // Drops queued posts of the list's scrollRunnable so that at most one step stays
        // scheduled.
        listView.handler.removeCallbacks(listView.scrollRunnable);
        // If the trackball is in use while both the header rows and the end of the list are on
        // screen, the motion is cancelled at once.
        if (listView.trackballActive && listView.firstVisible < listView.headerCount && listView.lastVisible >= listView.totalCount) {
            listView.trackballActive = false;
            listView.scrollPending = false;
        } else if (listView.scrollPending) {
            if (listView.firstVisible < listView.headerCount) {
            	Log.i("xxx", "firstVis < nHeaders");
                if (listView.lastVisible >= listView.totalCount) {
                	Log.i("xxx", "lastVis >= totalItems");
                    listView.smoothScrollBy(0, 0);
                    listView.scrollPending = false;
                    listView.flingActive = false;
                    listView.flingVelocity = 0;
                }
                if (listView.flingActive) {
                    listView.flingActive = false;
                    float secondsSinceOverscroll =
                            (System.currentTimeMillis() - listView.lastFlingTime) / 1000f;
                    // Slows the fling according to the time since lastFlingTime, as v / (seconds +
                    // 1). For example, 1.5 s after the fling a velocity of 50 becomes 50 / 2.5 =
                    // 20.
                    listView.flingVelocity = listView.flingVelocity / ((secondsSinceOverscroll) + 1);
                }
                if (listView.firstVisible == listView.headerCount) {
                    listView.flingActive = false;
                }
                if (listView.visibleCount > listView.headerCount) {
                    // Child headerCount is the first row after the headers; its top must stay
                    // below the divider.
                    listView.spacerView = listView.getChildAt(listView.headerCount);
                    // If moving by the velocity would lift that row's top above dividerHeight, the
                    // velocity is reversed and scaled by overscrollDamping.
                    if (listView.spacerView.getTop() + listView.flingVelocity < listView.dividerHeight) {
                        listView.flingVelocity *= -OverscrollListView.overscrollDamping;
                        // If overscroll is enabled and the reflected velocity is still at least
                        // overscrollRatio in size, the row is pinned one pixel below the divider;
                        // a weaker velocity ends the motion.
                        if (listView.overscrollEnabled && !(Math.abs(listView.flingVelocity) < OverscrollListView.overscrollRatio)) {
                            listView.setSelectionFromTop(
                                    listView.headerCount,
                                    listView.dividerHeight + 1);
                        } else {
                            listView.scrollPending = false;
                            listView.flingActive = false;
                            listView.flingVelocity = 0;
                        }
                    }
                } else {
                    // smoothScrollBy receives -velocity, so a negative velocity scrolls toward
                    // later rows. With no content row on screen, a positive velocity is therefore
                    // negated.
                    if (listView.flingVelocity > 0) {
                        listView.flingVelocity = -listView.flingVelocity;
                    }
                }
                if (!listView.scrollPending)
                    ;
                else {
                    // After scrolling, a velocity above overscrollRatio is damped each step and
                    // the motion stops once it falls under that value. A smaller velocity instead
                    // loses overscrollRatio per step, which pulls harder toward the content.
                    listView.smoothScrollBy((int) -listView.flingVelocity, 0);
                    if (listView.flingVelocity > OverscrollListView.overscrollRatio) {
                        listView.flingVelocity *= OverscrollListView.overscrollDamping;
                        if (listView.flingVelocity < OverscrollListView.overscrollRatio) {
                            listView.scrollPending = false;
                            listView.flingActive = false;
                            listView.flingVelocity = 0;
                        }
                    } else {
                        listView.flingVelocity -= OverscrollListView.overscrollRatio;
                    }
                }

            } else if (listView.lastVisible >= listView.totalCount) {
            	Log.i("xxx", "lastVis >= totalItems");
                if (listView.flingActive) {
                    listView.flingActive = false;
                    float secondsSinceOverscroll = (System.currentTimeMillis() - listView.lastFlingTime)
                            / 1000f;
                    listView.flingVelocity = listView.flingVelocity / ((secondsSinceOverscroll) + 1);
                }
                if (listView.lastVisible == (listView.totalCount - listView.headerCount - listView.footerCount)) {
                	Log.i("xxx", "lastVis == totalItems - nHeaders - nFooters");

                    listView.scrollPending = false;
                    listView.flingActive = false;
                    listView.flingVelocity = 0;


                }
                else if (listView.visibleCount > listView.headerCount + listView.footerCount) {
                	Log.i("xxx", "visibleCnt > (nHeaders + nFooters)");
                    // The child at visibleCount - headerCount - footerCount is the row whose
                    // bottom must stay above getHeight() - dividerHeight.
                    listView.spacerView = listView.getChildAt(listView.visibleCount - listView.headerCount - listView.footerCount);
                    Log.i("xxx", "measure.getBottom() : " + listView.spacerView.getBottom() + "  getHeight() : " + listView.getHeight());
                    if (listView.spacerView.getBottom() + listView.flingVelocity > (listView.getHeight() - listView.dividerHeight)) {
                        listView.flingVelocity *= -OverscrollListView.overscrollDamping;
                        if (listView.overscrollEnabled && !(Math.abs(listView.flingVelocity) < OverscrollListView.overscrollRatio)) {
                        	Log.i("xxx", "111111");
                            // Pins that row so its bottom sits one pixel above the divider line at
                            // the bottom edge.
                            listView.setSelectionFromTop(
                                    listView.lastVisible - listView.headerCount - listView.footerCount,
                                    listView.getHeight() - listView.dividerHeight - listView.spacerView.getHeight() - 1);
                        } else {
                            listView.scrollPending = false;
                            listView.flingActive = false;
                            listView.flingVelocity = 0;
                        }
                    }

                } else {
                    if (listView.flingVelocity < 0) {
                        listView.flingVelocity = -listView.flingVelocity;
                    }
                }

                if (!listView.scrollPending)
                    ;
                else {
                    listView.smoothScrollBy((int) -listView.flingVelocity, 0);

                    // The stop bound here is -overscrollRatio / overscrollDamping, not
                    // -overscrollRatio.
                    if (listView.flingVelocity < -OverscrollListView.overscrollRatio) {
                        listView.flingVelocity *= OverscrollListView.overscrollDamping;
                        if (listView.flingVelocity > -OverscrollListView.overscrollRatio / OverscrollListView.overscrollDamping) {
                            listView.scrollPending = false;
                            listView.flingActive = false;
                            listView.flingVelocity = 0;
                        }
                    } else {
                        listView.flingVelocity += OverscrollListView.overscrollRatio;
                    }
                }

            } else {
                // Between the edges, the motion ends only when the list reports scroll state 0,
                // the idle state.
                if (listView.scrollState == 0) {
                    listView.scrollPending = false;
                    listView.flingActive = false;
                    listView.flingVelocity = 0;
                }

            }

            // Re-posted even when the steps above cleared scrollPending, so the next run reaches
            // the final branch and snaps the list once it is idle.
            listView.handler.postDelayed(listView.scrollRunnable, listView.scrollDelay);
        } else {

            if (listView.scrollState == 0) {
                // If there are rows beyond the headers and footers and the top headers are off
                // screen, the list is snapped only when it shows its last row. Otherwise the first
                // content row is placed just under the divider.
                if (!(listView.totalCount == (listView.headerCount + listView.footerCount))
                        && !(listView.firstVisible < listView.headerCount)) {
                    if (listView.lastVisible == listView.totalCount) {

                        // Places the last content row so that its bottom rests on the divider
                        // line: the list height minus the divider minus the row's height. If that
                        // child is missing, only the divider is subtracted.
                        int bottom = listView.getHeight() - listView.dividerHeight;
                        listView.spacerView = listView.getChildAt(listView.visibleCount - listView.headerCount - listView.footerCount);
                        if (null != listView.spacerView)
                            bottom = bottom - listView.spacerView.getHeight();
                        Log.i("xxx", "222222222");
                        listView.setSelectionFromTop(
                                listView.lastVisible - listView.headerCount - listView.footerCount,
                                bottom);
                        // A zero-distance smoothScrollBy ends any fling still running, so the rows
                        // stay where they were just placed.
                        listView.smoothScrollBy(0, 0);
                    }

                } else {

                    listView.setSelectionFromTop(listView.headerCount, listView.dividerHeight);
                    listView.smoothScrollBy(0, 0);

                }

            }

        }

    }

	
	
}
