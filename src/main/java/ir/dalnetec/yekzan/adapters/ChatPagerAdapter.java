/*
 * Provides the pages of a chat-list ViewPager, one ChatListFragment per tab, each built with the
 * ChatListType stored as that tab's tag. The page count is fixed at three, so the TabLayout needs
 * at least three tabs tagged with ChatListType values.
 */
package ir.dalnetec.yekzan.adapters;

import com.google.android.material.tabs.TabLayout;

import ir.dalnetec.yekzan.activities.chatlist.ChatListFragment;
import ir.dalnetec.yekzan.enums.ChatListType;

public class ChatPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private TabLayout tabLayout;

    public ChatPagerAdapter(androidx.fragment.app.FragmentManager fm, TabLayout tabLayout) {
        super(fm);
        this.tabLayout = tabLayout;
    }

    @Override
    public androidx.fragment.app.Fragment getItem(int i) {

        ChatListType chatListType = (ChatListType) tabLayout.getTabAt(i).getTag();
        return ChatListFragment.builder()
                .chatListType(chatListType)
                .build();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
