/*
 * Runnable that changes what the controller's sliding menu shows when run: show with animate opens
 * the secondary menu, show alone opens the main menu, otherwise content returns; each call passes
 * false.
 */
package com.norrovio.fmcarapp.slidmenu;

class MenuToggleTask
  implements Runnable
{

    private final boolean show;
    final SlidingActivityDelegate controller;
    private final boolean animate;

    MenuToggleTask(SlidingActivityDelegate xx, boolean flag, boolean flag1)
    {
        controller = xx;
        show = flag;
        animate = flag1;
    }

    @Override
    public void run()
    {
        if(show)
            if(animate)
                controller.slidingMenu.showSecondaryMenu(false);
            else
                controller.slidingMenu.showMenu(false);
        else
            controller.slidingMenu.showContent(false);
    }
}
