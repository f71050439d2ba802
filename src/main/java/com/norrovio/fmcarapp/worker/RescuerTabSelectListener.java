/*
 * Moves Rescuer's newsPager to the tapped title's index. Selecting tab 0 also sets the title text
 * to its fixed label.
 */
package com.norrovio.fmcarapp.worker;

import com.norrovio.fmcarapp.view.TitlesView;

class RescuerTabSelectListener implements TitlesView.OnTitleSelectedListener {
    final Rescuer owner;

    RescuerTabSelectListener(Rescuer owner) {
        this.owner = owner;
    }

    @Override
    public void onTitleSelected(int position) {
        if (position == 0) {
            this.owner.titleText.setText("救援");
        }
        this.owner.newsPager.setCurrentItem(position);
    }
}
