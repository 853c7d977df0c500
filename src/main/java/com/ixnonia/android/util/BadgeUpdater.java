/*
 * Posted by AnnouncementsReceiver; writes the helper's current unread count into its announcement
 * badge button.
 */
package com.ixnonia.android.util;

final class BadgeUpdater implements Runnable {
	final AnnouncementsReceiver receiver;

	BadgeUpdater(AnnouncementsReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		this.receiver.owner.setCountText(this.receiver.owner.announcementButton, this.receiver.owner.unreadCount);
	}
}
