/*
 * Shows one announcement card in a profile header. On construction it inflates the panel, reads
 * the latest stored announcement from DataRepository, and fills the title, description and tap
 * action from it; when nothing is stored it shows a welcome title instead. It then asks
 * ServiceApiCalls for a newer announcement using the configured token. The callback only saves a
 * non-null result, and this view is not redrawn with it. showAnnouncement is the one place that
 * swaps the progress bar for the panel.
 */
package ir.dalnetec.yekzan.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yekzan.app.R;

import ir.dalnetec.yekzan.activities.articledetails.ArticleDetailsActivity_;
import ir.dalnetec.yekzan.activities.chatdetails.ChatDetailActivity_;
import ir.dalnetec.yekzan.activities.membersttings.CalendarSettingsActivity_;
import ir.dalnetec.yekzan.activities.membersttings.MedicalRecordActivity_;
import ir.dalnetec.yekzan.activities.questiondetails.QuestionDetailsActivity_;
import ir.dalnetec.yekzan.enums.BackPressType;
import ir.dalnetec.yekzan.interfaces.AnnouncementCallback;
import ir.dalnetec.yekzan.model.Announcement;
import ir.dalnetec.yekzan.repository.DataRepository;
import ir.dalnetec.yekzan.network.ServiceApiCalls;
import ir.dalnetec.yekzan.utility.config.AppConfig;

public class ProfileBanner extends LinearLayoutCompat {

    /**
     * Receives the tap action chosen in showAnnouncement. For a null announcement or an
     * unrecognised type, no listener is set on it.
     */
    private CardView notificationCard;
    private static final String TAG = ProfileBanner.class.getSimpleName();
    private AppCompatTextView titleView, descriptionView;
    private ConstraintLayout notifPanel;
    private ProgressBar progressBar;

    public ProfileBanner(Context context) {
        super(context);

        init();
    }

    /**
     * Reveals the panel and hides the progress bar first, whatever the input. Each click listener
     * captures the announcement parameter, so its getters are read at tap time.
     */
    private void showAnnouncement(final Announcement announcement) {
        notifPanel.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (announcement == null) {
            // Message Welcome
            titleView.setText(getContext().getString(R.string.welcome));
            // Clears the description so only the welcome title shows. No tap action is attached on
            // this path.
            descriptionView.setText("");
        } else {

            // Matching on the type string is exact and case-sensitive. Any type not listed here
            // reaches default, which shows the texts but attaches no tap action.
            switch (announcement.getType()) {
                case "QuestionAnsweredNotify":
                    notificationCard.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The question screen gets both the announcement id and its
                            // notification id, as does the chat screen below.
                            QuestionDetailsActivity_.builder(getContext())
                                    .setId(announcement.getId())
                                    .setNotificationId(announcement.getNotificationId())
                                    .start();
                        }
                    });
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                    invalidate();
                    break;
                case "CommentAddNotify":
                    notificationCard.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ChatDetailActivity_.builder(getContext())
                                    .setId(announcement.getId())
                                    .setNotificationId(announcement.getNotificationId())
                                    .start();
                        }
                    });
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                    invalidate();
                    break;
                case "Weblog":
                    notificationCard.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Articles receive only the id, not the notification id.
                            ArticleDetailsActivity_.intentBuilder(getContext())
                                    .withId(announcement.getId())
                                    .start();
                        }
                    });
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                    invalidate();
                    break;

                case "Link":
                    notificationCard.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The url is read when tapped and sent out as an ACTION_VIEW intent,
                            // so any app that can view it may open it.
                            Uri uri = Uri.parse(announcement.getUrl());
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            getContext().startActivity(intent);
                        }
                    });
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                    invalidate();
                    break;

                case "MedicalRecord":
                    notificationCard.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the medical record screen without passing any field of the
                            // announcement.
                            MedicalRecordActivity_.intentBuilder(getContext())
                                    .start();
                        }
                    });
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                    invalidate();
                    break;
                case "CalenderSetting":
                    notificationCard.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes BackPressType.StartPoint as the back type for the settings
                            // screen.
                            CalendarSettingsActivity_.intentBuilder(getContext())
                                    .setBackType(BackPressType.StartPoint)
                                    .start();
                        }
                    });
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                // With no break before it, the CalenderSetting case runs on into default. The same
                // texts are set a second time, and invalidate is called here.
                default:
                    titleView.setText(announcement.getTitle());
                    descriptionView.setText(announcement.getDescription());
                    invalidate();
                    break;
            }
        }
    }

    /**
     * Must run after the super constructor, because it inflates into this layout and then looks up
     * its children. The casts rely on the layout's ids pointing at these widget types.
     */
    private void init() {
        inflate(getContext(), R.layout.comp_notification_panel, this);

        notificationCard = (CardView) findViewById(R.id.notification_card);
        titleView = (AppCompatTextView) findViewById(R.id.txtTitle);
        descriptionView = (AppCompatTextView) findViewById(R.id.txtDesc);
        notifPanel = (ConstraintLayout) findViewById(R.id.notifPanel);
        progressBar = (ProgressBar) findViewById(R.id.progress);

        // Loading state: panel hidden, spinner shown. showAnnouncement runs synchronously a few
        // lines below, so this lasts only until that call.
        notifPanel.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);

        // A new DataRepository is created for this read and another for the later save; the view
        // keeps no reference to either.
        Announcement localAnnouncement = new DataRepository().getLatestAnnouncement();

        // Show the stored announcement first
        if (localAnnouncement == null) {
            // No Announcement found
            showAnnouncement(null);
        } else {
            // Passes a new Announcement constructed from the stored one, not the repository's
            // instance itself.
            showAnnouncement(new Announcement(localAnnouncement));
        }

        // Fetch for new announcement
        ServiceApiCalls.fetchAnnouncement(AppConfig.getInstance().getToken(), new AnnouncementCallback() {
            @Override
            public void onAnnouncement(Announcement announcement) {

                // A null fetch result leaves the stored announcement as it was. A saved one is
                // displayed only when a later ProfileBanner runs init.
                if (announcement != null) {
                    new DataRepository().saveAnnouncement(announcement);
                }
            }
        });


    }
}
