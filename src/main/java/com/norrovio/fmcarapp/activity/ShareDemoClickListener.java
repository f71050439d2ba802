/*
 * On click, shares content to each platform whose checkbox is ticked, in order: box 1 to
 * SHARE_MEDIA.SINA via postShare, boxes 2 and 3 to QQ and WEIXIN via directShare, and box 4 to
 * WEIXIN_CIRCLE. Each branch builds an image, text and title, sets them as the social service's
 * media, then shares with a listener that reports progress in toasts. Several ticked boxes issue
 * several shares from one click.
 */
package com.norrovio.fmcarapp.activity;

import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;

class ShareDemoClickListener implements View.OnClickListener
{
    final ShareDemoActivity activity;

    ShareDemoClickListener(ShareDemoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View button)
    {
        // One variable is reused, but each branch assigns a new StringBuilder, so text from an
        // earlier platform does not carry over.
        StringBuilder builder;
        if (activity.shareCheckBox1.isChecked())
        {
            builder = new StringBuilder();
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            // The SINA text is the repeated body, then a link and a mention, each separated by a
            // single space.
            builder.append(" ");
            builder.append("http://www.baidu.com");
            builder.append(" ");
            builder.append("@示例用户");
            UMImage localUMImage = new UMImage(activity, "http://www.umeng.com/images/pic/banner_module_social.png");
            SinaShareContent localSinaShareContent = new SinaShareContent(localUMImage);
            localSinaShareContent.setShareContent(builder.toString());
            localSinaShareContent.setTitle("标题标题标题标题标题标题标题标题标题标题");
            // The media is set on the service before sharing; each later branch replaces it before
            // its own share call.
            activity.socialService.setShareMedia(localSinaShareContent);
            // this is passed so the listener can reach the activity through this object's activity
            // field for its toasts.
            activity.socialService.postShare(activity, SHARE_MEDIA.SINA,
                    new ShareSinaListener(this));
        }
        if (activity.shareCheckBox2.isChecked())
        {
            builder = new StringBuilder();
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            UMImage localUMImage = new UMImage(activity,
                    "http://www.umeng.com/images/pic/banner_module_social.png");
            QQShareContent localQQShareContent = new QQShareContent(localUMImage);
            localQQShareContent.setShareContent(builder.toString());
            localQQShareContent.setTitle("标题标题标题标题标题标题标题标题标题标题");
            // The QQ content carries the link as a target URL rather than in the text.
            localQQShareContent.setTargetUrl("http://www.baidu.com");
            activity.socialService.setShareMedia(localQQShareContent);
            activity.socialService.directShare(activity, SHARE_MEDIA.QQ,
                    new ShareQqListener(this));
        }
        if (activity.shareCheckBox3.isChecked())
        {
            builder = new StringBuilder();
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            builder.append("分享到微信的内容");
            UMImage localUMImage = new UMImage(activity,
                    "http://www.umeng.com/images/pic/banner_module_social.png");
            WeiXinShareContent localWeiXinShareContent = new WeiXinShareContent(
                    localUMImage);
            localWeiXinShareContent.setShareContent(builder.toString());
            localWeiXinShareContent.setTitle("标题标题标题标题标题标题标题标题标题标题");
            // The WEIXIN content is set without a target URL, unlike the QQ branch.
            activity.socialService.setShareMedia(localWeiXinShareContent);
            activity.socialService.directShare(activity, SHARE_MEDIA.WEIXIN,
                    new ShareWeixinListener(this));
        }
        if (activity.shareCheckBox4.isChecked())
        {
            CircleShareContent localCircleShareContent = new CircleShareContent(
                    new UMImage(activity,
                            "http://www.umeng.com/images/pic/banner_module_social.png"));
            // The circle branch uses fixed text and title directly, without a builder.
            localCircleShareContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
            localCircleShareContent.setTitle("友盟社会化分享组件-朋友圈");
            activity.socialService.setShareMedia(localCircleShareContent);
            activity.socialService.directShare(activity,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    new SharePostListener(this));
        }
    }
}
