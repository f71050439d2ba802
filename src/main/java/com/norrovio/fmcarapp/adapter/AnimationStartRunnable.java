/*
 * Runs the adapter's animation field when executed, reading that field at run time rather than at
 * construction.
 */
package com.norrovio.fmcarapp.adapter;

class AnimationStartRunnable implements Runnable {
    final LetterOtherAdapter adapter;

    AnimationStartRunnable(LetterOtherAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.animation.start();
    }
}
