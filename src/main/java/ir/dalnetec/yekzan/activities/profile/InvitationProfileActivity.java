/*
 * Shows the configured invitation text and shares it with an Instagram link through
 * AppUtils.shareText; setupInvitation dereferences invitationText, so that view must be bound
 * before it runs, and the menu toggle opens the side menu.
 */
package ir.dalnetec.yekzan.activities.profile;

import androidx.appcompat.widget.AppCompatTextView;

import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.config.AppConfig;
import ir.dalnetec.yekzan.utility.helper.AppUtils;

public class InvitationProfileActivity
  extends BaseActivity
{
  AppCompatTextView invitationText;
  
  void setupInvitation()
  {
    backPressType = BackPressType.StartPoint;
    invitationText.setText(AppConfig.getInstance().getAppInfo().getInvitationText());
  }
  
  void shareInvitation()
  {
    AppUtils.shareText(mContext, AppConfig.getInstance().getAppInfo().getInvitationShareText() + " " + AppConfig.getInstance().getAppInfo().getInstagramUrl());
  }
  
  void toggleMenu()
  {
    openSideMenu();
  }
}
