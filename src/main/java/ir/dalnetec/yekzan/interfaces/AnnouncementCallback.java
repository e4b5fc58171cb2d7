/*
 * Listener with a single method that receives one Announcement object.
 */
package ir.dalnetec.yekzan.interfaces;

import ir.dalnetec.yekzan.model.Announcement;

public interface AnnouncementCallback {

    void onAnnouncement(Announcement announcement);
}
