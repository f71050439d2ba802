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
        // Clear any queued step first so at most one bounce step is pending on the handler at a
        // time.
        listView.handler.removeCallbacks(listView.bounceRunnable);
        // A pending stop only ends the bounce when the list shows both a header and the end at
        // once, meaning everything fits on screen.
        if (listView.stopRequested && listView.firstVisible < listView.headerCount && listView.lastVisible >= listView.totalItems) {
            listView.stopRequested = false;
            listView.bouncing = false;
        } else if (listView.bouncing) {
            if (listView.firstVisible < listView.headerCount) {
            	Log.i("xxx", "firstVis < nHeaders");
                // With both ends visible there is nothing to bounce against, so motion is
                // cancelled; smoothScrollBy(0, 0) halts any fling in progress.
                if (listView.lastVisible >= listView.totalItems) {
                	Log.i("xxx", "lastVis >= totalItems");
                    listView.smoothScrollBy(0, 0);
                    listView.bouncing = false;
                    listView.decayPending = false;
                    listView.velocity = 0;
                }
                // Velocity is decayed once per overscroll by elapsed time; for example 30 at 0.5 s
                // after the overscroll becomes 30 / 1.5 = 20.
                if (listView.decayPending) {
                    listView.decayPending = false;
                    float secondsSinceOverscroll =
                            (System.currentTimeMillis() - listView.overscrollTime) / 1000f;
                    listView.velocity = listView.velocity / ((secondsSinceOverscroll) + 1);
                }
                if (listView.firstVisible == listView.headerCount) {
                    listView.decayPending = false;
                }
                // The first non-header child is measured; if its top plus the next step would pass
                // bounceMargin, the motion reverses and is damped.
                if (listView.visibleCount > listView.headerCount) {
                    listView.measureView = listView.getChildAt(listView.headerCount);
                    if (listView.measureView.getTop() + listView.velocity < listView.bounceMargin) {
                        listView.velocity *= -OverscrollListView.dampingFactor;
                        // Keep bouncing only while the reversed speed is still at least speedStep;
                        // otherwise stop and zero the state.
                        if (listView.bounceEnabled && !(Math.abs(listView.velocity) < OverscrollListView.speedStep)) {
                            listView.setSelectionFromTop(
                                    listView.headerCount,
                                    listView.bounceMargin + 1);
                        } else {
                            listView.bouncing = false;
                            listView.decayPending = false;
                            listView.velocity = 0;
                        }
                    }
                } else {
                    // With no non-header child on screen, the velocity is forced to be
                    // non-positive.
                    if (listView.velocity > 0) {
                        listView.velocity = -listView.velocity;
                    }
                }
                // The empty branch skips scrolling once any check above has ended the bounce.
                if (!listView.bouncing)
                    ;
                else {
                    listView.smoothScrollBy((int) -listView.velocity, 0);
                    // Above speedStep the speed shrinks geometrically; at or below it, it drops
                    // linearly by speedStep per step.
                    if (listView.velocity > OverscrollListView.speedStep) {
                        listView.velocity *= OverscrollListView.dampingFactor;
                        if (listView.velocity < OverscrollListView.speedStep) {
                            listView.bouncing = false;
                            listView.decayPending = false;
                            listView.velocity = 0;
                        }
                    } else {
                        listView.velocity -= OverscrollListView.speedStep;
                    }
                }

            } else if (listView.lastVisible >= listView.totalItems) {
            	Log.i("xxx", "lastVis >= totalItems");
                if (listView.decayPending) {
                    listView.decayPending = false;
                    float secondsSinceOverscroll = (System.currentTimeMillis() - listView.overscrollTime)
                            / 1000f;
                    listView.velocity = listView.velocity / ((secondsSinceOverscroll) + 1);
                }
                // Reaching the last item shown without headers and footers ends the bounce at the
                // bottom.
                if (listView.lastVisible == (listView.totalItems - listView.headerCount - listView.footerCount)) {
                	Log.i("xxx", "lastVis == totalItems - nHeaders - nFooters");

                    listView.bouncing = false;
                    listView.decayPending = false;
                    listView.velocity = 0;


                }
                else if (listView.visibleCount > listView.headerCount + listView.footerCount) {
                	Log.i("xxx", "visibleCnt > (nHeaders + nFooters)");
                    // The child measured here is the one whose bottom is compared against the view
                    // height minus bounceMargin.
                    listView.measureView = listView.getChildAt(listView.visibleCount - listView.headerCount - listView.footerCount);
                    Log.i("xxx", "measure.getBottom() : " + listView.measureView.getBottom() + "  getHeight() : " + listView.getHeight());
                    if (listView.measureView.getBottom() + listView.velocity > (listView.getHeight() - listView.bounceMargin)) {
                        listView.velocity *= -OverscrollListView.dampingFactor;
                        if (listView.bounceEnabled && !(Math.abs(listView.velocity) < OverscrollListView.speedStep)) {
                        	Log.i("xxx", "111111");
                            listView.setSelectionFromTop(
                                    listView.lastVisible - listView.headerCount - listView.footerCount,
                                    listView.getHeight() - listView.bounceMargin - listView.measureView.getHeight() - 1);
                        } else {
                            listView.bouncing = false;
                            listView.decayPending = false;
                            listView.velocity = 0;
                        }
                    }

                } else {
                    // At the bottom the sign rule is mirrored: velocity is forced non-negative.
                    if (listView.velocity < 0) {
                        listView.velocity = -listView.velocity;
                    }
                }

                if (!listView.bouncing)
                    ;
                else {
                    listView.smoothScrollBy((int) -listView.velocity, 0);

                    if (listView.velocity < -OverscrollListView.speedStep) {
                        listView.velocity *= OverscrollListView.dampingFactor;
                        // The stop threshold is speedStep divided by dampingFactor, so it differs
                        // from the top-edge branch.
                        if (listView.velocity > -OverscrollListView.speedStep / OverscrollListView.dampingFactor) {
                            listView.bouncing = false;
                            listView.decayPending = false;
                            listView.velocity = 0;
                        }
                    } else {
                        listView.velocity += OverscrollListView.speedStep;
                    }
                }

            } else {
                // Neither end is overscrolled; the bounce stops only once the list is idle (scroll
                // state 0).
                if (listView.scrollState == 0) {
                    listView.bouncing = false;
                    listView.decayPending = false;
                    listView.velocity = 0;
                }

            }

            // Re-post while bouncing; each step runs bounceDelay milliseconds after the last.
            listView.handler.postDelayed(listView.bounceRunnable, listView.bounceDelay);
        } else {

            // Not bouncing and idle: snap the list back so the edge item sits bounceMargin inside
            // the view.
            if (listView.scrollState == 0) {
                if (!(listView.totalItems == (listView.headerCount + listView.footerCount))
                        && !(listView.firstVisible < listView.headerCount)) {
                    if (listView.lastVisible == listView.totalItems) {

                        int bottom = listView.getHeight() - listView.bounceMargin;
                        listView.measureView = listView.getChildAt(listView.visibleCount - listView.headerCount - listView.footerCount);
                        // Without a measured child the bottom offset is not reduced by a child
                        // height.
                        if (null != listView.measureView)
                            bottom = bottom - listView.measureView.getHeight();
                        Log.i("xxx", "222222222");
                        listView.setSelectionFromTop(
                                listView.lastVisible - listView.headerCount - listView.footerCount,
                                bottom);
                        listView.smoothScrollBy(0, 0);
                    }

                } else {

                    // Reached when only headers and footers exist or a header is still visible;
                    // the first real item is pinned at bounceMargin.
                    listView.setSelectionFromTop(listView.headerCount, listView.bounceMargin);
                    listView.smoothScrollBy(0, 0);

                }

            }

        }

    }

	
	
}
