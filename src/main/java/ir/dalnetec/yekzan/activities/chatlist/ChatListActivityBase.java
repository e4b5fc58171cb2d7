/*
 * Chat-list screen with three tabs over a ViewPager (recent, most visited, my chats) and a
 * bottom-sheet dialog for adding a chat. It is also the view end of the ChatAddPresenter chain.
 * initViews() needs tabLayout and viewPager assigned first, and it builds the tabs, then the
 * pager, then the presenter and dialog. The progress and result callbacks return early while the
 * stopped flag is set. Error texts "401", "503" and "2" become a logout, an unavailable message
 * and a loading-error message.
 */
package ir.dalnetec.yekzan.activities.chatlist;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.yekzan.app.R;

import ir.dalnetec.yekzan.adapters.ChatPagerAdapter;
import ir.dalnetec.yekzan.components.EditTextPlus;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.enums.ChatListType;
import ir.dalnetec.yekzan.enums.ResultStatus;
import ir.dalnetec.yekzan.interfaces.Dismissible;
import ir.dalnetec.yekzan.interfaces.ProfileFlow;
import ir.dalnetec.yekzan.model.ResultMessage;
import ir.dalnetec.yekzan.utility.base.BaseActivity;
import ir.dalnetec.yekzan.utility.helper.AppUtils;
import ir.dalnetec.yekzan.utility.helper.StringUtils;

import java.net.HttpURLConnection;

public class ChatListActivityBase extends BaseActivity implements ProfileFlow.ProfileFinal {

    private final static String TAG = ChatListActivityBase.class.getSimpleName();

    TabLayout tabLayout;
    ViewPager viewPager;


    private AppCompatImageButton closeButton;
    private EditTextPlus chatBodyInput;
    private MaterialButton addChatButton;
    private ProgressBar progressBar;

    private ProfileFlow.ProfileStage2 presenter;

    private BottomSheetDialog addChatDialog;


    /**
     * When true, the third tab, my chats, is selected once the pager is set up.
     */
    boolean myChatMode = false;

    /**
     * Tabs are added in a fixed order, Recent, Hot, MyChats, giving positions 0, 1 and 2.
     * setupViewPager selects tabs by those positions. Each tab's tag holds its list type.
     */
    private void addTabs(){

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText(R.string.latestchat);
        tab1.setTag(ChatListType.Recent);
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText(R.string.mostvisitedchat);
        tab2.setTag(ChatListType.Hot);
        tabLayout.addTab(tab2);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText(R.string.mychat);
        tab3.setTag(ChatListType.MyChats);
        tabLayout.addTab(tab3);

        applyTabTypeface(tabLayout);
    }

    private void setupViewPager(){

        ChatPagerAdapter adapter = new ChatPagerAdapter(
                getSupportFragmentManager(),
                this.tabLayout
        );

        // With three pages and a limit of 3 on each side, every page stays loaded while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        // Picks the starting tab after a 100 ms delay: position 2, my chats, in my-chat mode,
        // otherwise position 0, recent.
        if(myChatMode)
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tabLayout.getTabAt(2).select();

                }
            }, 100);
        else
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tabLayout.getTabAt(0).select();
                }
            }, 100);

        // Add a listener that will be invoked whenever the page changes or is incrementally
        // scrolled
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Together with the page listener above, this keeps tab and page in step both ways:
        // swiping selects a tab, and choosing a tab moves the pager.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void initPresenter() {

        presenter = new ChatAddPresenter();
        presenter.next(this);
        createAddChatDialog();
    }

    private void createAddChatDialog(){

        // The dialog and its views are built only once, and later calls reuse them.
        if(addChatDialog==null) {

            final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chat_add, null);

            closeButton = dialogView.findViewById(R.id.btnDismiss);

            chatBodyInput = dialogView.findViewById(R.id.txtChatBody);

            addChatButton = dialogView.findViewById(R.id.addChat);

            progressBar = dialogView.findViewById(R.id.progress);


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addChatDialog.dismiss();
                }
            });

            addChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The text is sent as typed. The presenter rejects it if it is empty.
                    presenter.sendChat(chatBodyInput.getTextValue());
                }
            });

            addChatDialog = new BottomSheetDialog(mContext);
            addChatDialog.setContentView(dialogView);
            // Keeps the keyboard open and resizes the window so the input and button stay above
            // it.
            addChatDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    void onMenuClick(){

        toggleMenu();
    }

    void toggleMenu() {
        openStartScreen();
    }

    public void initViews() {

        backPressType = BackPressType.StartPoint;

        // Order matters: setupViewPager selects tabs by index, so the tabs must exist first.
        // showAddChatDialog needs the dialog that initPresenter creates.
        this.addTabs();
        this.setupViewPager();
        this.initPresenter();
    }

    /**
     * addChatDialog is null until initViews has run.
     */
    void showAddChatDialog(){

        addChatDialog.show();

    }

    @Override
    public void onChatAdded() {

        if (stopped)
            return;

        // When the success dialog is dismissed, the add sheet closes and a new chat list opens in
        // my-chat mode, showing the user's own chats.
        AppUtils.showResultDialogWithListener(
                this.activity,
                ResultStatus.Success,
                this.getString(R.string.done),
                this.getString(R.string.chat_add_success),
                new Dismissible() {
                    @Override
                    public void dismiss() {

                        addChatDialog.dismiss();
                        ChatActivity_.builder(mContext).setMyChatMode(true).start();
                    }
                });
    }

    @Override
    public void showProgress() {

        if (stopped)
            return;

        // The button is hidden while a request is pending. hideProgress() shows it again.
        addChatButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {

        if (stopped)
            return;

        addChatButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ResultMessage result) {

        if (stopped)
            return;

        String message;

        // The text is read as a number. For example, "401" logs out with no dialog, "503" shows
        // the unavailable message, "2" shows the loading error, and any other text is shown as it
        // is.
        if(StringUtils.parseIntSafe(result.getMessageText()) == HttpURLConnection.HTTP_UNAUTHORIZED){

            this.logout();
            return;
        } else if(StringUtils.parseIntSafe(result.getMessageText()) == HttpURLConnection.HTTP_UNAVAILABLE)
            message = getString(R.string.responsecode503);
        else if(StringUtils.parseIntSafe(result.getMessageText()) == 2)
            message = getString(R.string.errorloadingdata);
        else
            message = result.getMessageText();

        AppUtils.showResultDialogWithListener(
                activity,
                ResultStatus.Error,
                getString(R.string.error),
                message,
                new Dismissible() {
                    @Override
                    public void dismiss() {

                        // Dismissing the error also closes the add-chat sheet, so the typed text
                        // has to be entered again in a reopened sheet.
                        addChatDialog.dismiss();
                    }
                });
    }

    @Override
    public void showFieldError(int messageId) {

        // messageId is a string resource id, for example R.string.chattextrequired.
        chatBodyInput.setError(getString(messageId));
    }
}
